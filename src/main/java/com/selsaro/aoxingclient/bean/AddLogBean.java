package com.selsaro.aoxingclient.bean;

/**
 * Reply of appgetlog/addapplog: time is the location interval and time2 the new-order poll
 * interval, both in milliseconds as text (time2 is parsed with Long.parseLong).
 */
public class AddLogBean {

    private String result;
    private String time;
    private String time2;

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }

    public String getTime2() {
        return time2;
    }
}
