package com.velbetix.Entity;

/**
 * One of my sell posts from "myposts". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class MySellResponse {
    private String id;
    private String addedon;
    private String pricerange;
    private String producttitle;

    public String getId() {
        return id;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getPricerange() {
        return pricerange;
    }

    public String getProducttitle() {
        return producttitle;
    }
}
