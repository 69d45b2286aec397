/*
 * Shows the dealers available to the logged-in user and lets the list be filtered by name.
 * onCreate tints the status bar, hides the soft keyboard and loads the full dealer list with a GET
 * using the cached username. It also attaches a text watcher that posts a name query on every
 * edit. Both paths fill a DeliverListAdapter built with the "orderid" and "orderno" extras from
 * the launching intent, so each row carries the order being handled. loadDealers must run before
 * bindListeners because it sets the username that search requests send.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.DeliverListAdapter;
import com.selsaro.aoxingclient.bean.DeliverListBean;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 商家列表
 */
public class VipPersonListActivity extends Activity {
    private ImageView backImage;
    private EditText searchEdit;
    private RecyclerView dealerList;
    /**
     * Created by the initial load, or by showDealers if a search result arrives first; a
     * successful initial load replaces whatever adapter is already present.
     */
    private DeliverListAdapter dealerAdapter;
    /**
     * Read from the cached login record in loadDealers and sent with every search request.
     */
    private String username;

    /**
     * Decodes the cached login record to get the username, then requests the whole dealer list. On
     * "success" it builds a new adapter from the returned list and installs it with a vertical
     * layout; any other result leaves the list as it was.
     */
    private void loadDealers() {
        String json = PrefsUtil.getString(VipPersonListActivity.this, "login_state");
        Gson gson = new Gson();
        LoginBackBean loginBean = gson.fromJson(json, LoginBackBean.class);
        username = loginBean.getList().get(0).getUSERNAME();
        //获取上个界面传过来的订单id和订单编号
        Intent intent = getIntent();
        // Final so the anonymous callback can pass them into the adapter.
        final String orderid = intent.getStringExtra("orderid");
        final String orderno = intent.getStringExtra("orderno");
        Log.e("orderid", orderid);
        OkHttpUtils.get().url("http://app.server.example:8080/acs/appdealer/list")
                .addParams("USERNAME", username)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress) {

                    }

                    @Override
                    public void onResponse(String response) {
                        DeliverListBean deliverListBean = new Gson().fromJson(response, DeliverListBean.class);
                        String result = deliverListBean.getResult();
                        if ("success".equals(result)) {
                            List<DeliverListBean.CListEntity> dealers = deliverListBean.getCList();
                            dealerAdapter = new DeliverListAdapter(VipPersonListActivity.this, dealers, orderid, orderno);
                            dealerList.setAdapter(dealerAdapter);
                            dealerList.setLayoutManager(new LinearLayoutManager(VipPersonListActivity.this, LinearLayoutManager.VERTICAL, false));
                        }


                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(VipPersonListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }
                });

    }

    /**
     * 修改状态栏
     */
    public static void setStatusBar(Activity act) {
        // The translucent-status flag exists only from API 19, hence this guard;
        // setTranslucentFlag is annotated for that level.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(act, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(act);
        //开启状态栏管理
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_color);
    }

    @TargetApi(19)
    private static void setTranslucentFlag(Activity act, boolean on) {
        Window win = act.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit, and AND with its complement clears only
            // that bit, so other window flags are kept. The change takes effect only through
            // setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Renders a search reply. If no adapter exists yet, an empty one is installed with the order
     * extras. On "success" the current rows are replaced by the returned list. On "fail" the rows
     * are cleared, so a name with no match empties the list. Any other result leaves the list
     * unchanged.
     */
    private void showDealers(String json) {
        Gson gson = new Gson();
        DeliverListBean bean = gson.fromJson(json, DeliverListBean.class);
        String result = bean.getResult();
        if (dealerAdapter == null) {
            dealerAdapter = new DeliverListAdapter(this, new ArrayList<DeliverListBean.CListEntity>(), getIntent().getStringExtra("orderid"), getIntent().getStringExtra("orderno"));
            dealerList.setAdapter(dealerAdapter);
            dealerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        if ("success".equals(result)) {
            dealerAdapter.clearItems();
            List<DeliverListBean.CListEntity> dealers = bean.getCList();
            dealerAdapter.addItems(0, dealers);
        } else if ("fail".equals(result)) {
            dealerAdapter.clearItems();
        }
    }

    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPersonListActivity.this.finish();
            }
        });

        // Each text change sends a new query with the full current text, including an empty string
        // after the field is cleared.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String name = searchEdit.getText().toString();
                OkHttpUtils.post().url("http://app.server.example:8080/acs/appdealer/queryAll")
                        .addParams("USERNAME", username)
                        .addParams("NAME", name)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void inProgress(float progress) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // Replies can arrive out of order when the user types quickly, so
                                // only a reply whose query text still equals the field is shown.
                                // E.g. typing "ab" sends "a" then "ab"; if the "a" reply comes
                                // last, it is ignored.
                                if (name.equals(searchEdit.getText().toString())) {
                                    showDealers(response);
                                }
                            }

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
                            public void onError(Request request, Exception e) {
                                Log.e("4444", "onerror");
                                // Toast is posted through runOnUiThread so it runs on the main
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(VipPersonListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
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

    private void findViews() {
        backImage = (ImageView) findViewById(R.id.vippersonlist_iv_back);
        searchEdit = (EditText) findViewById(R.id.vippersonlist_et_search);
        dealerList = (RecyclerView) findViewById(R.id.vippersonlist_rv_personlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's activity list.
        MyApplication.getInstance().addActivity(this);
        setStatusBar(this);
        // Keeps the keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.vip_person_list);
        findViews();
        // Runs before bindListeners so that username is set before any search can be sent.
        loadDealers();
        bindListeners();
    }

}
