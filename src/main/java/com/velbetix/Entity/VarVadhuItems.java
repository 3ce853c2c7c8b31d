/*
 * Groups a status, a message, a detail error text and nine lists of option entries into one
 * holder. The lists cover postfor, marital status, physical disability, job, education, parents'
 * life status, color, mother tongue and categories. Getters hand back the stored ArrayList itself,
 * and setters keep the caller's list without copying it, so a change made through either reference
 * changes what this object holds. A list that was never set stays null, and iterating it then
 * throws NullPointerException.
 */
package com.velbetix.Entity;

import java.util.ArrayList;

/**
 * There is no toString override, so printing an instance gives Object's class-name and hash text
 * rather than the field values.
 */
public class VarVadhuItems
{
    private String status;

    private String detailError;

    private ArrayList<PostforList> postfor_List;

    private ArrayList<MaritalStatusList> maritalStatus_List;

    private ArrayList<PhysicaldisabilityList> physical_disability_List;

    private ArrayList<JobList> job_List;

    private ArrayList<EducationList> education_List;

    private ArrayList<ParentslifestatusList> parentslifestatus_List;

    private ArrayList<ColorList> color_List;

    /**
     * The JavaBeans property name derived from getMother_Tounge_List is mother_Tounge_List, which
     * differs from the capitalised field name. Getter-based and field-based mappers therefore use
     * different keys for this list.
     */
    private ArrayList<MotherTounge> Mother_Tounge_List;

    private ArrayList<CatList> catList;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CatList> getCatList ()
    {
        return catList;
    }

    public void setCatList (ArrayList<CatList> catList)
    {
        this.catList = catList;
    }

    /**
     * message is declared after getMessage and setMessage, which Java permits. It is independent
     * of status and detailError, so setting one of the three leaves the other two unchanged.
     */
    private String message;

    public ArrayList<ColorList> getColor_List ()
    {
        return color_List;
    }

    public void setColor_List (ArrayList<ColorList> color_List)
    {
        this.color_List = color_List;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public ArrayList<MaritalStatusList> getMaritalStatus_List() {
        return maritalStatus_List;
    }

    public void setMaritalStatus_List(ArrayList<MaritalStatusList> maritalStatus_List) {
        this.maritalStatus_List = maritalStatus_List;
    }

    public ArrayList<PostforList> getPostfor_List() {
        return postfor_List;
    }

    public void setPostfor_List(ArrayList<PostforList> postfor_List) {
        this.postfor_List = postfor_List;
    }

    public ArrayList<JobList> getJob_List() {
        return job_List;
    }

    public void setJob_List(ArrayList<JobList> job_List) {
        this.job_List = job_List;
    }

    public ArrayList<PhysicaldisabilityList> getPhysical_disability_List() {
        return physical_disability_List;
    }

    public void setPhysical_disability_List(ArrayList<PhysicaldisabilityList> physical_disability_List) {
        this.physical_disability_List = physical_disability_List;
    }

    public String getDetailError() {
        return detailError;
    }

    public void setDetailError(String detailError) {
        this.detailError = detailError;
    }

    public ArrayList<EducationList> getEducation_List() {
        return education_List;
    }

    public void setEducation_List(ArrayList<EducationList> education_List) {
        this.education_List = education_List;
    }

    public ArrayList<ParentslifestatusList> getParentslifestatus_List() {
        return parentslifestatus_List;
    }

    public void setParentslifestatus_List(ArrayList<ParentslifestatusList> parentslifestatus_List) {
        this.parentslifestatus_List = parentslifestatus_List;
    }

    public ArrayList<MotherTounge> getMother_Tounge_List() {
        return Mother_Tounge_List;
    }

    /**
     * The parameter is named list, so nothing shadows the field, and the assignment needs no this
     * prefix.
     */
    public void setMother_Tounge_List(ArrayList<MotherTounge> list) {
        Mother_Tounge_List = list;
    }
}
