package com.velbetix.Entity;

/**
 * A child category from "getcategories". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class ChildSubCat {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
