package com.selsaro.aoxingclient.bean;

/**
 * Plain reply of many calls (queryUserName, dealerPwd, editPwd, addOrder, arrived, shift,
 * clearing, cancel, saveClientfiles, editAppuserPhone): result is "success" or "fail".
 */
public class PsdYanZhengBean {

    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
