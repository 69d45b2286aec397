/*
 * Collects an order application: it shows the logged-in user as the orderer, the cart goods passed
 * in the launching Intent with their totals, and dialogs for choosing a province/city/district
 * address, pickup or delivery, and a payment method. onCreate finds the views, then
 * loadLoginAndGoods fills them, then bindClickListeners wires the controls. The save button
 * validates the inputs and posts the order form with the cart as JSON. handleSubmitResult then
 * either opens the wallet payment screen or finishes. The submitting flag blocks a second submit
 * while one is in flight, and getStyle, set from the Intent or by the delivery dialog, picks which
 * price field the totals use.
 */
package com.selsaro.aoxingclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.CartGoodsAdapter;
import com.selsaro.aoxingclient.bean.AddOrderForOrderGoose;
import com.selsaro.aoxingclient.bean.AxGoodsInCart;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import widget.OnWheelChangedListener;
import widget.WheelView;
import widget.adapters.ArrayWheelAdapter;

/**
 *
 *
 * 描述：  订货申请Activity
 *
 **/
public class OrderGooseApplyActivity extends BaseActivity implements OnWheelChangedListener, View.OnClickListener {
    private ImageView backButton; // 返回退出当前页 按钮
    private TextView saveButton; // 提交保存      按钮
    private TextView personNameText;     // 订货人 TextView
    private TextView cityAddressText;    // 配送地址    省市区 地址            TextView
    private EditText detailAddressEdit; // 配送地址    详细地址                EditText
    private EditText shopEdit;           // 所属网店号                          EditText  需要用户手动输入
    private TextView getStyleText;       // 配送方式    自提  配送               TextView
    private EditText remarkEdit;         // 备注信息                            EditText  用户可能输入空置
    private TextView totalText;          // 合计                               TextView
    private RecyclerView goodsRecycler;  // 商品列表                           RecyclerView
    private TextView payWayText;         // 支付方式     钱包支付 货到付款       TextView
    private TextView walletOption;       // 钱包  支付方式                      TextView
    private TextView cashOption;         // 货到付款支付方式                    TextView
    private Button confirmButton;        // 地址  省市  wheel   确定 选择       Button
    private TextView selfGetOption;      // 自提  领取 方式                     TextView
    private TextView autoGetOption;      // 配送  领取 方式                     TextView

    /**
     * 地址选择需要用到的 WheelView data参数
     */
    private WheelView provinceWheel, cityWheel, districtWheel;
    private AlertDialog
            addressDialog, getStyleDialog, payWayDialog;
    /**
     * Set to true on the first save tap, and reset on each validation failure and on a network
     * error. On a response the activity finishes, so the flag is never cleared.
     */
    private boolean submitting; // 防重提交
    /**
     * getStyle holds the codes "getbymyself" or "getbyother", not the displayed labels, while
     * payWay holds the label shown in payWayText.
     */
    private String userId, getStyle, payWay;
    private List<AxGoodsInCart> cartGoods = new ArrayList<>(); // 商品数据集
    private LoginBackBean loginInfo;      // 用户信息 （当前登录用户即为订货人）
    /**
     * These are accumulated once by loadLoginAndGoods for the displayed total. totalMoney is
     * recomputed from the cart when the order is submitted.
     */
    private int totalCount = 0;
    private double totalMoney = 0;

