package com.selsaro.aoxingclient.bean;

/**
 * Reply of appsuggest/addSuggest: result is "success" or "fail".
 */
public class FeedBackBean {

    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
