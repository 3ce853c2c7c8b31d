package com.velbetix.Entity;

/**
 * An ad from "getads": banner image URL and target link. Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class AdsResponse {
    private String adid;
    private String image;
    private String targetlink;

    public String getAdid() {
        return adid;
    }

    public String getImage() {
        return image;
    }

    public String getTargetlink() {
        return targetlink;
    }
}
