/*
 * Describes one entry of a file list with five values fixed at construction and read back through
 * getters. compareTo orders entries by name without regard to case, so sorting a list of them
 * gives alphabetical order.
 */
package com.velbetix.Entity;

/**
 * A folder or file row of FileChooser; sorted by name.
 */
public class Item implements Comparable<Item> {
    private String name;
    private String data;
    private String date;
    private String path;
    private int image;

    public Item(String name, String data, String date, String path, int image) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public int getImage() {
        return image;
    }

    @Override
    public int compareTo(Item o) {
        // Both names are lower-cased before comparing, so "apple" sorts before "Banana".
        return name.toLowerCase().compareTo(o.getName().toLowerCase());
    }
}
