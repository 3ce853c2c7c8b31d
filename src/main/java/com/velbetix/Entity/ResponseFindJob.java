/*
 * Holds one job posting as returned by the server, each value a string, including experience,
 * expected salary and vacancy count, so callers parse any number themselves. Gson sets the private
 * fields by reflection and leaves absent keys null. Only getters are offered. Being Serializable,
 * a whole posting can be passed to another screen in an Intent, and its all-string fields keep it
 * serializable.
 */
package com.velbetix.Entity;

import java.io.Serializable;

/**
 * A job from "findjob"; Serializable to travel as an Intent extra. Mapped by Gson from the server's JSON; the field names are its keys.
 */
public class ResponseFindJob implements Serializable {
    private String userid;
    private String personname;
    private String mobile;
    private String email;
    private String occupation;
    private String description;
    private String firmname;
    private String jobcategorytitle;
    private String joblocation;
    private String jobtype;
    private String experience;
    /**
     * Kept as text, so a value such as "10000" must be parsed before any arithmetic, and parsing
     * fails on a non-numeric value.
     */
    private String expectedsalary;
    private String vacancies;
    private String userimage;
    private String addedon;

    public String getUserid() {
        return userid;
    }

    public String getPersonname() {
        return personname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getDescription() {
        return description;
    }

    public String getFirmname() {
        return firmname;
    }

    public String getJobcategorytitle() {
        return jobcategorytitle;
    }

    public String getJoblocation() {
        return joblocation;
    }

    public String getJobtype() {
        return jobtype;
    }

    public String getExperience() {
        return experience;
    }

    public String getExpectedsalary() {
        return expectedsalary;
    }

    public String getVacancies() {
        return vacancies;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getAddedon() {
        return addedon;
    }
}
