/*
 * Holds one chat message as text fields: sender and receiver ids and names, a sent time, a sender
 * image, the message text, a file reference, block and read status, and a chat id. Alongside these
 * sit two boolean flags, mine and media, and a localUrl. Nothing is parsed or checked; each value
 * comes back exactly as it was set. Being Serializable with only String and boolean fields, a
 * whole instance can be written out and read back.
 */
package com.velbetix.Entity;

import java.io.Serializable;

public class ChatEntities implements Serializable {
    private String senderid;

    private String blockstatus;

    private String sendername;

    private String receivername;

    private String senton;

    private String senderimage;

    private String chatmessage;

    private String sentfile;

    private String receiverid;

    private String chatid;

    private String readstatus;
    /**
     * Defaults to false, as media does, until its setter is called, so a freshly built instance
     * reads as neither mine nor media.
     */
    private boolean mine;

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    private boolean media;
    /**
     * Starts null, and nothing here derives it from sentfile, so it holds a value only after
     * setLocalUrl is called.
     */
    private String localUrl;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getBlockstatus() {
        return blockstatus;
    }

    public void setBlockstatus(String blockstatus) {
        this.blockstatus = blockstatus;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getSenton() {
        return senton;
    }

    public void setSenton(String senton) {
        this.senton = senton;
    }

    public String getSenderimage() {
        return senderimage;
    }

    public void setSenderimage(String senderimage) {
        this.senderimage = senderimage;
    }

    public String getChatmessage() {
        return chatmessage;
    }

    public void setChatmessage(String chatmessage) {
        this.chatmessage = chatmessage;
    }

    public String getSentfile() {
        return sentfile;
    }

    public void setSentfile(String sentfile) {
        this.sentfile = sentfile;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    /**
     * Covers the nine fields from senderid to receiverid. chatid, readstatus, mine, media and
     * localUrl are left out, so their values never appear in this string.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [senderid = "+senderid+", blockstatus = "+blockstatus+", sendername = "+sendername+", receivername = "+receivername+", senton = "+senton+", senderimage = "+senderimage+", chatmessage = "+chatmessage+", sentfile = "+sentfile+", receiverid = "+receiverid+"]";
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }


}
