/*
 * Builds and submits a new customer order from goods passed in as JSON in the "goodsList" intent
 * extra. onCreate binds the views and listeners, rebuilds the cart total, and asynchronously
 * fetches the floor-fee standard. The customer comes either from a picker activity result or from
 * preference keys read in onStart. The save button validates customer, time, delivery mode and the
 * floor data, adds an elevator fee per bottled-water line when the floor is at or above the
 * standard and there is no elevator, then posts the order. Both outcomes of a server reply close
 * the screen.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.AddOrderAdapter;
import com.selsaro.aoxingclient.bean.AxGoodsInCart;
import com.selsaro.aoxingclient.bean.FloorStardar;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.DatePickerDialog;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AddOrderActivity extends Activity{

    private  ImageView backView;
    private  TextView saveView;
    private EditText remarkEdit;
    private TextView customView;//客户选择
    private TextView preTimeView;//预约时间
    private TextView getStyleView;//配送方式
    private TextView addGoodsView;//添加商品
    private TextView getSelfView;//配送自提
    private TextView getAutoView;
    private RecyclerView goodsRecyclerView;//商品展示
    private AddOrderAdapter goodsAdapter;
    private String userId;
    private String customerId,customerName;//客户id,name
    private String hasElevator;//是否有电梯  为"无"的话，要对电梯费进行处理
    private String floorNum;//楼层数，超过标准要对电梯费进行处理
    /**
     * Shared with bindGetStyleListeners so the two option rows can close the picker; a new dialog
     * replaces it every time the picker is opened.
     */
    private android.support.v7.app.AlertDialog dialog;//配送方式弹出框
    /**
     * Stays null until the floor-money request succeeds, and the save handler refuses to submit
     * while it is null.
     */
    private String standardFloor;//标准楼层
    private double standardMoney;//标准收费
    private List<AxGoodsInCart> goodsList=new ArrayList<>();
    /**
     * Guards against double submission; set when save starts, cleared on each validation failure
     * and on a network error, and left set on a server reply because the screen finishes then.
     */
    private boolean submitting;
    /**
     * 定义输出日期时间的格式
     */
    private static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 将毫秒时间格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(Long datetime) {
        // A new formatter is built per call, so it uses the device's default locale and time zone
        // and is never shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        return sdf.format(datetime);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        submitting = false;
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.addorder);
        ActivityHelper.setupStatusBar(this);
        // The views must be looked up before listeners are bound and before loadOrderData writes
        // the total label and the adapter, or those calls would hit null fields.
        initViews();
        bindClickListeners();
        loadOrderData();
    }

    private void loadOrderData() {
        //恢复登录状态
        String loginstate=PrefsUtil.getString(this, "login_state");
        // The empty-string check comes first, so a null login state falls through to the null test
        // and nothing is loaded.
        if (!"".equals(loginstate)&&loginstate!=null){
            LoginBackBean userBean=new Gson().fromJson(loginstate,LoginBackBean.class);
            // The user id is taken from the first entry of the login reply's list and is sent
            // later as vdef11.
            userId=userBean.getList().get(0).getUSER_ID();
            String goodsListStr = getIntent().getStringExtra("goodsList");
            if (!TextUtils.isEmpty(goodsListStr)) {
                // The empty default list is replaced only when the extra holds text, so a missing
                // extra gives an empty cart and a zero total.
                goodsList = new Gson().fromJson(goodsListStr, new TypeToken<List<AxGoodsInCart>>(){}.getType());
            }
            int totalnum = 0;
            double totalmoney = 0;
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // Quantity and money are summed over every line, e.g. 3 × 10.5 plus 1 × 4 gives 4
            // items and 35.5, shown as "合计： 4件 ￥35.50".
            for (int i=0;i<goodsList.size();i++){
                totalnum+=goodsList.get(i).getCount();
                totalmoney+=goodsList.get(i).getCount()*goodsList.get(i).getPrice();
            }
            addGoodsView.setText("合计： " + totalnum + "件 ￥" +decimalFormat.format( totalmoney));
            // The adapter receives the same total label and the same list instance that the save
            // handler later reads back through getGoods.
            goodsAdapter=new AddOrderAdapter(AddOrderActivity.this,goodsList,addGoodsView);
            goodsRecyclerView.setAdapter(goodsAdapter);
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(AddOrderActivity.this, OrientationHelper.VERTICAL, false));
            //楼层费标准获取网络请求
            OkHttpUtils.post()
                    .url("http://server.example:8080/acs/appstandard/floormoney")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request call) {
                            super.onBefore(call);
                            setTitle("loading...");
                            Log.e("2222","onbefore");
                        }
                        @Override
                        public void inProgress(float progress) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // Until this reply is parsed, standardFloor stays null and
                            // standardMoney stays 0.
                            applyFloorStandard(response);
                        }

                        @Override
                        public void onError(Request call, Exception e) {
                            Log.e("4444","onerror");
                            // The toast is posted through runOnUiThread so it is shown on the main
                            // thread.
                            AddOrderActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // UI 代码
                                    Toast.makeText(AddOrderActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            setTitle("Sample-okHttp");
                            Log.e("3333","onAfter:");
                        }
                    });
        }
    }

    //获取楼层收费标准
    private void applyFloorStandard(String response) {
        // The floor field is kept as text and is parsed as an integer only at save time, next to
        // the customer's floor.
        FloorStardar stardar=new Gson().fromJson(response,FloorStardar.class);
        standardFloor=stardar.getFloor();
        standardMoney=stardar.getMoney();
    }

    //配送方式监听
    private void bindGetStyleListeners() {
        // This must run after getSelfView and getAutoView are taken from the freshly inflated
        // picker layout, because each opening of the picker creates new rows.
        getSelfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStyleView.setText("自提");
                // The dialog field is assigned only after this binding, but a row can be tapped
                // only once the dialog is shown, so it is set by then.
                dialog.cancel();
            }
        });
        getAutoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStyleView.setText("配送");
                dialog.cancel();
            }
        });
    }

    //提交订单返回信息处理
    private void handleSubmitResult(String response) {
        // Success is recognised only by the exact result "success"; any other value shows the
        // failure toast, and both paths finish the activity.
        PsdYanZhengBean backBean = new Gson().fromJson(response, PsdYanZhengBean.class);
        if ("success".equals(
                backBean.getResult())) {
            Toast.makeText(AddOrderActivity.this, "订单添加成功", Toast.LENGTH_SHORT).show();

            finish();
        } else {
            Toast.makeText(AddOrderActivity.this, "订单添加失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //设置点击监听
    private void bindClickListeners() {


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        preTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the current time, and the chosen value is shown through
                // formatDate.
                DatePickerDialog dialog = new DatePickerDialog(AddOrderActivity.this, System.currentTimeMillis());
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(AlertDialog dialog, long millisecond) {
                        preTimeView.setText(formatDate(millisecond));
                    }
                });
                dialog.show();

            }
        });

        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddOrderActivity.this,SelectCustomForAddOrderActivity.class);
                // The reply is handled in onActivityResult, which looks only at the result code
                // and not at this request code 0.
                startActivityForResult(intent,0);
            }
        });

        getStyleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is inflated again on every tap, so the option-row fields always point
                // at the rows of the newest dialog.
                View view= LayoutInflater.from(AddOrderActivity.this).inflate(R.layout.ordergoosegetstyle,null);
                getSelfView= (TextView) view.findViewById(R.id.ordergoosegetstyle_tv_getself);
                getAutoView= (TextView) view.findViewById(R.id.ordergoosegetstyle_tv_getauto);
                bindGetStyleListeners();
                dialog = new android.support.v7.app.AlertDialog.Builder(AddOrderActivity.this).setView(view).show();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while a request is in flight returns at once.
                if (!submitting) {
                    submitting = true;
                } else {
                    return;
                }
                // "选择" is the placeholder text, so a label still showing it means no customer has
                // been picked.
                if ("选择".equals(customView.getText().toString())) {
                    Toast.makeText(AddOrderActivity.this, "客户不能为空", Toast.LENGTH_SHORT).show();
                    submitting = false;
                    return;
                }

                final String preTime=preTimeView.getText().toString();
                if("".equals(preTime)||"选择".equals(preTime)){
                    Toast.makeText(AddOrderActivity.this, "预约时间不能为空", Toast.LENGTH_SHORT).show();
                    submitting = false;
                    return;
                }
                final String getStyle=getStyleView.getText().toString();
                if("".equals(getStyle)||"选择".equals(getStyle)){
                    Toast.makeText(AddOrderActivity.this, "配送方式不能为空", Toast.LENGTH_SHORT).show();
                    submitting = false;
                    return;
                }

                String remark=remarkEdit.getText().toString();
                Log.e("tttttttt",customerId+"==="+preTime+"==" +
                        ""+remark+"=="+goodsList.toString());
                // The goods and their total are read back from the adapter, so any changes made in
                // the list are what get submitted.
                final List<AxGoodsInCart> list=goodsAdapter.getGoods();//商品集合
                String amountmoney=goodsAdapter.calcTotal();//订单中商品总费用
                Gson gson = new Gson();
                String goodsData = gson.toJson(list);
                // The goods array is wrapped as the value of a data key and sent as the jsonStr
                // form field.
                final String jsonStr = "{data:" + goodsData + "}";

                String express_way=getStyleView.getText().toString();//配送方式
                Log.e("11111111","{data:"+goodsData+"}"+"++++++++++++"+customerId+"====" +
                        ""+preTime+"====="+remark+"=="+express_way);
                //电梯费处理
                int num=0;//桶装水数量
                // This counts list entries whose category is bottled water, one per entry,
                // whatever that entry's count.
                for (int i=0;i<list.size();i++){
                    if ("桶装水".equals(list.get(i).getGoodcla())){
                        num++;
                    }
                }
                // Floor, elevator and standard are checked before any arithmetic, because the
                // parse calls below need all three.
                if ("".equals(floorNum)||floorNum==null){
                    Toast.makeText(AddOrderActivity.this, "客户缺少楼层信息，无法提交订单", Toast.LENGTH_SHORT).show();
                    submitting = false;
                    return;
                }
                if ("".equals(hasElevator)||hasElevator==null){
                    Toast.makeText(AddOrderActivity.this, "客户缺少电梯信息，无法提交订单", Toast.LENGTH_SHORT).show();
                    submitting = false;
                    return;
                }
                if (standardFloor==null){
                    Toast.makeText(AddOrderActivity.this, "未获取楼层费标准，无法提交订单", Toast.LENGTH_SHORT).show();
                    submitting = false;
                    return;
                }
                // Both floor strings must be integer text here. For example, floor "6", standard
                // "5", "无", 2 water entries and standardMoney 3.0 turn "50.00" into "56.00"; on
                // floor 4, or with an elevator, the total is unchanged.
                if ( Integer.parseInt(floorNum)>= Integer.parseInt(standardFloor)&&"无".equals(hasElevator)){
                    amountmoney=new DecimalFormat("0.00").format(Double.parseDouble(amountmoney)+num*standardMoney);
                }

                Log.e("url","http://server.example:8080/acs/apporder/addOrder?userid="+customerId+"&vdef11="+userId+"&reqarrive_date="+preTime
                        +"&amountmoney="+amountmoney+"&express_way="+getStyle+"&vmemo="+remark+"&jsonStr="+jsonStr);
                // The values are sent as form parameters: customer id, logged-in user id, time,
                // final amount, delivery mode, remark and the goods JSON.
                OkHttpUtils.post()
                        .url("http://server.example:8080/acs/apporder/addOrder")
                        .addParams("userid", customerId)
                        .addParams("vdef11",userId)
                        .addParams("reqarrive_date",preTime)
                        .addParams("amountmoney",amountmoney)
                        .addParams("express_way", getStyle)
                        .addParams("vmemo", remark)
                        .addParams("jsonStr", jsonStr)

                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(Request call) {
                                super.onBefore(call);
                                setTitle("loading...");
                                Log.e("2222","onbefore");
                            }
                            @Override
                            public void inProgress(float progress) {
                            }

                            @Override
                            public void onResponse(String response) {
                                handleSubmitResult(response);
                            }

                            @Override
                            public void onError(Request call, Exception e) {
                                Log.e("4444","onerror");
                                AddOrderActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // UI 代码
                                        Toast.makeText(AddOrderActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                        // Only the network-error path clears the flag, so the user
                                        // can retry after a failed connection.
                                        submitting = false;
                                    }
                                });
                            }
                            @Override
                            public void onAfter() {
                                super.onAfter();
                                setTitle("Sample-okHttp");
                                Log.e("3333","onAfter:");
                            }
                        });
            }
        });
    }

    private void initViews() {
        backView= (ImageView) findViewById(R.id.addorder_iv_back);
        saveView= (TextView) findViewById(R.id.addorder_tv_save);
        customView= (TextView) findViewById(R.id.addorder_tv_custom);
        getStyleView= (TextView) findViewById(R.id.addorder_tv_getgoodsstyle);
        preTimeView= (TextView) findViewById(R.id.addorder_tv_pretime);
        remarkEdit= (EditText) findViewById(R.id.addorder_et_remark);
        addGoodsView= (TextView) findViewById(R.id.addorder_tv_addgoosebtn);
        goodsRecyclerView= (RecyclerView) findViewById(R.id.addorder_rv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK copies the picked customer, and it reads the floor and elevator extras
        // that the save checks depend on.
        switch (resultCode){
            case RESULT_OK:
                customerId=data.getStringExtra("pk_custdoc");
                customerName=data.getStringExtra("custname");
                customView.setText(customerName);
                floorNum=data.getStringExtra("floornum");
                hasElevator=data.getStringExtra("ishaslever");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A customer handed over through preferences is applied when the screen starts, and its
        // keys are then cleared so the same hand-off is not read again on the next start.
        if (!"".equals(PrefsUtil.getString(this,"pk_custdoc"))) {
            customerId = PrefsUtil.getString(this, "pk_custdoc");
            customerName = PrefsUtil.getString(this, "custom_name");
            floorNum = PrefsUtil.getString(this, "floornum");
            hasElevator = PrefsUtil.getString(this, "ishaslever");
            customView.setText(customerName);
            PrefsUtil.putString(this,"pk_custdoc","");
            PrefsUtil.putString(this,"floornum","");
            PrefsUtil.putString(this,"ishaslever","");
        }
    }
}
