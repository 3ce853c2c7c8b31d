/*
 * Carries the fields of one listing as plain strings, each written and read through its own
 * accessor. A caller fills only what its listing has, and every other field stays null, so readers
 * must handle null for any of them. Implementing Serializable lets the whole object be put into an
 * Intent and read back on the next screen. Because no serialVersionUID is declared, the runtime
 * derives one from the class shape. Every field must stay serializable, which holds while all of
 * them are strings.
 */
package com.velbetix.Entity;

import java.io.Serializable;

/**
 * What DetailsActivity shows of one listing; Serializable to travel as an Intent extra.
 */
public class PostDetailObject implements Serializable {
    private String title;
    /**
     * desc and description are two separate fields with their own accessors, so a value set
     * through one is not seen through the other.
     */
    private String desc;
    private String description;
    /**
     * Free text with no fixed meaning inside this class; what it holds depends on the caller that
     * fills it.
     */
    private String other;
    /**
     * phoneNo, officeContact and altContact are independent values, so setting one leaves the
     * others unchanged.
     */
    private String phoneNo;
    private String userId;
    /**
     * A single image reference, kept apart from the three post image slots below.
     */
    private String image;
    private String category;
    /**
     * Like every field here, these start null and stay null unless their setter is called.
     */
    private String eduDept;
    private String eduLevel;
    private String schoolName;
    /**
     * location is stored apart from city, state, district and address, so a whole place string and
     * its parts can both be kept.
     */
    private String location;
    private String workExperience;
    private String speciality;
    private String firmTitle;
    private String extraWork;
    private String officeContact;
    /**
     * Three fixed image slots rather than a list; any slot whose setter is not called stays null.
     */
    private String postImage1;
    private String postImage2;
    private String postImage3;
    private String website;
    private String address;
    private String altContact;
    private String city;
    private String state;
    private String district;
    private String occu;
    /**
     * Only a getter exists for jobTitle here and no method of this class assigns it, so it reads
     * as null.
     */
    private String jobTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEduDept() {
        return eduDept;
    }

    public void setEduDept(String eduDept) {
        this.eduDept = eduDept;
    }

    public String getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getFirmTitle() {
        return firmTitle;
    }

    public void setFirmTitle(String firmTitle) {
        this.firmTitle = firmTitle;
    }

    public String getExtraWork() {
        return extraWork;
    }

    public void setExtraWork(String extraWork) {
        this.extraWork = extraWork;
    }

    public String getOfficeContact() {
        return officeContact;
    }

    public void setOfficeContact(String officeContact) {
        this.officeContact = officeContact;
    }

    public String getPostImage1() {
        return postImage1;
    }

    public void setPostImage1(String postImage1) {
        this.postImage1 = postImage1;
    }

    public String getPostImage2() {
        return postImage2;
    }

    public void setPostImage2(String postImage2) {
        this.postImage2 = postImage2;
    }

    public String getPostImage3() {
        return postImage3;
    }

    public void setPostImage3(String postImage3) {
        this.postImage3 = postImage3;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAltContact() {
        return altContact;
    }

    public void setAltContact(String altContact) {
        this.altContact = altContact;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getOccu() {
        return occu;
    }

    public void setOccu(String occu) {
        this.occu = occu;
    }

    public String getJobTitle() {
        return jobTitle;
    }
}
