/*
 * Holds one profile record as twenty-seven text fields. They cover firm and job titles, work
 * description, experience and interests, education level, department and place, a speciality and
 * current profession, and a main category. They also hold an image, contact details, and an
 * address split into state, district, tehsil, municipal and grampanchayat parts. Every field is a
 * String with a plain getter and setter, nothing is checked or derived, and the class does not
 * implement Serializable.
 */
package com.velbetix.Entity;

public class ResponseOccupation {

    private String firmtitle;
    private String workdescription;

    /**
     * tehsil, grampanchayat, state, municipal and district are independent strings. Nothing here
     * requires them to describe the same place, or requires any of them to be filled.
     */
    private String tehsil;

    private String person;

    /**
     * website is stored as given with no format check, so it may be empty, null or any text.
     */
    private String website;

    private String grampanchayat;

    private String state;

    private String userjobtitle;

    /**
     * userid and id are separate values, and nothing links them here.
     */
    private String userid;

    private String image;

    /**
     * maincategory is a free string rather than a reference to a category object, so matching it
     * to a category means comparing text.
     */
    private String maincategory;

    /**
     * useredulevel, useredudept and usereduplacename are separate strings, and no rule ties one to
     * another.
     */
    private String usereduplacename;

    private String useredudept;

    /**
     * currentprofession and userjobtitle are stored independently; setting one does not change the
     * other.
     */
    private String currentprofession;

    private String id;

    private String extrawork;

    /**
     * workexperience is text, so any numeric use needs a parse that handles null and non-numeric
     * input.
     */
    private String workexperience;

    private String useredulevel;

    private String userspeciality;

    /**
     * Any string, or null, is accepted here; the value is not validated as an email.
     */
    private String email;

    private String address;

    private String municipal;

    private String district;

    /**
     * mobile, alternatecontact and officecontact are three separate text fields, and none of them
     * falls back to another when empty.
     */
    private String alternatecontact;

    /**
     * Held as one string; if it holds several interests, splitting them is left to the caller.
     */
    private String userworkinterests;

    private String mobile;

    private String officecontact;

    public String getFirmtitle() {
        return firmtitle;
    }

    public void setFirmtitle(String firmtitle) {
        this.firmtitle = firmtitle;
    }

    public String getWorkdescription() {
        return workdescription;
    }

    public void setWorkdescription(String workdescription) {
        this.workdescription = workdescription;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getGrampanchayat() {
        return grampanchayat;
    }

    public void setGrampanchayat(String grampanchayat) {
        this.grampanchayat = grampanchayat;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserjobtitle() {
        return userjobtitle;
    }

    public void setUserjobtitle(String userjobtitle) {
        this.userjobtitle = userjobtitle;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMaincategory() {
        return maincategory;
    }

    public void setMaincategory(String maincategory) {
        this.maincategory = maincategory;
    }

    public String getUsereduplacename() {
        return usereduplacename;
    }

    public void setUsereduplacename(String usereduplacename) {
        this.usereduplacename = usereduplacename;
    }

    public String getUseredudept() {
        return useredudept;
    }

    public void setUseredudept(String useredudept) {
        this.useredudept = useredudept;
    }

    public String getCurrentprofession() {
        return currentprofession;
    }

    public void setCurrentprofession(String currentprofession) {
        this.currentprofession = currentprofession;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtrawork() {
        return extrawork;
    }

    public void setExtrawork(String extrawork) {
        this.extrawork = extrawork;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public void setWorkexperience(String workexperience) {
        this.workexperience = workexperience;
    }

    public String getUseredulevel() {
        return useredulevel;
    }

    public void setUseredulevel(String useredulevel) {
        this.useredulevel = useredulevel;
    }

    public String getUserspeciality() {
        return userspeciality;
    }

    public void setUserspeciality(String userspeciality) {
        this.userspeciality = userspeciality;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMunicipal() {
        return municipal;
    }

    public void setMunicipal(String municipal) {
        this.municipal = municipal;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAlternatecontact() {
        return alternatecontact;
    }

    public void setAlternatecontact(String alternatecontact) {
        this.alternatecontact = alternatecontact;
    }

    public String getUserworkinterests() {
        return userworkinterests;
    }

    public void setUserworkinterests(String userworkinterests) {
        this.userworkinterests = userworkinterests;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOfficecontact() {
        return officecontact;
    }

    public void setOfficecontact(String officecontact) {
        this.officecontact = officecontact;
    }

    /**
     * Prints all twenty-seven fields in declaration order under the label ClassPojo, showing nulls
     * as null. The output includes email and all three contact numbers.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [firmtitle = "+firmtitle+", workdescription = "+workdescription+", tehsil = "+tehsil+", person = "+person+", website = "+website+", grampanchayat = "+grampanchayat+", state = "+state+", userjobtitle = "+userjobtitle+", userid = "+userid+", image = "+image+", maincategory = "+maincategory+", usereduplacename = "+usereduplacename+", useredudept = "+useredudept+", currentprofession = "+currentprofession+", id = "+id+", extrawork = "+extrawork+", workexperience = "+workexperience+", useredulevel = "+useredulevel+", userspeciality = "+userspeciality+", email = "+email+", address = "+address+", municipal = "+municipal+", district = "+district+", alternatecontact = "+alternatecontact+", userworkinterests = "+userworkinterests+", mobile = "+mobile+", officecontact = "+officecontact+"]";
    }
}
