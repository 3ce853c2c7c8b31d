/*
 * Holds one office record as twelve String properties, each read and written through a plain
 * getter and setter pair that does no validation, trimming, conversion or defaulting. Every field
 * starts as null and keeps whatever reference the caller last set, including null or an empty
 * string. Any checks on content belong to the code that fills or reads the object. toString
 * renders eleven of the twelve fields as one line of text.
 */
package com.velbetix.Entity;

public class ResponseOffice
{
    private String address;

    private String officetitle;

    private String officewebsite;

    /**
     * The id is kept as text, so an id such as "007" keeps its leading zeros, and ids compare with
     * equals rather than numerically.
     */
    private String id;

    private String officeEmail;

    private String officedetails;

    private String officecategory;

    private String officetype;

    private String officephone;

    private String officelevel;

    /**
     * The second phone number is independent of officephone; setting one never touches the other.
     */
    private String officephone2;
    /**
     * datee is read and written only through getDatee and setDatee at the end of the class, and it
     * does not appear in the toString output.
     */
    private String datee;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getOfficetype ()
    {
        return officetype;
    }

    public void setOfficetype (String officetype)
    {
        this.officetype = officetype;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public String getOfficephone ()
    {
        return officephone;
    }

    public void setOfficephone (String officephone)
    {
        this.officephone = officephone;
    }

    public String getOfficeEmail ()
    {
        return officeEmail;
    }

    public void setOfficeEmail (String officeEmail)
    {
        this.officeEmail = officeEmail;
    }

    public String getOfficetitle ()
    {
        return officetitle;
    }

    public void setOfficetitle (String officetitle)
    {
        this.officetitle = officetitle;
    }

    public String getOfficewebsite ()
    {
        return officewebsite;
    }

    public void setOfficewebsite (String officewebsite)
    {
        this.officewebsite = officewebsite;
    }

    public String getOfficecategory ()
    {
        return officecategory;
    }

    public void setOfficecategory (String officecategory)
    {
        this.officecategory = officecategory;
    }

    public String getOfficelevel ()
    {
        return officelevel;
    }

    public void setOfficelevel (String officelevel)
    {
        this.officelevel = officelevel;
    }

    public String getOfficedetails ()
    {
        return officedetails;
    }

    public void setOfficedetails (String officedetails)
    {
        this.officedetails = officedetails;
    }

    public String getOfficephone2 ()
    {
        return officephone2;
    }

    public void setOfficephone2 (String officephone2)
    {
        this.officephone2 = officephone2;
    }

    @Override
    public String toString()
    {
        // The text is built by string concatenation, so an unset field appears as the word null,
        // for example "id = null". The prefix is a fixed literal rather than the class name.
        return "ClassPojo [id = "+id+", officetype = "+officetype+", address = "+address+", officephone = "+officephone+", officeEmail = "+officeEmail+", officetitle = "+officetitle+", officewebsite = "+officewebsite+", officecategory = "+officecategory+", officelevel = "+officelevel+", officedetails = "+officedetails+", officephone2 = "+officephone2+"]";
    }

    public String getDatee() {
        return datee;
    }

    public void setDatee(String datee) {
        this.datee = datee;
    }


}
