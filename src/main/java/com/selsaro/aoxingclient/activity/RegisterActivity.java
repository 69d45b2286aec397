/*
 * Registration screen that collects an account, password, confirmation, name, email, phone and a
 * user type picked from a dialog, then posts them to the server. When each of the account,
 * password and confirm fields loses focus, its format is checked. The account check also asks the
 * server whether the name is free, and a name reported as taken is kept in takenAccount. On
 * submit, the empty checks and every format check run again in a fixed order, along with the
 * takenAccount comparison, so at most one error toast appears per tap. A success reply opens
 * LoginActivity and closes this screen; any other reply or a network error closes the progress
 * dialog and leaves the form as it is.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.bean.RegisterBackReturnBean;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 注册页
 */
public class RegisterActivity extends Activity {
    // 返回按钮
    private ImageView backButton;
    //账户和密码输入框
    private EditText accountInput, passwordInput, confirmPasswordInput;
    //姓名，邮箱，手机
    private EditText nameInput, emailInput, phoneInput;
    // 注册按钮
    private Button submitButton;
    //用户类型文字显示和选择类型对话框
    private TextView typeView,dealerView,deliveryView;
    /**
     * A new dialog is built on each tap of the type view, and the two option listeners cancel
     * whichever dialog this field holds at the time they are clicked.
     */
    private AlertDialog typeDialog;

    //保存用户信息
    private String account, password, confirmPassword, name, email, phone, userType;

    //判断账户、密码和手机号是否合理
    private boolean accountValid, passwordValid, passwordMatch, phoneValid;
    //后台答复已被占用的账号
    private String takenAccount;

    //进度提示对话框
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将活动加入MyApplication中统一管理
        MyApplication.getInstance().addActivity(this);

        //设置沉浸式状态栏
        setStatusBarTint(this);

        //实现对活动主体的绑定
        bindViews();

