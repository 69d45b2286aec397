/*
 * Searches customers by name as the user types, for use when adding an order. onCreate binds the
 * views, then reads the user id from the saved login-state JSON, then registers listeners. That
 * order matters because the text watcher reads both userId and the views when it fires. Each text
 * change posts the current input and userId to the server. A response rebuilds the RecyclerView's
 * adapter only if the input still equals the text that request was sent with, so replies for older
 * text are dropped.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.SelectCustomAdapter;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.SelectCustomReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class RealSearchCustomForAddOrderActivity extends Activity{

    private ImageView backButton;
    private EditText searchInput;
    private RecyclerView resultList;

    /**
     * Stays null when no login state is stored, and is then sent as-is with every search request.
     */
    private String userId;
    private SelectCustomAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_search_custom_for_add_order);
        MyApplication.getInstance().addActivity(this);
        //透明状态栏和导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        //绑定视图
        bindViews();

        loadUserId();
        //添加监听
        setListeners();
    }


    /**
     * 获取用户id
     */
    private void loadUserId(){
        //获取用户的id
        String login_state_json=PrefsUtil.getString(this,"login_state");
        // The literal is tested first, so a null preference value gives false there and is then
        // caught by the null check instead of throwing.
        if(!"".equals(login_state_json)&&login_state_json!=null){
            LoginBackBean loginBackBean=new Gson().fromJson(login_state_json,LoginBackBean.class);
            // Takes the id from the first entry of the login list only, so the stored JSON must
            // hold at least one entry or get(0) throws.
            userId=loginBackBean.getList().get(0).getUSER_ID();
        }
    }

    /**
     * 根据返回结果展示结果
     */
    private void showCustomList(String responseString){
        // A result of "success" shows the returned list, and "fail" installs an adapter built with
        // a null list. Any other result leaves the previous adapter and list on screen.
        SelectCustomReturnBean selectCustomReturnBean=new Gson().fromJson(responseString,SelectCustomReturnBean.class);
        //判断返回结果
        if("success".equals(selectCustomReturnBean.getResult())){
            List<SelectCustomReturnBean.CListEntity> list=selectCustomReturnBean.getCList();

            adapter=new SelectCustomAdapter(RealSearchCustomForAddOrderActivity.this,list);
            resultList.setAdapter(adapter);
            // A fresh vertical layout manager is attached on every response, together with the new
            // adapter.
            resultList.setLayoutManager(new LinearLayoutManager(RealSearchCustomForAddOrderActivity.this, LinearLayoutManager.VERTICAL,false));

        }else if("fail".equals(selectCustomReturnBean.getResult())){
            adapter=new SelectCustomAdapter(RealSearchCustomForAddOrderActivity.this,null);
            resultList.setAdapter(adapter);
            resultList.setLayoutManager(new LinearLayoutManager(RealSearchCustomForAddOrderActivity.this, LinearLayoutManager.VERTICAL,false));

        }


    }

    /**
     * 设置对控件的监听
     */
    private void setListeners() {
        //添加返回键监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加搜索输入监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captured as final so the callback can later tell whether the field has changed
                // since this request was sent.
                final String searchString=searchInput.getText().toString();
                OkHttpUtils.post()
                        .url("http://server.example:8080/acs/appclientfiles/queryAll")
                        .addParams("custname",searchString)
                        .addParams("vdef11",userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // Marks the title while a request is in flight; onAfter sets it
                                // back.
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
                            public void onResponse(String s) {
                                // Example: typing "ab" then "abc" sends two requests. If the "ab"
                                // reply arrives after "abc" is in the field, "ab" does not equal
                                // "abc", so that reply is ignored.
                                if (searchString.equals(searchInput.getText().toString())) {
                                    showCustomList(s);
                                }
                            }

                            @Override
                            public void inProgress(float v) {

                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                // Posts the network-error toast to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RealSearchCustomForAddOrderActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        backButton=(ImageView)findViewById(R.id.realsearchcustomforaddorder_iv_back);
        searchInput=(EditText)findViewById(R.id.realsearchcustomforaddorder_search);
        resultList=(RecyclerView)findViewById(R.id.realsearchcustomforaddorder_rv);

    }
}
