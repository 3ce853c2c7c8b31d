package com.velbetix.Entity;

/**
 * One of my social-problem posts from "myposts". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class MyProblemResponse {
    private String id;
    private String addedon;
    private String categoryname;
    private String description;

    public String getId() {
        return id;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getDescription() {
        return description;
    }
}
