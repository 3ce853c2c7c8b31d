package com.velbetix.Entity;

/**
 * A caste, child of a religion in "getcategories". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class Caste {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