    /**
     * 初始化 当前系统 用户 个人信息 以及 商品 订货信息
     */
    private void loadLoginAndGoods() {
        // With no saved login the method returns early, leaving the name, totals and goods list
        // unfilled and userId null.
        String loginSaved = PrefsUtil.getString(this, "login_state");
        if ("".equals(loginSaved) || loginSaved == null) {
            return;
        }

        // Only the first entry of the saved login list is used, for both the displayed name and
        // userId.
        loginInfo = new Gson().fromJson(loginSaved, LoginBackBean.class);
        if (loginInfo.getList().get(0).getNAME() != null) {
            personNameText.setText(loginInfo.getList().get(0).getNAME());
        } else {
            personNameText.setText("");
        }

        userId = loginInfo.getList().get(0).getUSER_ID();

        Intent intent = getIntent();
        String goodsList = intent.getStringExtra("goodsList");
        Log.e("lujinggodds", goodsList);

        getStyle = intent.getStringExtra("style");
        // Without a goodsList extra the cart stays an empty list, so the total shows 0 items and
        // 0.00.
        if (!TextUtils.isEmpty(goodsList)) {
            cartGoods = new Gson().fromJson(goodsList, new TypeToken<List<AxGoodsInCart>>() {
            }.getType());
        }

        // Pickup uses getDef18 as the unit price and delivery uses getDef19. Any other style adds
        // nothing, so both totals stay 0. For example, 2 items at 12.5 plus 1 item at 10 give 3
        // items and 35.0.
        if ("getbymyself".equals(getStyle)) {
            for (int i = 0; i < cartGoods.size(); i++) {
                totalCount = totalCount + cartGoods.get(i).getCount();
                totalMoney += cartGoods.get(i).getCount() * cartGoods.get(i).getDef18();

            }
        } else if ("getbyother".equals(getStyle)) {
            for (int i = 0; i < cartGoods.size(); i++) {
                totalCount = totalCount + cartGoods.get(i).getCount();
                totalMoney += cartGoods.get(i).getCount() * cartGoods.get(i).getDef19();

            }
        }


        // The "0.00" pattern always shows two decimals, e.g. 35.0 becomes 35.00 and 7.456 becomes
        // 7.46.
        DecimalFormat df = new DecimalFormat("0.00");
        totalText.setText("合计： " + totalCount + "件 ￥" + df.format(totalMoney));

        if ("getbymyself".equals(getStyle)) {
            getStyleText.setText("自提");
        } else if ("getbyother".equals(getStyle)) {
            getStyleText.setText("配送");
        }

        // The adapter also receives totalText and the style, so the cart list can rewrite the
        // total line itself.
        goodsRecycler.setAdapter(new CartGoodsAdapter(this, cartGoods, totalText,getStyle));
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 进行本Activity 响应事件绑定
     */
    private void bindClickListeners() {
        /**
         * 保存提交按钮
         */
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All work is skipped while a submit is pending, so repeated taps send only one
                // request.
                if (!submitting) {
                    submitting = true;
                    String area = cityAddressText.getText().toString();
                    // Fields are checked in order, and the first failure shows a toast, clears
                    // submitting so the user can retry, and stops.
                    if ("".equals(area)) {
                        Toast.makeText(OrderGooseApplyActivity.this, "配送地址不能为空", Toast.LENGTH_SHORT).show();
                        submitting = false;
                        return;
                    }
                    String address = detailAddressEdit.getText().toString();
                    if ("".equals(address)) {
                        Toast.makeText(OrderGooseApplyActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                        submitting = false;
                        return;
                    }
                    String shopname = shopEdit.getText().toString();
                    String getgoosestyle = getStyleText.getText().toString();
                    // "选择" is the placeholder text of the delivery and payment labels, so still
                    // seeing it means no choice has been made.
                    if ("选择".equals(getgoosestyle)) {
                        Toast.makeText(OrderGooseApplyActivity.this, "配送方式不能为空", Toast.LENGTH_SHORT).show();
                        submitting = false;
                        return;
                    }

                    // payWay is kept in the field because handleSubmitResult reads it after the
                    // response arrives.
                    payWay = payWayText.getText().toString();

                    if ("选择".equals(payWay)) {
                        Toast.makeText(OrderGooseApplyActivity.this, "支付方式不能为空", Toast.LENGTH_SHORT).show();
                        submitting = false;
                        return;
                    }

                    String remark = remarkEdit.getText().toString();


                    // The total is recomputed by CartGoodsAdapter.totalMoney from the current cart
                    // list and getStyle, so a style picked in the dialog after loading is
                    // reflected in the sent amount.
                    totalMoney = CartGoodsAdapter.totalMoney(cartGoods, getStyle);
                    String goods = new Gson().toJson(cartGoods);
                    // The cart JSON array is wrapped as {data:[...]} with an unquoted key, and
                    // this is the string sent in the jsonStr parameter.
                    String jsonstr = "{data:" + goods + "}";
                    Log.e("11111111", "{data:" + goods + "}");



                    // This is a form-encoded POST. express_way and paywaystyle carry the displayed
                    // Chinese labels, not the getStyle code.
                    OkHttpUtils.post().url("http://server.example:8080/acs/apporder/addGoods")
                            .addParams("userid", userId)
                            .addParams("vdef2", area)
                            .addParams("userAddr", address)
                            .addParams("vdef3", shopname)
                            .addParams("express_way", getgoosestyle)
                            .addParams("vmemo", remark)
                            .addParams("amountmoney", "" + totalMoney)
                            .addParams("jsonStr", jsonstr)
                            .addParams("paywaystyle", payWay)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    // After every request, whether it succeeded or failed, the
                                    // activity title is replaced.
                                    setTitle("Sample-okHttp");
                                    Log.e("3333", "onAfter:");
                                }

                                @Override
                                public void inProgress(float progress) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("ppppppp===", response);
                                    // Parsing the response and navigating happen in
                                    // handleSubmitResult, which finishes this screen in every
                                    // branch.
                                    handleSubmitResult(response);
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    // While the request runs, the title shows a loading text.
                                    setTitle("loading...");
                                    Log.e("2222", "onbefore");
                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    Log.e("4444", "onerror");
                                    // The toast and the reset of submitting are posted to the UI
                                    // thread, so the user can tap save again after a failed
                                    // network call.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(OrderGooseApplyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                            submitting = false;
                                        }
                                    });
                                }
                            });
                }
            }
        });
        /**
         * 返回按钮
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before closing, the value "1" is stored under the preference key pager_number.
                PrefsUtil.putString(OrderGooseApplyActivity.this,"pager_number","1");
                finish();
            }
        });
        /**
         * 配送地址响应
         */
        cityAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(OrderGooseApplyActivity.this);
                // Each tap inflates a fresh picker, so the wheel and confirmButton fields are
                // reassigned to the views of the newest dialog.
                View view = inflater.inflate(R.layout.address_manager_widget, null);
                provinceWheel = (WheelView) view.findViewById(R.id.id_province);
                cityWheel = (WheelView) view.findViewById(R.id.id_city);
                districtWheel = (WheelView) view.findViewById(R.id.id_district);
                confirmButton = (Button) view.findViewById(R.id.btn_confirm);
                // Listeners are attached only after the fields are reassigned, because onChanged
                // matches the wheel against these fields by reference.
                attachWheelListeners();
                setupWheelAdapters();
                // The dialog is kept in a field so that onClick can cancel it when the confirm
                // button is tapped.
                addressDialog = new AlertDialog.Builder(OrderGooseApplyActivity.this)
                        .setView(view)
                        .show();
            }
        });
        /**
         * 配送方式 响应
         */
        getStyleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(OrderGooseApplyActivity.this);
                // A new delivery dialog is built on each tap, and its two option views are stored
                // for bindGetStyleListeners, which must run after these lookups.
                View contentView = inflater.inflate(R.layout.ordergoosegetstyle, null);
                selfGetOption = (TextView) contentView.findViewById(R.id.ordergoosegetstyle_tv_getself);
                autoGetOption = (TextView) contentView.findViewById(R.id.ordergoosegetstyle_tv_getauto);
                bindGetStyleListeners();
                getStyleDialog = new AlertDialog.Builder(OrderGooseApplyActivity.this)
                        .setView(contentView)
                        .show();
            }
        });
        /**
         * 支付方式 响应
         */
        payWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(OrderGooseApplyActivity.this);
                View contentView = inflater.inflate(R.layout.paywaysytle, null);
                // Each option writes the label that is later sent as paywaystyle and compared in
                // handleSubmitResult, then closes the dialog.
                walletOption = (TextView) contentView.findViewById(R.id.ordergoosegetstyle_tv_qb);
                cashOption = (TextView) contentView.findViewById(R.id.ordergoosegetstyle_tv_cash);
                walletOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWayText.setText("钱包支付");
                        payWayDialog.cancel();

                    }
                });
                cashOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWayText.setText("货到付款");
                        payWayDialog.cancel();
                    }
                });

                payWayDialog = new AlertDialog.Builder(OrderGooseApplyActivity.this)
                        .setView(contentView)
                        .show();

            }
        });
    }

    /**
     * 配送方式选择 响应事件
     */
    private void bindGetStyleListeners() {
        // Each option sets both the displayed label, which is what gets sent, and the getStyle
        // code, which picks the price field for the submitted total.
        selfGetOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStyleText.setText("自提");
                getStyle = "getbymyself";
                getStyleDialog.cancel();
            }
        });

        autoGetOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStyleText.setText("配送");
                getStyle = "getbyother";
                getStyleDialog.cancel();
            }
        });
    }

    /**
     * 初始化布局 view
     */
    private void findViews() {
        /**
         * 返回按钮
         */
        backButton = (ImageView) findViewById(R.id.ordergooseapply_iv_back);
        /**
         * 提交保存 按钮
         */
        saveButton = (TextView) findViewById(R.id.ordergooseapply_tv_save);
        /**
         * 订货人姓名
         */
        personNameText = (TextView) findViewById(R.id.ordergooseapply_et_ordergoosepersonname);
        /**
         * 配送地址 省市区TextView
         */
        cityAddressText = (TextView) findViewById(R.id.ordergooseapply_tv_cityaddress);
        /**
         * 配送地址 详细地址 输入EditText
         */
        detailAddressEdit = (EditText) findViewById(R.id.ordergooseapply_et_descaddress);
        /**
         * 所属网点号 Edit
         */
        shopEdit = (EditText) findViewById(R.id.ordergooseapply_et_wangdian);
        /**
         * 配送方式 TextView
         */
        getStyleText = (TextView) findViewById(R.id.ordergooseapply_tv_getgoosestyle);
        /**
         * 备注信息 Edit
         */
        remarkEdit = (EditText) findViewById(R.id.ordergooseapply_et_remark);
        /**
         * 合计 TextView
         */
        totalText = (TextView) findViewById(R.id.ordergooseapply_tv_addbtn);
        /**
         * 商品列表 RecyclerView
         */
        goodsRecycler = (RecyclerView) findViewById(R.id.ordergooseapply_rv);
        /**
         * 支付方式
         */
        payWayText = (TextView) findViewById(R.id.ordergooseapply_tv_paymoneyway);
    }


    /**
     * 省市区  选择地址 wheel  进行监听
     */
    private void attachWheelListeners() {
        // The activity itself handles wheel changes through onChanged and the confirm tap through
        // onClick.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        confirmButton.setOnClickListener(this);
    }


    /**
     * 地址 选择 wheel 进行初始化显示
     */
    private void setupWheelAdapters() {
        // loadAreaData has to fill provinceNames and the lookup maps before the province adapter
        // is built from them.
        loadAreaData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // updateCityWheel already ends by calling updateDistrictWheel, so the next call refreshes
        // the districts again for the same city.
        updateCityWheel();
        updateDistrictWheel();
    }


    /**
     * 根据当前城市 更新区县 wheel
     */
    private void updateDistrictWheel() {
        // The city is looked up in the current province's array, so selectedProvince must already
        // be set. A city with no district entry falls back to a single empty item.
        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = provinceToCities.get(selectedProvince)[pCurrent];
        String[] areas = cityToDistricts.get(selectedCity);

        if (areas == null) {
            areas = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(this, areas));
        // The district is reset to the first entry, and selectedDistrict and selectedZipcode
        // follow it.
        districtWheel.setCurrentItem(0);
        selectedDistrict = areas[districtWheel.getCurrentItem()];
        selectedZipcode = districtZipcodes.get(selectedDistrict);
    }


    /**
     * 更新cityWheel.
     */
    private void updateCityWheel() {
        // This is the same cascade one level up: the province comes from the wheel, its cities
        // fill the city wheel (or one empty item if it has none), the city resets to the first
        // entry, and then the districts refresh.
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinceNames[pCurrent];
        String[] cities = provinceToCities.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
        cityWheel.setCurrentItem(0);
        updateDistrictWheel();
    }

    /**
     * 选定地址 显示到 地址区域 TextView
     */
    private void applySelectedAddress() {
        // The three parts are joined with single spaces, e.g. province A, city B and district C
        // give "A B C".
        cityAddressText.setText(selectedProvince + " " + selectedCity + " " + selectedDistrict);
    }


    /**
     * 监听 wheel 的 改变 以做出不同处理
     *
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds both the city and district wheels, and a city change rebuilds
        // the districts. A district change only reads the district at newValue and its zipcode.
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            selectedDistrict = cityToDistricts.get(selectedCity)[newValue];
            selectedZipcode = districtZipcodes.get(selectedDistrict);
        }
    }


    /**
     *  地址选择对话框  确定按钮 响应事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the confirm button of the address dialog is routed here. It copies the selection
        // into the address text and closes the dialog.
        switch (v.getId()) {
            case R.id.btn_confirm:
                applySelectedAddress();
                addressDialog.cancel();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application instance's activity list.
        MyApplication.getInstance().addActivity(OrderGooseApplyActivity.this);

        /**
         * 防重提交
         */
        submitting = false;

        /**
         * 使布局延伸至状态栏
         */
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        /**
         * 进入页面时 始终隐藏软键盘
         */
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The content view must be set before findViews, and loadLoginAndGoods and
        // bindClickListeners both need the found views, so the three calls below must stay in this
        // order.
        setContentView(R.layout.ordergoodsapply);
        ActivityHelper.setupStatusBar(this);
        findViews();                   // 布局 View 初始化
        loadLoginAndGoods();           // 初始化登录信息 以及 订货单信息
        bindClickListeners();          // 进行响应事件绑定

    }

    /**
     * 对后台返回的数据进行处理
     *
     */
    private void handleSubmitResult(String json) {
        // A result other than "success" shows a failure toast. Every branch ends by finishing the
        // activity.
        AddOrderForOrderGoose bean = new Gson().fromJson(json, AddOrderForOrderGoose.class);
        if ("success".equals(bean.getResult())) {
            // Only wallet payment goes on to PayOfOrderGoose with the server's order id and total.
            // Cash on delivery just shows a success toast.
            if ("钱包支付".equals(payWay)) {
                String orderpk = bean.getOrderId();
                // The server returns the total as a string, which is parsed to a double for the
                // extra, e.g. "35.00" becomes 35.0.
                double totalmoney = Double.parseDouble(bean.getTotalmoney());
                Intent intent = new Intent(this, PayOfOrderGoose.class);
                intent.putExtra("orderpk", orderpk);
                intent.putExtra("totalmoney", totalmoney);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(OrderGooseApplyActivity.this, "订货申请提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(OrderGooseApplyActivity.this, "添加订货失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
