/*
 * Holds one record as eight text fields: an id, a firm name, an added-on time, an expected salary,
 * experience, a city name, a vacancy value and a job category. All are read and written through
 * plain accessors with no conversion.
 */
package com.velbetix.Entity;

public class MyNeedJobResponse {
    private String firmname;

    private String addedon;

    /**
     * expectedsalary, experience and vacancies are all strings. Any comparison or sum needs
     * parsing, and the caller has to handle a null or non-numeric value.
     */
    private String expectedsalary;

    private String experience;

    private String cityname;

    private String vacancies;

    private String jobcategory;

    private String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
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

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getVacancies() {
        return vacancies;
    }

    public void setVacancies(String vacancies) {
        this.vacancies = vacancies;
    }

    public String getJobcategory() {
        return jobcategory;
    }

    public void setJobcategory(String jobcategory) {
        this.jobcategory = jobcategory;
    }

    /**
     * Starts with id even though id is declared last, then follows declaration order for the other
     * seven fields.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", firmname = "+firmname+", addedon = "+addedon+", expectedsalary = "+expectedsalary+", experience = "+experience+", cityname = "+cityname+", vacancies = "+vacancies+", jobcategory = "+jobcategory+"]";
    }
}
