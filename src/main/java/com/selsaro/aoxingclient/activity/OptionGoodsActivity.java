/*
 * Lets the user pick goods and quantities for a new order. onCreate binds the views and requests
 * the goods catalogue from the server. parseGoodsList turns each catalogue entry into an
 * AxGoodsInCart with count 0 and hands the list, together with the total-count and total-money
 * views, to CartAdapter. Save takes the adapter's checked items, passes them as JSON in the
 * "goodsList" extra to AddOrderActivity and closes this screen; with nothing checked it asks the
 * user to choose.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.CartAdapter;
import com.selsaro.aoxingclient.bean.AxGoodsInCart;
import com.selsaro.aoxingclient.bean.GoodsListReturnBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

//新增订单的商品选择
public class OptionGoodsActivity extends Activity {

    private ImageView backButton;
    private TextView saveButton;
    private RecyclerView recyclerView;
    private TextView totalNumView;
    private TextView totalMoneyView;
    /**
     * Null until the catalogue reply has been parsed successfully; the save handler tests for
     * this.
     */
    private CartAdapter adapter;
    /**
     * Backing list handed to the adapter; parseGoodsList appends to it and never clears it.
     */
    private List<AxGoodsInCart> cartGoods = new ArrayList<>();

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing save before the catalogue loads gives null here, which leads to the
                // same "choose goods" toast as an empty selection.
                List<AxGoodsInCart> chooseGoods = adapter == null ? null : adapter.getCheckedItems();
                if (chooseGoods != null && chooseGoods.size() != 0) {
                    Intent intent = new Intent(OptionGoodsActivity.this, AddOrderActivity.class);
                    // The selection travels between screens as one JSON string extra, not as
                    // objects.
                    intent.putExtra("goodsList", new Gson().toJson(chooseGoods));
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(OptionGoodsActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void parseGoodsList(String response) {
        GoodsListReturnBean returnBean = new Gson().fromJson(response, GoodsListReturnBean.class);
        // Any result other than "success" leaves the list empty and no adapter set, and no message
        // is shown.
        if ("success".equals(returnBean.getResult())) {
            for (GoodsListReturnBean.CListEntity entity : returnBean.getCList()) {
                AxGoodsInCart goods = new AxGoodsInCart();
                goods.setPk_ax_goods(entity.getPk_ax_goods());
                goods.setGoodname(entity.getGoodname());
                goods.setGoodcla(entity.getGoodcla());
                goods.setPrice(entity.getPrice());
                // Every entry starts at count 0. Counts change only through the adapter, which was
                // given the total views to update.
                goods.setCount(0);
                goods.setGooddesc(entity.getGooddesc());
                goods.setImgurl(entity.getImgurl());
                cartGoods.add(goods);
            }
            // The adapter is created once per successful reply, after the whole list has been
            // built.
            adapter = new CartAdapter(this, cartGoods, totalNumView, totalMoneyView);
            recyclerView.setAdapter(adapter);
        }
    }

    private void loadGoodsList() {
        OkHttpUtils.post()
                .url("http://server.example:8080/acs/apporder/listGoodsordergoods")
                .addParams("gettype", "waterandgoods")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(OptionGoodsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        parseGoodsList(response);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_option_goods);
        ActivityHelper.setupStatusBar(this);
        backButton = (ImageView) findViewById(R.id.optiongoods_iv_back);
        saveButton = (TextView) findViewById(R.id.optiongoods_tv_save);
        recyclerView = (RecyclerView) findViewById(R.id.optiongoods_rv);
        totalNumView = (TextView) findViewById(R.id.optiongoods_totalnum);
        totalMoneyView = (TextView) findViewById(R.id.optiongoods_totalmoney);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setupListeners();
        // The request starts after the listeners are attached, so save already works while loading
        // and relies on the null-adapter check.
        loadGoodsList();
    }
}
