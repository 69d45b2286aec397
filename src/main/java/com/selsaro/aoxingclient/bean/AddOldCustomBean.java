package com.selsaro.aoxingclient.bean;

/**
 * Reply of appclientfiles/addOldCustom: result plus info, for example "操作成功",
 * "用户不存在" (no account has that phone number) or "经销商没有门店".
 */
public class AddOldCustomBean {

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
