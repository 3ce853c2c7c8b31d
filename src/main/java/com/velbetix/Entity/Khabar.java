/*
 * Holds one record as twenty-three text fields. These cover ids for the record, dealer, place,
 * category, site user and transaction, a title and description, an amount, address and mobile,
 * image references, a status, and several dates and times. Nothing is parsed or validated, so each
 * value comes back exactly as it was set, null included. Only the implicit no-argument constructor
 * exists, so an instance starts empty and is filled field by field.
 */
package com.velbetix.Entity;

public class Khabar {
    private String dealertyp;

    private String sendername;

    private String postpic;

    private String dealerid;

    /**
     * The status is kept as plain text, and no fixed set of values is enforced.
     */
    private String status;

    private String placeid;

    private String cat_title;

    /**
     * expirydate, startdate, edate, sdate and savetime are all strings, so comparing or ordering
     * them needs parsing first. A plain string compare orders them by character, not by time.
     */
    private String expirydate;

    private String photo;

    private String id;

    /**
     * amount is text too, so arithmetic needs a parse step. A value such as "1,500" would make
     * Integer.parseInt throw NumberFormatException.
     */
    private String amount;

    private String title;

    private String startdate;

    private String savetime;

    private String siteuserid;

    private String edate;

    private String address;

    private String description;

    private String placetype;

    private String sdate;

    private String transid;

    /**
     * catid and cat_title are stored separately, and nothing here keeps them consistent with each
     * other.
     */
    private String catid;

    /**
     * mobile stays a String, so leading zeros or a leading plus sign survive; a numeric type would
     * drop them.
     */
    private String mobile;

    public String getDealertyp() {
        return dealertyp;
    }

    public void setDealertyp(String dealertyp) {
        this.dealertyp = dealertyp;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getPostpic() {
        return postpic;
    }

    public void setPostpic(String postpic) {
        this.postpic = postpic;
    }

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getSiteuserid() {
        return siteuserid;
    }

    public void setSiteuserid(String siteuserid) {
        this.siteuserid = siteuserid;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlacetype() {
        return placetype;
    }

    public void setPlacetype(String placetype) {
        this.placetype = placetype;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Lists all twenty-three fields in declaration order under the label ClassPojo, with any unset
     * field printed as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [dealertyp = "+dealertyp+", sendername = "+sendername+", postpic = "+postpic+", dealerid = "+dealerid+", status = "+status+", placeid = "+placeid+", cat_title = "+cat_title+", expirydate = "+expirydate+", photo = "+photo+", id = "+id+", amount = "+amount+", title = "+title+", startdate = "+startdate+", savetime = "+savetime+", siteuserid = "+siteuserid+", edate = "+edate+", address = "+address+", description = "+description+", placetype = "+placetype+", sdate = "+sdate+", transid = "+transid+", catid = "+catid+", mobile = "+mobile+"]";
    }
}
