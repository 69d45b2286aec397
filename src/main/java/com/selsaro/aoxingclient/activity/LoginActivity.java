/*
 * Signs a dealer in by posting the trimmed account and password to the login endpoint. The string
 * reply is parsed as a LoginBackBean. On result "success" the bean is written back to preferences
 * under "login_state", where other screens read the user id, and the screen closes. Any other
 * result shows the server's info text, and a network error shows a generic toast. The register
 * link replaces this screen with registration.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

//登录
public class LoginActivity extends Activity {

    /**
     * The account and password are sent as the USERNAME and PASSWORD form parameters to this
     * address.
     */
    private static final String URL_LOGIN = "https://server.example:8443/acs/appdealer/login";
    private ImageView backButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerButton;

    /**
     * Must run after setContentView; before the layout is set, findViewById has no views to
     * return.
     */
    private void findViews() {
        backButton = (ImageView) findViewById(R.id.login_iv_back);
        accountEdit = (EditText) findViewById(R.id.login_et_username);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);
        loginButton = (Button) findViewById(R.id.login_btn);
        registerButton = (TextView) findViewById(R.id.login_tv_register);
    }

    /**
     * Expects findViews to have run, because each listener is attached to a field it binds.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册成功后注册页会重新打开登录页
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });
    }

    /**
     * Both values are trimmed before the empty check, so whitespace-only input is treated as empty
     * and stops here with a toast, with no request sent.
     */
    private void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if ("".equals(account) || "".equals(password)) {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is asynchronous: login() returns at once, and the outcome arrives later in
        // one of the two callbacks.
        OkHttpUtils.post()
                .url(URL_LOGIN)
                .addParams("USERNAME", account)
                .addParams("PASSWORD", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        handleLoginResult(response);
                    }
                });
    }

    //登录成功则保存登录状态并关闭,否则提示服务端的信息
    private void handleLoginResult(String response) {
        // What is stored is the bean serialized again, not the raw reply, so only the fields
        // LoginBackBean maps reach "login_state".
        Gson gson = new Gson();
        LoginBackBean loginBackBean = gson.fromJson(response, LoginBackBean.class);
        if ("success".equals(loginBackBean.getResult())) {
            PrefsUtil.putString(this, "login_state", gson.toJson(loginBackBean));
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            // Closing only on success leaves the form open with its input after a failed attempt.
            finish();
        } else {
            // The message comes from the reply's info field and is not a fixed local text.
            Toast.makeText(this, loginBackBean.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
        ActivityHelper.setupStatusBar(this);
        // Order matters: views are bound first so that setClickListeners finds non-null fields.
        findViews();
        setClickListeners();
    }
}
