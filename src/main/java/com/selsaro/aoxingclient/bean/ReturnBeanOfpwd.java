package com.selsaro.aoxingclient.bean;

/**
 * Reply of apporder/checkpwd: result "success" or "fail"; info gives the reason,
 * for example "密码错误" (wrong password) or "余额不足" (balance too low).
 */
public class ReturnBeanOfpwd {

    private String result;
    private String info;

    public void setResult(String result) {
        this.result = result;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }
}
