package com.selsaro.aoxingclient.bean;

/**
 * Reply of appupdataapp/getversion: the server's current version name and code, both text.
 * versionname is compared with the installed versionName.
 */
public class GetVersionBean {

    private String result;
    private String versionname;
    private String versioncode;

    public void setResult(String result) {
        this.result = result;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getResult() {
        return result;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getVersioncode() {
        return versioncode;
    }
}
