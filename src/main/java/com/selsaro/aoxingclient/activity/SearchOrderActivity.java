/*
 * Searches the current user's orders locally. onCreate reads the user id from the stored login
 * state and sends two GET requests, one for new orders and one for done orders, each for page 1
 * with 100 entries. Each reply is appended to its own list and the display is refreshed. On every
 * edit, showMatches filters both lists by the search text and rebuilds both adapters, so typing
 * never contacts the server.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.FinishedOrderAdapter;
import com.selsaro.aoxingclient.adapter.OrderAdapter;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

//搜索订单:一次载入当前用户的新订单和完成订单,按输入的客户名称、电话、地址或订单号筛选
public class SearchOrderActivity extends Activity {

    /**
     * Base path; loadOrders appends the action name, listNew or listDone.
     */
    private static final String URL_ORDERS = "http://api.example:8080/acs/apporder/";
    private ImageView backButton;
    private EditText searchEdit;
    private ListView newOrderList;
    private ListView doneOrderList;
    /**
     * Filled by loadOrders and then only read, so searching covers at most the first 100 orders of
     * each kind.
     */
    private List<NewOrderreturnBean.OlistEntity> newOrders = new ArrayList<>();
    private List<NewOrderreturnBean.OlistEntity> doneOrders = new ArrayList<>();

    /**
     * target decides which list a reply fills. The two requests can finish in either order, and
     * each calls showMatches, so the first list to arrive is shown on its own until the other one
     * lands.
     */
    private void loadOrders(String action, final List<NewOrderreturnBean.OlistEntity> target, String userId) {
        OkHttpUtils.get()
                .url(URL_ORDERS + action)
                .addParams("vdef11", userId)
                .addParams("pageSize", "100")
                .addParams("curPage", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(SearchOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        NewOrderreturnBean bean = new Gson().fromJson(response, NewOrderreturnBean.class);
                        // A failed result or a missing list leaves the target empty, and no
                        // message is shown.
                        if ("success".equals(bean.getResult()) && bean.getOlist() != null) {
                            target.addAll(bean.getOlist());
                            showMatches();
                        }
                    }
                });
    }

    /**
     * Builds new adapters from the full lists on each call rather than updating the old ones.
     */
    private void showMatches() {
        String text = searchEdit.getText().toString().trim();
        newOrderList.setAdapter(new OrderAdapter(filter(newOrders, text), this));
        doneOrderList.setAdapter(new FinishedOrderAdapter(this, filter(doneOrders, text)));
    }

    /**
     * An order matches when the text is a case-sensitive substring of the customer name, vdef9,
     * vdef2, receive address, vdef10 or order number. An empty text matches any order with at
     * least one non-null field among these, because every string contains "".
     */
    private static List<NewOrderreturnBean.OlistEntity> filter(List<NewOrderreturnBean.OlistEntity> orders, String text) {
        List<NewOrderreturnBean.OlistEntity> matches = new ArrayList<>();
        for (NewOrderreturnBean.OlistEntity entity : orders) {
            NewOrderreturnBean.OlistEntity.OrderEntity order = entity.getOrder();
            // An order without a user record gets a null name, which contains treats as no match
            // on that field.
            String name = entity.getUser() == null ? null : entity.getUser().getUsername();
            if (contains(name, text) || contains(order.getVdef9(), text) || contains(order.getVdef2(), text)
                    || contains(order.getVreceiveaddress(), text) || contains(order.getVdef10(), text)
                    || contains(order.getOrderno(), text)) {
                matches.add(entity);
            }
        }
        return matches;
    }

    /**
     * Null fields never match, whatever the search text.
     */
    private static boolean contains(String field, String text) {
        return field != null && field.contains(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_search_order);
        ActivityHelper.setupStatusBar(this);
        backButton = (ImageView) findViewById(R.id.searchorder_iv_back);
        searchEdit = (EditText) findViewById(R.id.searchorder_et_search);
        newOrderList = (ListView) findViewById(R.id.searchorder_lv_new);
        doneOrderList = (ListView) findViewById(R.id.searchorder_lv_done);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so clearing the box shows all
                // loaded orders again.
                showMatches();
            }
        });
        String loginState = PrefsUtil.getString(this, "login_state");
        // Assumes a stored login state with at least one list entry, because get(0) reads the
        // first.
        String userId = new Gson().fromJson(loginState, LoginBackBean.class).getList().get(0).getUSER_ID();
        loadOrders("listNew", newOrders, userId);
        loadOrders("listDone", doneOrders, userId);
    }
}
