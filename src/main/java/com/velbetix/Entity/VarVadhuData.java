/*
 * Holds one posted profile as String properties covering the person, the person's family, the
 * partner preferences and the posting itself, and it can be written whole with Java serialization.
 * Every field is a String, and String is serializable, so the complete object graph serializes
 * without extra handling. Each getter and setter returns or stores the reference unchanged, with
 * no parsing of numbers, dates or codes, so an unset field reads as null. Several values come in
 * pairs of a plain field and a text field, such as caste and castetext, that are filled
 * independently. toString prints nearly every field, excluding profileimage.
 */
package com.velbetix.Entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class's structure. Adding,
 * removing or renaming a field therefore changes that value, and bytes written before such a
 * change fail to deserialize with InvalidClassException.
 */
public class VarVadhuData implements Serializable{
    /**
     * The capitalised field name differs from the JavaBeans property name, which is serviceKey,
     * taken from getServiceKey. Tools that map by field see "ServiceKey", while tools that map
     * through getters see "serviceKey".
     */
    private String ServiceKey;

    /**
     * caste and castetext are set separately. Changing caste does not update castetext, so code
     * that shows the text must set both together.
     */
    private String caste;

    private String marital_status;

    private String job_details;

    private String fname;

    private String partner_job;

    /**
     * The sibling counts here and in married_sisters, married_brothers and unmarried_brothers are
     * text. A count of two is held as "2", a caller must parse it before doing arithmetic, and a
     * non-numeric value is accepted as is.
     */
    private String unmarried_sisters;

    private String job;

    private String property;

    private String poststatus;

    private String married_sisters;

    private String partner_religion;

    private String edu_details;

    /**
     * Each sub-caste field (self, mother, maternal and paternal grandmother) is a separate string
     * with no link between them.
     */
    private String sub_caste_m_grand_mother;

    private String postfor;

    private String mobile;

    /**
     * religion and religiontext follow the same pair rule as caste and castetext. So do
     * partner_religion and partner_religiontext.
     */
    private String religion;

    private String sub_caste_self;

    private String id;

    private String parents_life_status;

    private String color;

    /**
     * dob is kept as text in whatever format the caller supplies; no date is parsed or checked, so
     * age cannot be worked out here.
     */
    private String dob;

    /**
     * partner_castetext pairs with partner_caste, which is declared near the end of the class; the
     * two are set independently.
     */
    private String partner_castetext;

    private String partner_height;

    private String parents_job;

    private String gender;

    private String physical_disability;

    private String married_brothers;

    /**
     * Weight, height and income are free text, so units and ranges are whatever the caller puts
     * in, and comparisons between them would be string comparisons.
     */
    private String weight;

    private String about;

    private String education;

    private String name;

    private String parents_job_details;

    private String partner_education;

    private String height;

    private String unmarried_brothers;

    private String income;

    private String partner_income;

    /**
     * partner_age is a single string rather than two numbers, so any range it holds, such as
     * "25-30", must be split by the caller.
     */
    private String partner_age;

    private String sub_caste_mother;

    private String religiontext;

    private String partner_color;

    private String partner_marital_status;

    /**
     * mother_toungetext pairs with mother_tounge, declared further down, under the same
     * independent-setting rule.
     */
    private String mother_toungetext;

    private String castetext;

    private String sub_caste_p_grand_mother;

    /**
     * userid sits apart from id, and the two are not linked. One is the profile's own identifier,
     * and the other is only whatever value the caller stores.
     */
    private String userid;

    /**
     * This accessor reads postbyaddress before its declaration appears, which Java allows within a
     * class body.
     */
    public String getPostbyaddress() {
        return postbyaddress;
    }

