/*
 * Holds an album's name, a category name and an int thumbnail, either set together through the
 * three-argument constructor or set one at a time; nothing is checked. Without a toString
 * override, printing one shows Object's default form.
 */
package com.velbetix.Entity;

public class Album {
    private String name;
    private String catName;
    private int thumbnail;

    /**
     * Leaves name and catName null and thumbnail 0 until the setters run.
     */
    public Album() {
    }

    public Album(String name, String catName, int thumbnail) {
        this.name = name;
        this.catName = catName;
        this.thumbnail = thumbnail;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
