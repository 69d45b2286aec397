/*
 * Lets a logged-in user change the phone number stored for their account. Tapping submit checks
 * the typed number against an 11-digit pattern. It then reads the cached login record from
 * preferences to get the username and posts the username and number to the server. onUpdateResult
 * parses the reply; on success it writes the new phone into the same cached login object, saves
 * it, sends the "updatenickname" broadcast and closes. findViews must run before bindListeners
 * because the listeners use the view fields.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 修改手机号
 */
public class UpdataPhoneNum extends Activity {

    private EditText phoneEdit;
    private Button submitButton;
    private ImageView backImage;
    /**
     * Cached login record decoded on submit; onUpdateResult changes and re-saves this same object,
     * so it must be set before a reply arrives.
     */
    private LoginBackBean loginBean;
    private String username;
    /**
     * Number from the most recent submit; onUpdateResult stores this value in the cache, not the
     * current text of the field.
     */
    private String phone;


    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdataPhoneNum.this.finish();
            }
        });

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEdit.getText().toString();
                // Pattern accepts exactly 11 digits: a leading 1, a second digit from 3 to 8, then
                // nine more; e.g. "13812345678" matches, while "12812345678" and "1381234567" do
                // not.
                String str = "^[1][3-8]\\d{9}$";
                Pattern p = Pattern.compile(str);
                Matcher m = p.matcher(phone);
                String tag = m.matches() ? "手机号输入合法" : "手机号输入不合法";
                Log.e("正则表达式=== ", tag);
                if (!m.matches()) {
                    Toast.makeText(UpdataPhoneNum.this, "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    //读取缓存
                    String login_state = PrefsUtil.getString(UpdataPhoneNum.this, "login_state");
                    loginBean = new Gson().fromJson(login_state, LoginBackBean.class);
                    username = loginBean.getList().get(0).getUSERNAME();
                    OkHttpUtils.post().url("http://app.server.example:8080/acs/appuser/editAppuserPhone")
                            .addParams("USERNAME", username)
                            .addParams("PHONE", phone)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void inProgress(float progress) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    // Success and failure are both handled in onUpdateResult,
                                    // which closes the screen in either case.
                                    onUpdateResult(response);
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    // Title shows "loading..." while the request is in flight and
                                    // is reset in onAfter.
                                    setTitle("loading...");
                                    Log.e("2222", "onbefore");
                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    Log.e("4444", "onerror");
                                    // Toast is posted through runOnUiThread so it is shown on the
                                    // main thread, whichever thread the callback runs on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(UpdataPhoneNum.this, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    setTitle("Sample-okHttp");
                                    Log.e("3333", "onAfter:");
                                }
                            });
                }
            }
        });
    }

    /**
     * Parses the server reply. A result of "success" sets the phone in the cached login record and
     * saves it; any other value shows a failure toast. The activity finishes in both cases.
     */
    private void onUpdateResult(String json) {
        Gson gson = new Gson();
        PsdYanZhengBean bean = gson.fromJson(json, PsdYanZhengBean.class);
        String result = bean.getResult();
        if ("success".equals(result)) {
            loginBean.getList().get(0).setPHONE(phone);
            PrefsUtil.putString(UpdataPhoneNum.this, "login_state", new Gson().toJson(loginBean));
            // Sent after the cache is saved, so a receiver that reads "login_state" sees the new
            // phone.
            sendBroadcast(new Intent("updatenickname"));
            finish();

        } else {
            Toast.makeText(UpdataPhoneNum.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void findViews() {
        phoneEdit = (EditText) findViewById(R.id.updatephonenum_et);
        submitButton = (Button) findViewById(R.id.updataphonenum_btn);
        backImage = (ImageView) findViewById(R.id.updataphonenum_iv_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before findViews looks up the views, and findViews must run before
        // bindListeners.
        setContentView(R.layout.activity_updata_phone_num);
        findViews();
        bindListeners();
    }
}