    public void setPostbyaddress(String postbyaddress) {
        this.postbyaddress = postbyaddress;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * mother_tounge, postbyname, postbyaddress and profileimage are declared after the first
     * accessors that use them. Their position has no effect on behaviour.
     */
    private String mother_tounge;

    private String postbyname;

    private String postbyaddress;

    /**
     * profileimage is the only field that toString does not print.
     */
    private String profileimage;

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getServiceKey ()
    {
        return ServiceKey;
    }

    public void setServiceKey (String ServiceKey)
    {
        this.ServiceKey = ServiceKey;
    }

    public String getCaste ()
    {
        return caste;
    }

    public void setCaste (String caste)
    {
        this.caste = caste;
    }

    public String getMarital_status ()
    {
        return marital_status;
    }

    public void setMarital_status (String marital_status)
    {
        this.marital_status = marital_status;
    }

    public String getJob_details ()
    {
        return job_details;
    }

    public void setJob_details (String job_details)
    {
        this.job_details = job_details;
    }

    public String getFname ()
    {
        return fname;
    }

    public void setFname (String fname)
    {
        this.fname = fname;
    }

    public String getPartner_job ()
    {
        return partner_job;
    }

    public void setPartner_job (String partner_job)
    {
        this.partner_job = partner_job;
    }

    public String getUnmarried_sisters ()
    {
        return unmarried_sisters;
    }

    public void setUnmarried_sisters (String unmarried_sisters)
    {
        this.unmarried_sisters = unmarried_sisters;
    }

    public String getJob ()
    {
        return job;
    }

    public void setJob (String job)
    {
        this.job = job;
    }

    public String getProperty ()
    {
        return property;
    }

    public void setProperty (String property)
    {
        this.property = property;
    }

    public String getPoststatus ()
    {
        return poststatus;
    }

    public void setPoststatus (String poststatus)
    {
        this.poststatus = poststatus;
    }

    public String getMarried_sisters ()
    {
        return married_sisters;
    }

    public void setMarried_sisters (String married_sisters)
    {
        this.married_sisters = married_sisters;
    }

    public String getPartner_religion ()
    {
        return partner_religion;
    }

    public void setPartner_religion (String partner_religion)
    {
        this.partner_religion = partner_religion;
    }

    public String getEdu_details ()
    {
        return edu_details;
    }

    public void setEdu_details (String edu_details)
    {
        this.edu_details = edu_details;
    }

    public String getSub_caste_m_grand_mother ()
    {
        return sub_caste_m_grand_mother;
    }

    public void setSub_caste_m_grand_mother (String sub_caste_m_grand_mother)
    {
        this.sub_caste_m_grand_mother = sub_caste_m_grand_mother;
    }

    public String getPostfor ()
    {
        return postfor;
    }

    public void setPostfor (String postfor)
    {
        this.postfor = postfor;
    }

    public String getMobile ()
    {
        return mobile;
    }

    public void setMobile (String mobile)
    {
        this.mobile = mobile;
    }

    public String getReligion ()
    {
        return religion;
    }

    public void setReligion (String religion)
    {
        this.religion = religion;
    }

    public String getSub_caste_self ()
    {
        return sub_caste_self;
    }

    public void setSub_caste_self (String sub_caste_self)
    {
        this.sub_caste_self = sub_caste_self;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getParents_life_status ()
    {
        return parents_life_status;
    }

    public void setParents_life_status (String parents_life_status)
    {
        this.parents_life_status = parents_life_status;
    }

    public String getColor ()
    {
        return color;
    }

    public void setColor (String color)
    {
        this.color = color;
    }

    public String getDob ()
    {
        return dob;
    }

    public void setDob (String dob)
    {
        this.dob = dob;
    }

    public String getPartner_castetext ()
    {
        return partner_castetext;
    }

    public void setPartner_castetext (String partner_castetext)
    {
        this.partner_castetext = partner_castetext;
    }

    public String getPartner_height ()
    {
        return partner_height;
    }

    public void setPartner_height (String partner_height)
    {
        this.partner_height = partner_height;
    }

    public String getParents_job ()
    {
        return parents_job;
    }

    public void setParents_job (String parents_job)
    {
        this.parents_job = parents_job;
    }

    public String getGender ()
    {
        return gender;
    }

    public void setGender (String gender)
    {
        this.gender = gender;
    }

    public String getPhysical_disability ()
    {
        return physical_disability;
    }

    public void setPhysical_disability (String physical_disability)
    {
        this.physical_disability = physical_disability;
    }

    public String getMarried_brothers ()
    {
        return married_brothers;
    }

    public void setMarried_brothers (String married_brothers)
    {
        this.married_brothers = married_brothers;
    }

    public String getWeight ()
    {
        return weight;
    }

    public void setWeight (String weight)
    {
        this.weight = weight;
    }

    public String getAbout ()
    {
        return about;
    }

    public void setAbout (String about)
    {
        this.about = about;
    }

    public String getEducation ()
    {
        return education;
    }

    public void setEducation (String education)
    {
        this.education = education;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getParents_job_details ()
    {
        return parents_job_details;
    }

    public void setParents_job_details (String parents_job_details)
    {
        this.parents_job_details = parents_job_details;
    }

    public String getPartner_education ()
    {
        return partner_education;
    }

    public void setPartner_education (String partner_education)
    {
        this.partner_education = partner_education;
    }

    public String getHeight ()
    {
        return height;
    }

    public void setHeight (String height)
    {
        this.height = height;
    }

    public String getUnmarried_brothers ()
    {
        return unmarried_brothers;
    }

    public void setUnmarried_brothers (String unmarried_brothers)
    {
        this.unmarried_brothers = unmarried_brothers;
    }

    public String getIncome ()
    {
        return income;
    }

    public void setIncome (String income)
    {
        this.income = income;
    }

    public String getPartner_income ()
    {
        return partner_income;
    }

    public void setPartner_income (String partner_income)
    {
        this.partner_income = partner_income;
    }

    public String getPartner_age ()
    {
        return partner_age;
    }

    public void setPartner_age (String partner_age)
    {
        this.partner_age = partner_age;
    }

    public String getSub_caste_mother ()
    {
        return sub_caste_mother;
    }

    public void setSub_caste_mother (String sub_caste_mother)
    {
        this.sub_caste_mother = sub_caste_mother;
    }

    public String getReligiontext ()
    {
        return religiontext;
    }

    public void setReligiontext (String religiontext)
    {
        this.religiontext = religiontext;
    }

    public String getPartner_color ()
    {
        return partner_color;
    }

    public void setPartner_color (String partner_color)
    {
        this.partner_color = partner_color;
    }

    public String getPartner_marital_status ()
    {
        return partner_marital_status;
    }

    public void setPartner_marital_status (String partner_marital_status)
    {
        this.partner_marital_status = partner_marital_status;
    }

    public String getMother_toungetext ()
    {
        return mother_toungetext;
    }

    public void setMother_toungetext (String mother_toungetext)
    {
        this.mother_toungetext = mother_toungetext;
    }

    public String getCastetext ()
    {
        return castetext;
    }

    public void setCastetext (String castetext)
    {
        this.castetext = castetext;
    }

    public String getSub_caste_p_grand_mother ()
    {
        return sub_caste_p_grand_mother;
    }

    public void setSub_caste_p_grand_mother (String sub_caste_p_grand_mother)
    {
        this.sub_caste_p_grand_mother = sub_caste_p_grand_mother;
    }

    public String getMother_tounge ()
    {
        return mother_tounge;
    }

    public void setMother_tounge (String mother_tounge)
    {
        this.mother_tounge = mother_tounge;
    }

    public String getPostbyname ()
    {
        return postbyname;
    }

    public void setPostbyname (String postbyname)
    {
        this.postbyname = postbyname;
    }

    /**
     * posttime is a string like the other fields, so ordering posts by it compares text, not time.
     */
    public String getPosttime ()
    {
        return posttime;
    }

    public void setPosttime (String posttime)
    {
        this.posttime = posttime;
    }

    public String getPartner_area ()
    {
        return partner_area;
    }

    public void setPartner_area (String partner_area)
    {
        this.partner_area = partner_area;
    }

    public String getPartner_caste ()
    {
        return partner_caste;
    }

    public void setPartner_caste (String partner_caste)
    {
        this.partner_caste = partner_caste;
    }

    public String getPartner_religiontext ()
    {
        return partner_religiontext;
    }

    public void setPartner_religiontext (String partner_religiontext)
    {
        this.partner_religiontext = partner_religiontext;
    }

    @Override
    public String toString()
    {
        // The fields are printed in a fixed order that differs from the declaration order, and an
        // unset field shows as "null". The output includes mobile, postbyaddress and the other
        // contact fields as stored.
        return "ClassPojo [postbyaddress = "+postbyaddress+", userid = "+userid+", partner_education = "+partner_education+", married_brothers = "+married_brothers+", religion = "+religion+", height = "+height+", income = "+income+", parents_job = "+parents_job+", ServiceKey = "+ServiceKey+", gender = "+gender+", job_details = "+job_details+", marital_status = "+marital_status+", partner_marital_status = "+partner_marital_status+", fname = "+fname+", job = "+job+", property = "+property+", unmarried_sisters = "+unmarried_sisters+", poststatus = "+poststatus+", married_sisters = "+married_sisters+", partner_income = "+partner_income+", partner_religion = "+partner_religion+", sub_caste_p_grand_mother = "+sub_caste_p_grand_mother+", partner_area = "+partner_area+", sub_caste_m_grand_mother = "+sub_caste_m_grand_mother+", postbyname = "+postbyname+", sub_caste_mother = "+sub_caste_mother+", mobile = "+mobile+", physical_disability = "+physical_disability+", weight = "+weight+", partner_age = "+partner_age+", posttime = "+posttime+", about = "+about+", caste = "+caste+", sub_caste_self = "+sub_caste_self+", education = "+education+", id = "+id+", parents_life_status = "+parents_life_status+", name = "+name+", mother_toungetext = "+mother_toungetext+", partner_religiontext = "+partner_religiontext+", partner_job = "+partner_job+", partner_color = "+partner_color+", partner_castetext = "+partner_castetext+", mother_tounge = "+mother_tounge+", postfor = "+postfor+", unmarried_brothers = "+unmarried_brothers+", castetext = "+castetext+", religiontext = "+religiontext+", color = "+color+", dob = "+dob+", parents_job_details = "+parents_job_details+", partner_caste = "+partner_caste+", edu_details = "+edu_details+", partner_height = "+partner_height+"]";
    }

    /**
     * posttime, partner_area, partner_caste and partner_religiontext are declared after toString
     * but are still included in its output.
     */
    private String posttime;

    private String partner_area;

    private String partner_caste;

    private String partner_religiontext;


}
