package com.velbetix.Entity;

/**
 * An item of the var-vadhu master data. Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class ParentslifestatusList {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
