package com.velbetix.Entity;

/**
 * A main category from "maincategory". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class SubCat {
    private String id;
    private String cat_title;
    private String examples;
    private String usercount;

    public String getId() {
        return id;
    }

    public String getCat_title() {
        return cat_title;
    }

    public String getExamples() {
        return examples;
    }

    public String getUsercount() {
        return usercount;
    }
}
