package com.selsaro.aoxingclient.bean;

/**
 * Reply of appuser/editAppuserName: result is "success" or "fail".
 */
public class UpdataNicknameReturnbean {

    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
