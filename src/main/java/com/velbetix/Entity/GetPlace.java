package com.velbetix.Entity;

/**
 * A state, district, tehsil or gram panchayat from "getplaces". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class GetPlace {
    private String id;
    private String location;

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }
}
