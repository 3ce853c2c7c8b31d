/*
 * Holds one chat contact's record as nine text fields: a last-seen value, block and user status,
 * an unread value, a sent time, an image reference, an owner marker, an id and a username. Values
 * pass in and out through the setters and getters unchanged, and toString prints all nine.
 */
package com.velbetix.Entity;

public class ChatUser {
    private String lastseen;

    private String blockstatus;

    private String userstatus;

    /**
     * Stored as text rather than a number, so a caller that needs a count has to parse it and
     * handle null or non-numeric values itself.
     */
    private String unread;

    private String senton;

    private String personimage;

    /**
     * Also text rather than a boolean, and its form is not checked here, so each caller decides
     * how to read it.
     */
    private String isowner;

    private String id;

    private String username;

    public String getLastseen() {
        return lastseen;
    }

    public void setLastseen(String lastseen) {
        this.lastseen = lastseen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlockstatus() {
        return blockstatus;
    }

    public void setBlockstatus(String blockstatus) {
        this.blockstatus = blockstatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getSenton() {
        return senton;
    }

    public void setSenton(String senton) {
        this.senton = senton;
    }

    public String getPersonimage() {
        return personimage;
    }

    public void setPersonimage(String personimage) {
        this.personimage = personimage;
    }

    public String getIsowner() {
        return isowner;
    }

    public void setIsowner(String isowner) {
        this.isowner = isowner;
    }
    @Override
    public String toString()
    {
        return "ClassPojo [lastseen = "+lastseen+", id = "+id+", blockstatus = "+blockstatus+", username = "+username+", userstatus = "+userstatus+", unread = "+unread+", senton = "+senton+", personimage = "+personimage+", isowner = "+isowner+"]";
    }
}
