/*
 * Reuses the report screen and user-id lookup of HtmlOrderReportActivity, changing only the page
 * address to the sales-total report.
 */
package com.selsaro.aoxingclient.activity;

//每日营业额:与订货报表同一页面,地址不同
public class HtmlSaleTotalActivity extends HtmlOrderReportActivity {

    @Override
    protected String reportUrl(String userId) {
        return "http://server.example:8080/acs/appreport/saletotal?userid=" + userId;
    }
}
