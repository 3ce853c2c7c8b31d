package com.velbetix.Entity;

/**
 * One of my rent posts from "myposts". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class MyRentResponse {
    private String id;
    private String addedon;
    private String rentrange;
    private String renttitle;

    public String getId() {
        return id;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getRentrange() {
        return rentrange;
    }

    public String getRenttitle() {
        return renttitle;
    }
}
