package com.velbetix.Entity;

/**
 * Plain holder with no validation; every field stays null (thumbnail 0) until set.
 */
public class Album {
    private String name;
    private String catName;
    private int thumbnail;

    public Album() {
    }

    /**
     * The second argument lands in catName, the same field get/setNumOfSongs use; no other field
     * holds a song count.
     */
    public Album(String name, String numOfSongs, int thumbnail) {
        this.name = name;
        this.catName = numOfSongs;
        this.thumbnail = thumbnail;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumOfSongs() {
        return catName;
    }

    public void setNumOfSongs(String numOfSongs) {
        this.catName = numOfSongs;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
