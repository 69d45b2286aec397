/*
 * Shows a server-rendered report page for the logged-in user inside a WebView. onCreate reads the
 * login state that LoginActivity stores as JSON under "login_state" and takes the user id of the
 * first list entry. It then loads the address that reportUrl builds from that id. Subclasses
 * override reportUrl to show another report on the same screen, and the back image closes it.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;

//订货报表:显示服务端为当前用户生成的报表页面
public class HtmlOrderReportActivity extends Activity {

    private ImageView backButton;
    private WebView webView;

    //报表页面地址
    protected String reportUrl(String userId) {
        return "http://server.example:8080/acs/appreport/ordergoose?userid=" + userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_html_report);
        ActivityHelper.setupStatusBar(this);
        backButton = (ImageView) findViewById(R.id.htmlreport_iv_back);
        webView = (WebView) findViewById(R.id.htmlreport_webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String loginState = PrefsUtil.getString(this, "login_state");
        LoginBackBean loginBackBean = new Gson().fromJson(loginState, LoginBackBean.class);
        // Installing a WebViewClient keeps navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Relies on a stored login state whose list has at least one entry, since get(0) reads the
        // first one.
        webView.loadUrl(reportUrl(loginBackBean.getList().get(0).getUSER_ID()));
    }
}
