/*
 * Carries one person's profile as flat String properties: several identifiers, name and contact
 * details, location fields down to tehsil, panchayat and pincode, education, profession and work
 * details, a status, and updatedby. Each property is a private field with a getter and setter that
 * store and return the reference unchanged, so nothing here validates, trims or converts a value,
 * and an unset field reads as null. Some fields are declared after the methods that use them. Java
 * resolves fields by name across the whole class body, so that placement has no effect at run
 * time. toString lists every field up to mobile and leaves out the two panchayat fields.
 */
package com.velbetix.Entity;

public class User
{
    /**
     * maincategoryID and maincategory are separate fields with separate setters. Setting one
     * leaves the other as it was, so a caller that changes the category must set both to keep them
     * matching.
     */
    private String maincategoryID;

    private String district;

    /**
     * userid, id and uid are three independent identifier fields. None is derived from another, so
     * the caller must fill whichever one the receiving code reads.
     */
    private String userid;

    private String maincategory;

    private String profileimage;

    private String id;

    private String extrawork;

    private String useredulevel;

    private String firstName;

    private String userworkinterests;

    private String firmtitle;

    private String workdescription;

    private String tehsil;

    /**
     * currentCityTitle is kept apart from currentCity in the same way as the category pair; the
     * class never fills one from the other.
     */
    private String currentCityTitle;

    private String status;

    private String uid;

    private String website;

    private String currentCity;

    private String usereduplacename;

    private String useredudept;

    private String currentprofession;

    /**
     * usereducation2 is a second, independent education entry next to usereducation; no ordering
     * or relation between the two is enforced here.
     */
    private String usereducation2;

    /**
     * The pincode is stored as text, so leading zeros survive and no length or digit check is
     * made; "0123" stays "0123".
     */
    private String pincode;

    private String workexperience;

    private String usereducation;

    private String address;

    private String email;

    private String updatedby;

    /**
     * currentprofessionID pairs with currentprofession under the same rule: each is set on its
     * own.
     */
    private String currentprofessionID;

    private String officecontact;

    /**
     * The mobile number is plain text with no format check, so "+91 98..." and "98..." are both
     * kept exactly as given.
     */
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMaincategoryID() {
        return maincategoryID;
    }

    public void setMaincategoryID(String maincategoryID) {
        this.maincategoryID = maincategoryID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMaincategory() {
        return maincategory;
    }

    public void setMaincategory(String maincategory) {
        this.maincategory = maincategory;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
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

    public String getUseredulevel() {
        return useredulevel;
    }

    public void setUseredulevel(String useredulevel) {
        this.useredulevel = useredulevel;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getUserworkinterests() {
        return userworkinterests;
    }

    public void setUserworkinterests(String userworkinterests) {
        this.userworkinterests = userworkinterests;
    }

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

    public String getCurrentCityTitle() {
        return currentCityTitle;
    }

    public void setCurrentCityTitle(String currentCityTitle) {
        this.currentCityTitle = currentCityTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * This getter reads userjobtitle, which is declared further down the class, next to
     * userspeciality.
     */
    public String getUserjobtitle() {
        return userjobtitle;
    }

    public void setUserjobtitle(String userjobtitle) {
        this.userjobtitle = userjobtitle;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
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

    public String getUsereducation2() {
        return usereducation2;
    }

    public void setUsereducation2(String usereducation2) {
        this.usereducation2 = usereducation2;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public void setWorkexperience(String workexperience) {
        this.workexperience = workexperience;
    }

    public String getUsereducation() {
        return usereducation;
    }

    public void setUsereducation(String usereducation) {
        this.usereducation = usereducation;
    }

    public String getUserspeciality() {
        return userspeciality;
    }

    public void setUserspeciality(String userspeciality) {
        this.userspeciality = userspeciality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public String getCurrentprofessionID() {
        return currentprofessionID;
    }

    public void setCurrentprofessionID(String currentprofessionID) {
        this.currentprofessionID = currentprofessionID;
    }

    public String getOfficecontact() {
        return officecontact;
    }

    public void setOfficecontact(String officecontact) {
        this.officecontact = officecontact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * These two fields sit after their accessors, but they take part in toString like the fields
     * above.
     */
    private String userjobtitle;

    private String userspeciality;

    @Override
    public String toString() {
        // Concatenation turns an unset field into "null" in the text, for example "uid = null".
        // panchayatname and panchayatid are not part of the output, so logging this object does
        // not show them.
        return "ClassPojo [uid = "+uid+", maincategoryID = "+maincategoryID+", userid = "+userid+", maincategory = "+maincategory+", profileimage = "+profileimage+", id = "+id+", extrawork = "+extrawork+", useredulevel = "+useredulevel+", firstName = "+firstName+", district = "+district+", userworkinterests = "+userworkinterests+", firmtitle = "+firmtitle+", workdescription = "+workdescription+", tehsil = "+tehsil+", currentCityTitle = "+currentCityTitle+", status = "+status+", website = "+website+", userjobtitle = "+userjobtitle+", currentCity = "+currentCity+", usereduplacename = "+usereduplacename+", useredudept = "+useredudept+", currentprofession = "+currentprofession+", usereducation2 = "+usereducation2+", pincode = "+pincode+", workexperience = "+workexperience+", usereducation = "+usereducation+", userspeciality = "+userspeciality+", address = "+address+", email = "+email+", updatedby = "+updatedby+", currentprofessionID = "+currentprofessionID+", officecontact = "+officecontact+", mobile = "+mobile+"]";
    }

    /**
     * panchayatname and panchayatid form another name and identifier pair, and each is set
     * independently of the other.
     */
    private String panchayatname;

    public String getPanchayatname() {
        return panchayatname;
    }

    public void setPanchayatname(String panchayatname) {
        this.panchayatname = panchayatname;
    }

    /**
     * This getter returns panchayatid, whose declaration follows this method; reading it before
     * any set returns null.
     */
    public String getPanchayatid() {
        return panchayatid;
    }

    public void setPanchayatid(String panchayatid) {
        this.panchayatid = panchayatid;
    }

    private String panchayatid;


}
