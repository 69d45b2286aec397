/*
 * Holds a wallet top-up reply for WeChat: a result flag and the seven text fields of a pay
 * request. Each field has a setter and a getter named after its key.
 */
package com.selsaro.aoxingclient.bean;

/**
 * Reply of apporder/addOrderOfWallet with type=wx: the fields of a WeChat pay request,
 * all text. The package value comes under the key packages, since package is a Java keyword.
 */
public class AddmoneyForwalletBywx {

    /**
     * The status of the reply, kept as text next to the pay fields.
     */
    private String result;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp is kept as text, not as a number, so it is passed on exactly as received.
     */
    private String timestamp;
    /**
     * Holds the value sent under the key packages. Read it with getPackages.
     */
    private String packages;
    /**
     * The signature of the pay request, kept as the text received.
     */
    private String sign;

    public void setResult(String result) {
        this.result = result;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getResult() {
        return result;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }
}
