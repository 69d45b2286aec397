/*
 * Shows the settings screen, with entries for personal info, account safety, general settings and
 * logging out. Its static helpers tint the status bar and turn an active connection into an IPv4
 * address string. Logging out reads the stored login state to fill a log record and posts it to a
 * log endpoint. Only after a response does it clear that state and open the login screen. onCreate
 * applies the status bar styling, sets the layout, then finds the views and binds their click
 * handlers.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import okhttp3.Request;

public class SettingActivity extends Activity {


    private ImageView backButton;
    private LinearLayout personInfoLayout;
    private LinearLayout safetyLayout;
    private TextView exitButton;
    private LinearLayout commonLayout;


    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Returns null when there is no connected network, when it is neither mobile nor Wi-Fi, when
     * no address matches, or when listing the interfaces throws.
     */
    public static String getLocalIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 获取手机的IP
                try {
                    // On mobile data, every interface is searched and the first non-loopback IPv4
                    // address found is returned, so the result depends on the order of the
                    // enumeration.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                            .hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 获取WIFI的IP
                // WIFI_SERVICE is the constant inherited from Context, because this class is an
                // Activity.
                WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        return null;
    }

    /**
     * On API 19 and above the status bar is made translucent first, and then it is tinted with the
     * app's status colour. onCreate calls this before setContentView.
     */
    public static void applyStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            SettingActivity.setWindowTranslucent(activity, true);
        }
        // The tint manager is created and enabled on every API level, not only on the versions
        // where the translucent flag was set.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_color);
    }

    /**
     * 设置窗体透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setWindowTranslucent(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets and AND-NOT clears only the translucent-status bit, so all other window
            // flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited flags take effect only when the attributes are written back to the window.
        win.setAttributes(winParams);
    }


    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        safetyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safety and general settings show the same "not enabled" notice and open nothing.
                Toast.makeText(SettingActivity.this, "此功能未开通", Toast.LENGTH_SHORT).show();
            }
        });
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SettingActivity.this, "此功能未开通", Toast.LENGTH_SHORT).show();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has two choices: confirming runs logout, and the other button
                // finishes this settings screen.
                new AlertDialog.Builder(SettingActivity.this).setTitle("确认注销吗?").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();

                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        });
        personInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingActivity.this,PersonInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.setting_iv_back);
        personInfoLayout = (LinearLayout) findViewById(R.id.setting_ll_personmessage);
        safetyLayout = (LinearLayout) findViewById(R.id.setting_ll_countandsafe);
        commonLayout = (LinearLayout) findViewById(R.id.setting_ll_common);
        exitButton = (TextView) findViewById(R.id.setting_exit);
    }

    /**
     * Builds a log record from the device model, a fixed content string, a role, and the stored
     * user's name and email. It posts the record and leaves the login state untouched unless the
     * server responds.
     */
    public void logout() {
        String phone_style = Build.MODEL;
        getLocalIpAddress(SettingActivity.this);

        String role = "";
        String username = "";
        String email = "";
        String loginState = PrefsUtil.getString(SettingActivity.this, "login_state");
        // Any non-empty stored login state counts as a member, and the name and email come from
        // the first entry of its list. Otherwise the role is guest and the name and email are sent
        // as empty strings.
        if (!"".equals(loginState) && loginState != null) {
            role = "会员";
            Gson gson = new Gson();
            LoginBackBean loginBackBean = gson.fromJson(loginState, LoginBackBean.class);
            username = loginBackBean.getList().get(0).getNAME();
            email = loginBackBean.getList().get(0).getEMAIL();
        } else {
            role = "游客";
        }

        String url = "http://server.example:8080/acs/appgetlog/addapplog";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("phone_style", phone_style)
                .addParams("content", "注销app登陆")
                .addParams("role", role)
                .addParams("username", username)
                .addParams("email", email)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setTitle("Sample-okHttp");
                        Log.e("3333", "onAfter:");
                    }

                    @Override
                    public void inProgress(float progress) {
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        setTitle("loading...");
                        Log.e("2222", "onbefore");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("4444", "onerror");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SettingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty string is stored as the logged-out marker, which the login
                        // checks elsewhere in this document treat the same as a missing value.
                        PrefsUtil.putString(SettingActivity.this, "login_state", "");
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing here takes the settings screen off the back stack, so Back
                        // from the login screen does not return to it.
                        finish();

                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // Status bar styling is applied before the layout is set, and the views are looked up only
        // after setContentView, because findViewById needs the inflated layout.
        applyStatusBar(this);
        setContentView(R.layout.activity_setting);
        findViews();
        bindClickListeners();
    }


}
