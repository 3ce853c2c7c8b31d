package com.velbetix.Entity;

/**
 * A dealer from "adcontact". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class AdContact {
    private String dealerName;
    private String email;
    private String mobile;

    public String getDealerName() {
        return dealerName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
