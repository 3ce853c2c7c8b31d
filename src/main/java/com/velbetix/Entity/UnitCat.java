package com.velbetix.Entity;

/**
 * A sale unit from the "unitcat" list of "maincategory". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class UnitCat {
    private String unit_title;

    public String getUnit_title() {
        return unit_title;
    }
}
