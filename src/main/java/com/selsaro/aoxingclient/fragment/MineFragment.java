/*
 * Builds the account page: setup inflates the layout and caches its widgets, then initData reads
 * the stored login_state JSON from preferences, fills the header from the first user in that JSON
 * or with login prompts, and binds every click handler. Most handlers read login_state again when
 * tapped, so a login or logout after initData changes where a tap leads without rebuilding the
 * page. The password row opens a dialog whose typed text is posted with the user id for checking,
 * and checkPasswordResult opens the password-change screen only when the server replies with
 * result "success". setup must run before initData because initData and the handlers use the
 * fields that setup assigns.
 */
package com.selsaro.aoxingclient.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.AboutUsActivity;
import com.selsaro.aoxingclient.activity.FeedBackActivity;
import com.selsaro.aoxingclient.activity.LoginActivity;
import com.selsaro.aoxingclient.activity.MyWalletActivity;
import com.selsaro.aoxingclient.activity.PersonInfoActivity;
import com.selsaro.aoxingclient.activity.SettingActivity;
import com.selsaro.aoxingclient.activity.UpdataPassWordActivity;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.ImageLoader;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * 专门处理我的fragment
 */

public class MineFragment extends BaseView {

    /**
     * Loaded from the first user's head path when logged in, otherwise from a bundled drawable;
     * tapping it leads to login or to personal info depending on the state at tap time.
     */
    private ImageView headPicView; //头像
    private TextView nameText; //昵称文本
    private TextView phoneText; //手机文本
    private LinearLayout walletLayout; //我的钱包布局
    private LinearLayout serviceLayout; //客服中心布局
    private LinearLayout passwordLayout; //修改密码布局
    private LinearLayout feedbackLayout; //意见反馈布局
    private LinearLayout updateLayout; //检查更新布局
    private LinearLayout aboutLayout; //关于我们布局
    /**
     * Parsed from login_state in initData and assigned only on the logged-in branch, so it stays
     * null while the user is logged out.
     */
    private LoginBackBean loginBean; //登陆实体类
    private ImageView bellIcon; //消息铃铛图标
    private ImageView settingIcon; //设置图标
    /**
     * Reassigned each time the password dialog is built, so the positive-button callback reads the
     * text of the most recently built dialog.
     */
    private EditText passwordEdit; //原密码文本框

    public MineFragment(Context context) {
        super(context);
    }

    /**
     * Inflates R.layout.mine and looks up every widget by id; initData and bindClickListeners use
     * these fields, so this has to run first.
     */
    @Override
    public void setup() {
        super.setup();

        //初始化View
        View view = View.inflate(context, R.layout.mine,null);

        headPicView = (ImageView) view.findViewById(R.id.mine_iv_headPic);
        nameText = (TextView) view.findViewById(R.id.mine_tv_name);
        phoneText = (TextView) view.findViewById(R.id.mine_tv_phone);
        walletLayout = (LinearLayout) view.findViewById(R.id.mine_ll_myWallet);
        serviceLayout = (LinearLayout) view.findViewById(R.id.mine_ll_keFuCenter);
        passwordLayout = (LinearLayout) view.findViewById(R.id.mine_ll_upDataPassWord);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.mine_ll_feedBack);
        updateLayout = (LinearLayout) view.findViewById(R.id.mine_ll_checkUpDate);
        aboutLayout = (LinearLayout) view.findViewById(R.id.mine_ll_aboutUs);
        bellIcon = (ImageView) view.findViewById(R.id.mine_iv_lingdang);
        settingIcon = (ImageView) view.findViewById(R.id.mine_iv_setting);

