/*
 * Holds one entry as five text fields: an id, a title, a description and two category values. The
 * getters and setters store and return these values unchanged, and the class implements
 * Serializable.
 */
package com.velbetix.Entity;

import java.io.Serializable;

public class Memory implements Serializable{
    private String pmcategory;
    private String pmtitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * id is declared after its accessors. A Java field is visible throughout its class, so where
     * it is placed has no effect.
     */
    private String id;

    public String getPmtitle() {
        return pmtitle;
    }

    public void setPmtitle(String pmtitle) {
        this.pmtitle = pmtitle;
    }

    public String getPmdescription() {
        return pmdescription;
    }

    public void setPmdescription(String pmdescription) {
        this.pmdescription = pmdescription;
    }

    public String getPmcategory() {
        return pmcategory;
    }

    public void setPmcategory(String pmcategory) {
        this.pmcategory = pmcategory;
    }

    public String getPmcat() {
        return pmcat;
    }

    public void setPmcat(String pmcat) {
        this.pmcat = pmcat;
    }

    private String pmdescription;

    private String pmcat;

    /**
     * Prints all five fields, starting with id, and shows null for any field that is unset.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", pmtitle = "+pmtitle+", pmdescription = "+pmdescription+", pmcategory = "+pmcategory+", pmcat = "+pmcat+"]";
    }
}
