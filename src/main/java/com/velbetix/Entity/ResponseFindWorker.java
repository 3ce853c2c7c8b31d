/*
 * Holds one entry as fifteen text fields. These are ids for the entry and its user, a job title
 * and category title, an occupation, a description, a job location, expected salary and
 * experience, and a person's name, image, address, email and mobile. It implements Serializable,
 * and because every field is a String, a whole instance can be written out and read back. The
 * accessors only store and return values; nothing is parsed, trimmed or checked.
 */
package com.velbetix.Entity;

import java.io.Serializable;

public class ResponseFindWorker implements Serializable{
    /**
     * addedon is a plain string, and no date parsing happens here, so a caller that sorts by it
     * has to parse it first.
     */
    private String addedon;

    private String email;

    private String userimage;

    /**
     * expectedsalary and experience stay text, so a range filter needs parsing and must cope with
     * null or non-numeric values.
     */
    private String expectedsalary;

    private String experience;

    private String jobcategorytitle;

    private String id;

    private String joblocation;

    /**
     * userid is separate from id, and nothing here ties the two together.
     */
    private String userid;

    private String jobtitle;

    private String occupation;

    private String description;

    private String useraddress;

    /**
     * Kept as text, so leading zeros or a plus sign in the number stay intact.
     */
    private String mobile;

    private String personname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobcategorytitle() {
        return jobcategorytitle;
    }

    public void setJobcategorytitle(String jobcategorytitle) {
        this.jobcategorytitle = jobcategorytitle;
    }

    public String getJoblocation() {
        return joblocation;
    }

    public void setJoblocation(String joblocation) {
        this.joblocation = joblocation;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getExpectedsalary() {
        return expectedsalary;
    }

    public void setExpectedsalary(String expectedsalary) {
        this.expectedsalary = expectedsalary;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Includes every field, email and mobile among them, so any log of this string carries those
     * contact values exactly as set.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", jobtitle = "+jobtitle+", occupation = "+occupation+", addedon = "+addedon+", useraddress = "+useraddress+", email = "+email+", description = "+description+", jobcategorytitle = "+jobcategorytitle+", joblocation = "+joblocation+", userid = "+userid+", expectedsalary = "+expectedsalary+", experience = "+experience+", personname = "+personname+", userimage = "+userimage+", mobile = "+mobile+"]";
    }
}
