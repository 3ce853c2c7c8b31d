package com.velbetix.Entity;

/**
 * A social problem from "socialproblem". Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class ResponseSocialProblem {
    private String userid;
    private String person;
    private String description;
    private String image;
    private String addedon;

    public String getUserid() {
        return userid;
    }

    public String getPerson() {
        return person;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAddedon() {
        return addedon;
    }
}
