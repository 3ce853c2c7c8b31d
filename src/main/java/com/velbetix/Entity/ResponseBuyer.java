/*
 * Holds one buy request as returned by the server, with every value kept as a string, price range
 * and date included, so nothing is parsed during mapping. Gson fills the private fields by
 * reflection, so renaming a field stops it from being filled, and a key missing from the JSON
 * leaves its field null. Only getters are offered, so an instance is not changed after mapping.
 */
package com.velbetix.Entity;

/**
 * A buy request from "findbuyer". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class ResponseBuyer {
    private String userid;
    private String personname;
    private String mobile;
    private String occupation;
    private String description;
    private String cat_title;
    private String pricerange;
    private String producttitle;
    private String useraddress;
    private String location;
    private String profileimage;
    private String addedon;

    public String getUserid() {
        return userid;
    }

    public String getPersonname() {
        return personname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getDescription() {
        return description;
    }

    public String getCat_title() {
        return cat_title;
    }

    public String getPricerange() {
        return pricerange;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public String getLocation() {
        return location;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getAddedon() {
        return addedon;
    }
}
