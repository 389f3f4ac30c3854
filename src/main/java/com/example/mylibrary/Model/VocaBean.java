/*
 * Plain serializable holder for one vocabulary word: identifiers, texts, path and marks are all
 * Strings, plus an int stage and a completion flag. Being Serializable, it can travel in Intent
 * extras and Bundles.
 */
package com.example.mylibrary.Model;

import java.io.Serializable;

/**
 * One word of a vocabulary group, with its stage (type) in the drill.
 */
public class VocaBean implements Serializable {

    /**
     * Ids are kept as text, e.g. Cid "12". No serialVersionUID is declared, so the runtime derives
     * one from the class shape, and adding or renaming a field makes copies serialized earlier
     * unreadable.
     */
    private String Id;
    private String En;
    private String Cn;
    private String Fanyi;
    private String Cid;
    private String Uid;
    private String Fid;
    private String Path;
    private String VocMark;
    private String Mem_type;
    private String CardType;
    private String Ps;
    /**
     * Drill stage, 0 until setType is called.
     */
    private int type;
    /**
     * false until set; it is read through getisComplete.
     */
    private boolean complete;

    public String getId() { return Id; }
    public void setId(String id) { Id = id; }
    public String getEn() { return En; }
    public void setEn(String en) { En = en; }
    public String getCn() { return Cn; }
    public void setCn(String cn) { Cn = cn; }
    public String getFanyi() { return Fanyi; }
    public void setFanyi(String fanyi) { Fanyi = fanyi; }
    public String getCid() { return Cid; }
    public void setCid(String cid) { Cid = cid; }
    public String getUid() { return Uid; }
    public void setUid(String uid) { Uid = uid; }
    public String getFid() { return Fid; }
    public void setFid(String fid) { Fid = fid; }
    public String getPath() { return Path; }
    public void setPath(String path) { Path = path; }
    public String getVocMark() { return VocMark; }
    public void setVocMark(String vocMark) { VocMark = vocMark; }
    public String getMem_type() { return Mem_type; }
    public void setMem_type(String mem_type) { Mem_type = mem_type; }
    public String getCardType() { return CardType; }
    public void setCardType(String cardType) { CardType = cardType; }
    public String getPs() { return Ps; }
    public void setPs(String ps) { Ps = ps; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getisComplete() { return complete; }
    public void setComplete(boolean complete) { this.complete = complete; }
}
