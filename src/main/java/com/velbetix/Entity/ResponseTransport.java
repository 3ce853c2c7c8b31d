/*
 * Holds one shared-transport entry as returned by the server: from and to names, frequency,
 * contact details and text, all as strings. Gson fills the private fields by reflection, so a
 * field name must match its JSON key exactly and a missing key leaves that field null. Only
 * getters are offered.
 */
package com.velbetix.Entity;

/**
 * A friend transport from "findfriendtransport". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class ResponseTransport {
    private String userid;
    private String person;
    private String mobile;
    private String address;
    private String fromname;
    private String toname;
    private String frequency;
    private String description;
    private String image;

    public String getUserid() {
        return userid;
    }

    public String getPerson() {
        return person;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getFromname() {
        return fromname;
    }

    public String getToname() {
        return toname;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