        //实现监听的设置
        setupListeners();
    }


    private void setupListeners() {
        // 默认用户名密码不合理
        accountValid=false;
        passwordValid=false;
        passwordMatch=false;
        phoneValid=false;

        // 对用户信息进行填写监听
        // 对于用户类型，不做合理性验证
        // 对于账号，密码和手机号，要进行合理性验证
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取用户类型的布局
                View typeLayout=LayoutInflater.from(RegisterActivity.this).inflate(R.layout.usertype,null);
                dealerView=(TextView)typeLayout.findViewById(R.id.usertype_tv_jxs);
                deliveryView=(TextView)typeLayout.findViewById(R.id.usertype_tv_psy);

                //绑定dialog的点的事件
                bindTypeDialogListeners();
                //新建dialog
                typeDialog=new AlertDialog.Builder(RegisterActivity.this).setView(typeLayout).show();

            }
        });

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            String accountText;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 用户离开焦点时
                if (!hasFocus){
                    // 对自己输入的进行验证
                    accountText=accountInput.getText().toString();
                    // Three to sixteen ASCII letters or digits: "ab" fails on length, "abc1"
                    // passes, and "ab_c" fails on the underscore. Empty text also fails but shows
                    // no toast.
                    Pattern accountPattern = Pattern.compile("^[A-Za-z0-9]{3,16}$");
                    Matcher accountMatcher = accountPattern.matcher(accountText);
                    boolean isAccountExpression = accountMatcher.matches();
                    if(!isAccountExpression){
                        if(!"".equals(accountText)){
                            Toast.makeText(RegisterActivity.this, "账号格式不对", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        //账号格式合理才发送请求
                        //判断用户名是否已经存在
                        final String queriedAccount=accountText;
                        OkHttpUtils
                                .post()
                                .url("http://server.example:8080/acs/appdealer/queryUserName")
                                .addParams("USERNAME",accountText)
                                .build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                        setTitle("loading...");
                                        Log.e("2222", "onbefore");
                                    }

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        setTitle("Sample-okHttp");
                                        Log.e("3333", "onAfter:");
                                    }

                                    @Override
                                    public void onError(Request call, Exception e) {
                                        Log.e("4444", "onerror");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(RegisterActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void inProgress(float progress) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        PsdYanZhengBean psdYanZhengBean=    new Gson().fromJson(response,PsdYanZhengBean.class);
                                        // "fail" from this query means the name is already in use,
                                        // and a toast says so.
                                        if("fail".equals(psdYanZhengBean.getResult())){
                                            Toast.makeText(RegisterActivity.this,"此账号被占用",Toast.LENGTH_SHORT).show();
                                            takenAccount=queriedAccount;
                                        }else if("success".equals(psdYanZhengBean.getResult())){
                                            accountValid=true;
                                        }

                                    }
                                });

                    }




                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 用户离开焦点时
                if (!hasFocus) {
                    // 对自己输入的进行验证
                    String passwordText = passwordInput.getText().toString();
                    // Six to sixteen ASCII letters or digits, so "abc12" (five characters) is
                    // rejected.
                    Pattern passwordP = Pattern.compile("^[A-Za-z0-9]{6,16}$");

                    Matcher passwordM = passwordP.matcher(passwordText);

                    boolean isPasswordExpression = passwordM.matches();

                    if (!isPasswordExpression) {
                        if (!"".equals(passwordText)) {
                            Toast.makeText(RegisterActivity.this, "密码格式不对", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        passwordValid = true;
                    }
                }
            }
        });

        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 用户离开焦点时
                String confirmPasswordText = confirmPasswordInput.getText().toString();
                String passwordText = passwordInput.getText().toString();
               if(!hasFocus){
                   // Two equal strings, including two empty ones, count as a match.
                   if(passwordText.equals(confirmPasswordText)){
                    passwordMatch=true;
                   }else {
                       if(!"".equals(confirmPasswordText)){
                           Toast.makeText(RegisterActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                       }
                   }
               }
            }
        });
        // 返回按钮监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束当前activity
                finish();
            }
        });
        // 注册按钮监听
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存用户信息
                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                name = nameInput.getText().toString();
                email = emailInput.getText().toString();
                phone = phoneInput.getText().toString();
                userType = typeView.getText().toString();

                // 检查各项必填信息是否为空
                if (TextUtils.equals("", account)) {
                    Toast.makeText(RegisterActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", password)) {
                    Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", confirmPassword)) {
                    Toast.makeText(RegisterActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", phone)) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("请选择", userType)) {
                    Toast.makeText(RegisterActivity.this, "请选择用户类型", Toast.LENGTH_SHORT).show();
                } else {
                    // 所有的信息都正确获取，先对手机号进行合理行判断
                    String phoneText = phoneInput.getText().toString();
                    // The phone must be eleven digits that start with 1, so "12345678901" passes
                    // and "2234567890" fails. The empty check above means this branch always shows
                    // its toast when the pattern fails.
                    Pattern phoneP = Pattern.compile("^1\\d{10}$");
                    Matcher phoneM = phoneP.matcher(phoneText);
                    boolean isPhoneExpression = phoneM.matches();

                    if (!isPhoneExpression) {
                        // 手机号格式不对
                        if(!"".equals(phoneText)) {
                            Toast.makeText(RegisterActivity.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 手机号格式正确
                        phoneValid=true;
                        //账号格式
                        String accountContent = accountInput.getText().toString();
                        // Same account rule as the focus check, applied again in case the field
                        // was never left or was edited afterwards.
                        Pattern accountPattern = Pattern.compile("^[A-Za-z0-9]{3,16}$");

                        Matcher accountMatcher = accountPattern.matcher(accountContent);

                        boolean isAccountExpression = accountMatcher.matches();

                        if (!isAccountExpression) {
                            // 账号格式不对
                          if(!"".equals(accountContent)){
                              Toast.makeText(RegisterActivity.this, "账号格式不对", Toast.LENGTH_SHORT).show();
                          }
                        } else {
                            // 用户名格式正确
                            // 判断用户名是否已经重复
                            if(accountContent.equals(takenAccount)){
                                //账号与之前重复
                                Toast.makeText(RegisterActivity.this, "账号被占用", Toast.LENGTH_SHORT).show();
                            }else {
                                // 账号与之前不重复
                                //密码格式
                                String pswdContent = passwordInput.getText().toString();
                                // Same six-to-sixteen password rule as the focus check, applied
                                // again on submit.
                                Pattern passwordP = Pattern.compile("^[A-Za-z0-9]{6,16}$");

                                Matcher passwordM = passwordP.matcher(pswdContent);

                                boolean isPasswordExpression = passwordM.matches();
                                if (!isPasswordExpression) {
                                    //密码名格式不对
                                  if(!"".equals(pswdContent)){
                                      Toast.makeText(RegisterActivity.this, "密码格式不对", Toast.LENGTH_SHORT).show();
                                  }
                                } else {
                                    // 密码格式正确
                                    // 判断密码是否一致
                                    String confirmPasswordString = confirmPasswordInput.getText().toString();
                                    String passwordString = passwordInput.getText().toString();
                                    // The two password fields are compared again here, at submit
                                    // time.
                                    if (!passwordString.equals(confirmPasswordString)) {
                                        Toast.makeText(RegisterActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 密码一致
                                        //创建进度对话框，显示注册进度
                                        progressDialog=new ProgressDialog(RegisterActivity.this);
                                        progressDialog.setMessage("正在提交信息");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        //向后台发送注册信息，等待验证

                                        OkHttpUtils
                                                .post()
                                                .url("https://server.example:8443/acs/appdealer/register")
                                                .addParams("USERNAME",account)
                                                .addParams("PASSWORD",passwordString)
                                                .addParams("NAME",name)
                                                .addParams("PHONE",phone)
                                                .addParams("EMAIL",email)
                                                .addParams("type",userType)
                                                .build()
                                                .execute(new StringCallback() {

                                                    @Override
                                                    public void onBefore(Request request) {
                                                        super.onBefore(request);
                                                        setTitle("loading...");
                                                        Log.e("2222", "onbefore");
                                                    }

                                                    @Override
                                                    public void onAfter() {
                                                        super.onAfter();
                                                        setTitle("Sample-okHttp");
                                                        Log.e("3333", "onAfter:");
                                                    }

                                                    @Override
                                                    public void onError(Request call, Exception e) {
                                                        Log.e("4444", "onerror");
                                                        // The toast and the dialog cancel are posted to the
                                                        // UI thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(RegisterActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                                                progressDialog.cancel();
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void inProgress(float progress) {

                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.e("999", "onresponse");
                                                        // The reply is parsed and acted on in
                                                        // handleRegisterResult, which also closes the
                                                        // progress dialog.
                                                        handleRegisterResult(response);

                                                    }
                                                });

                                    }

                                }

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置透明状态栏，并动态修改状态栏的颜色
     */
    public static void setStatusBarTint(Activity activity) {
        // KITKAT is API 19, which matches the @TargetApi(19) on setTranslucentFlag, so the flag is
        // set only where it exists. The tint steps below run on every version.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentFlag(activity,true);
        }
        // 创建状态栏管理类
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置绘制的颜色
        tintManager.setStatusBarTintResource(R.color.status_color);
    }

    /**
     * Sets the translucent-status bit when on is true and clears it when false. The window's
     * attributes are read, changed and written back with setAttributes, which is needed for the
     * change to apply. Every call here passes true.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        //WindowManager的作用：管住这些窗口 ，并且提供了这些窗口的基本日常管理功能。
        //获得活动窗口
        Window win = activity.getWindow();
        //WindowManager.LayoutParams屏幕参数（public static class WindowManager.LayoutParams extends ViewGroup.LayoutParams）
        WindowManager.LayoutParams winParams = win.getAttributes();
        //FLAG_TRANSLUCENT_STATUS使状态栏部分区域变透明
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 对注册结果进行处理
     */
    private void handleRegisterResult(String response) {
        // Only a result of exactly "success" counts. Any other value, including a missing result,
        // shows the failure toast and closes the dialog. On success this screen is finished after
        // LoginActivity starts, so Back does not return to the form.
        RegisterBackReturnBean registerBackReturnBean=new Gson().fromJson(response,RegisterBackReturnBean.class);
        if("success".equals(registerBackReturnBean.getResult())){
            //注册成功，取消对话框
            progressDialog.cancel();
            //进入登录界面
            Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            //注册失败，返回重新进行操作
            Toast.makeText(RegisterActivity.this,"注册失败，请重新操作",Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
        }

    }

    /**
     * 载用户类型选择界面绑定点击监听
     */
    private void bindTypeDialogListeners() {

        //经销商
        dealerView.setOnClickListener(new View.OnClickListener() {
            // The chosen text replaces the 请选择 value that the submit check rejects, and is sent as
            // the type parameter.
            @Override
            public void onClick(View v) {
                typeView.setText("经销商");
                typeDialog.cancel();
            }
        });

        //配送员
        deliveryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeView.setText("配送员");
                typeDialog.cancel();
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Sets the content view first, because the findViewById calls below need the layout in
        // place.
        setContentView(R.layout.activity_register);
        backButton = (ImageView) findViewById(R.id.register_iv_back);
        accountInput = (EditText) findViewById(R.id.register_countnum);
        passwordInput = (EditText) findViewById(R.id.register_psd);
        confirmPasswordInput = (EditText) findViewById(R.id.register_repsd);
        nameInput = (EditText) findViewById(R.id.register_nickname);
        emailInput = (EditText) findViewById(R.id.register_email);
        phoneInput = (EditText) findViewById(R.id.register_phonenum);
        submitButton = (Button) findViewById(R.id.register_btn);
        typeView = (TextView) findViewById(R.id.register_type);
    }
}