        // rootView is inherited from BaseView and exposes the inflated layout to whoever shows
        // this page.
        rootView= view;

    }

    @Override
    public void initData() {
        super.initData();

        //获取sharedPreferences中的用户登陆状态
        String login_state=PrefsUtil.getString(context,"login_state");
        Log.e("test0000", "initData: ===="+login_state);

        // A missing or empty preference both count as logged out; the same two-part test is
        // repeated in each login-gated click handler below.
        if(("").equals(login_state)||login_state==null){
            ImageLoader.load(context, R.drawable.texthead,headPicView);
            nameText.setText("点击登录");
            phoneText.setText("登陆后可享受更多特权");
            settingIcon.setVisibility(View.GONE);
        } else{
            //显示已登录后的效果
            Gson gson=new Gson();
            // login_state holds a login reply in JSON form; only the first entry of its list is
            // read for avatar, nickname and phone.
            loginBean=gson.fromJson(login_state,LoginBackBean.class);
            ImageLoader.load(context,loginBean.getList().get(0).getHEAD_PATH(),headPicView);
            // A null or empty NAME shows a placeholder nickname instead of blank text.
            if(("").equals(loginBean.getList().get(0).getNAME())||loginBean.getList().get(0).getNAME()==null){
            nameText.setText("未设置昵称");
            }else {
                nameText.setText(loginBean.getList().get(0).getNAME());
            }
            phoneText.setText(loginBean.getList().get(0).getPHONE());

            // The settings icon is shown only on this branch; the logged-out branch uses GONE, so
            // the icon takes no layout space there.
            settingIcon.setVisibility(View.VISIBLE);
        }
        //绑定点击监听器
        bindClickListeners();

    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners(){
        // The state is read at tap time rather than taken from loginBean, so the route follows the
        // current preference even if it changed after initData.
        headPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，跳到登陆页面
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    //跳转到个人信息界面
                    Intent intent=new Intent(context,PersonInfoActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        // Same routing as the avatar: login screen when logged out, personal info otherwise.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，跳到登陆页面
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    //跳转到个人信息界面
                    Intent intent=new Intent(context,PersonInfoActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // Same routing as the avatar and nickname, so the whole header acts as one target.
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，跳到登陆页面
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    //跳转到个人信息界面
                    Intent intent=new Intent(context,PersonInfoActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // Reachable only while the icon is visible, which initData allows only when logged in, so
        // no login check is made here.
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //点击跳转设置界面
                Intent intent=new Intent(context,SettingActivity.class);
                context.startActivity(intent);
            }
        });

        // Shows a toast and opens no screen.
        bellIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //点击提示查看新消息
                Toast.makeText(context,"查看新的消息",Toast.LENGTH_SHORT).show();
            }
        });

        // Unlike the header views, a logged-out tap here only shows a toast and does not redirect
        // to the login screen.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态,跳到我的钱包界面
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示登陆后再查看钱包内容
                    Toast.makeText(context,"请先登陆",Toast.LENGTH_SHORT).show();
                }else{
                    //跳转到我的钱包界面
                    Intent intent=new Intent(context,MyWalletActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity.
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击拨打客服电话
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(phoneIntent);
            }
        });

        // When logged in, the old password must be verified by the server before the change screen
        // opens; logged-out taps only show a toast.
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态,进行密码修改
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示登录后再修改密码
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else{
                    //初始化弹出的对话框视图
                    final View passwordView=LayoutInflater.from(context).inflate(R.layout.passwordalter,null);
                    // Kept in a field because the positive-button callback runs later and must
                    // read what was typed into this dialog.
                    passwordEdit= (EditText) passwordView.findViewById(R.id.password_edittext);
                    //从json中获取userID
                    Gson gson=new Gson();
                    // Parsed again from the current preference rather than reusing loginBean;
                    // final so the anonymous dialog listener can read the user id.
                    final LoginBackBean loginBack=gson.fromJson(login_state,LoginBackBean.class);
                    //显示弹出对话框
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    // The negative button gets a null listener, so cancel only dismisses the
                    // dialog and sends nothing.
                    builder.setTitle("原密码校验").setView(passwordView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            //点击确定，发送网络请求，进行原密码验证
                            OkHttpUtils.post().url("https://api.example:8443/acs/appdealer/dealerPwd")
                                    .addParams("USER_ID", loginBack.getList().get(0).getUSER_ID())
                                    .addParams("PASSWORD", passwordEdit.getText().toString())
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onBefore(Request request) {
                                            super.onBefore(request);
                                            Log.e("2222", "onbefore");
                                        }

                                        @Override
                                        public void onAfter() {
                                            super.onAfter();
                                            Log.e("3333", "onAfter:");
                                        }

                                        @Override
                                        public void inProgress(float progress) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            //请求成功，校验原密码
                                            Log.e("999", "onresponse");
                                            // A wrong password still arrives here as a normal
                                            // response; checkPasswordResult tells success from
                                            // failure.
                                            checkPasswordResult(response);
                                        }

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            Log.e("4444", "onerror");
                                            // Reached only on transport failure, so the toast
                                            // reports a network problem, not a wrong password.
                                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            }
        });

        // Gated like the wallet row: a toast when logged out, the feedback screen otherwise.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态,跳转到我要反馈
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示登陆后再进行反馈
                    Toast.makeText(context,"请先登陆",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(context, FeedBackActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击提示检查更新
                Toast.makeText(context,"检查更新",Toast.LENGTH_SHORT).show();
            }
        });

        // Opens the about screen with no login check.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击关于我们
                Intent intent=new Intent(context, AboutUsActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 通过返回的json串解析，校验原密码是否输入正确
     */
    private void checkPasswordResult(String response) {
        // Only the exact string "success" in result opens the password-change screen; any other
        // value, null included, shows the wrong-password toast.
        Gson gson=new Gson();
        PsdYanZhengBean psdYanZhengBean=gson.fromJson(response,PsdYanZhengBean.class);
        Log.e("11111psdYanZhengBean",psdYanZhengBean.getResult());
        if(("success").equals(psdYanZhengBean.getResult())){
            // The change screen is started without extras, so nothing about the verified password
            // is passed through the intent.
            Intent intent=new Intent(context,UpdataPassWordActivity.class);
            context.startActivity(intent);
        }else {
            Toast.makeText(context,"原密码错误",Toast.LENGTH_SHORT).show();
        }
    }

}
