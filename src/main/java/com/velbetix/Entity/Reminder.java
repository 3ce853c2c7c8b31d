/*
 * Holds one reminder as eight text fields: an id, a type, a title, a description, a date, two
 * category values and a before value. Nothing is scheduled or computed here; each value is stored
 * and returned as given.
 */
package com.velbetix.Entity;

import java.io.Serializable;

/**
 * Serializable with only String fields, so a whole instance can be written out and read back with
 * the same values.
 */
public class Reminder implements Serializable{
    private String remindertype;

    private String id;

    private String remindertitle;

    /**
     * reminderdate and reminderbefore are both text, so working out a time from them means parsing
     * both. A String compare of dates orders by character, not by time.
     */
    private String reminderdate;

    private String remindercategory;

    private String reminderdescription;

    private String remindercat;

    private String reminderbefore;

    public String getRemindertype() {
        return remindertype;
    }

    public void setRemindertype(String remindertype) {
        this.remindertype = remindertype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemindertitle() {
        return remindertitle;
    }

    public void setRemindertitle(String remindertitle) {
        this.remindertitle = remindertitle;
    }

    public String getReminderdate() {
        return reminderdate;
    }

    public void setReminderdate(String reminderdate) {
        this.reminderdate = reminderdate;
    }

    public String getRemindercategory() {
        return remindercategory;
    }

    public void setRemindercategory(String remindercategory) {
        this.remindercategory = remindercategory;
    }

    public String getReminderdescription() {
        return reminderdescription;
    }

    public void setReminderdescription(String reminderdescription) {
        this.reminderdescription = reminderdescription;
    }

    public String getRemindercat() {
        return remindercat;
    }

    public void setRemindercat(String remindercat) {
        this.remindercat = remindercat;
    }

    public String getReminderbefore() {
        return reminderbefore;
    }

    public void setReminderbefore(String reminderbefore) {
        this.reminderbefore = reminderbefore;
    }

    /**
     * Lists all eight fields, starting with remindertype, and shows null for any that is unset.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [remindertype = "+remindertype+", id = "+id+", remindertitle = "+remindertitle+", reminderdate = "+reminderdate+", remindercategory = "+remindercategory+", reminderdescription = "+reminderdescription+", remindercat = "+remindercat+", reminderbefore = "+reminderbefore+"]";
    }
}
