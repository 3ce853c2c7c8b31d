package com.velbetix.Entity;

/**
 * One of my friend-transport posts from "myposts". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class MyTransportResponse {
    private String id;
    private String address;
    private String fromname;
    private String toname;

    public String getId() {
        return id;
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
}
