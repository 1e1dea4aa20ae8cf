package com.dordevio.mojing.model;

import java.io.Serializable;

/**
 * One chat message. Serializable so that ChatProduct extras carry these fields too.
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Server chatid. */
    private int id;
    /** Servicer id. */
    private String kid;
    private String icon;
    /** 1 = system message. */
    private int issys;
    /** 0 text, 1 "||"-separated bubbles, 2 html text. */
    private int sysmsgtype;
    /** 0 text, 1 image, 2 voice, 3 product card, 4 rating, 5 shared goods, 6 after-sale, 7 order card. */
    private int type;
    /** 1 incoming, 0 outgoing. */
    private int fromOrTo;
    /** "sending", "resending", "success" or "fail". */
    private String sendtype;
    private String content;
    /** Epoch ms. */
    private String time;
    /** Local ms, the key that matches a send result to its row. */
    private String timestamp;
    private String web_imgurl;
    /** 1 local file, 2 remote. */
    private int load_type;
    private Voice voice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIssys() {
        return issys;
    }

    public void setIssys(int issys) {
        this.issys = issys;
    }

    public int getSysmsgtype() {
        return sysmsgtype;
    }

    public void setSysmsgtype(int sysmsgtype) {
        this.sysmsgtype = sysmsgtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getWeb_imgurl() {
        return web_imgurl;
    }

    public void setWeb_imgurl(String web_imgurl) {
        this.web_imgurl = web_imgurl;
    }

    public int getLoad_type() {
        return load_type;
    }

    public void setLoad_type(int load_type) {
        this.load_type = load_type;
    }

    public Voice getVoice() {
        return voice;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }
}
