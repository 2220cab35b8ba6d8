/*
 * Gson data holder for one entry of a Datum's cds list. It has nine string fields, each bound by
 * @SerializedName to the JSON key of the same name, with a getter and setter apiece. @Expose marks
 * every field, so each is still read and written when the Gson instance excludes fields without
 * that annotation.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cd {

    /**
     * Every value is kept as a String, so any numeric use needs parsing by the caller; a key
     * absent from the JSON leaves its field null.
     */
    @SerializedName("cd")
    @Expose
    private String cd;
    @SerializedName("dir")
    @Expose
    private String dir;
    @SerializedName("hm")
    @Expose
    private String hm;
    @SerializedName("hr")
    @Expose
    private String hr;
    @SerializedName("p")
    @Expose
    private String p;
    @SerializedName("qpf")
    @Expose
    private String qpf;
    @SerializedName("sm")
    @Expose
    private String sm;
    @SerializedName("sp")
    @Expose
    private String sp;
    @SerializedName("tp")
    @Expose
    private String tp;
    
   public String getCd() {
        return cd;
    }

    public String getDir() {
        return dir;
    }

    public String getHm() {
        return hm;
    }

    public String getHr() {
        return hr;
    }

    public String getP() {
        return p;
    }

    public String getQpf() {
        return qpf;
    }

    public String getSm() {
        return sm;
    }

    public String getSp() {
        return sp;
    }

    public String getTp() {
        return tp;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setHm(String hm) {
        this.hm = hm;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setQpf(String qpf) {
        this.qpf = qpf;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

}
