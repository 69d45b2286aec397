/*
 * Shows a monthly order-goods statistics screen: a year and month selector above a list of twenty
 * fixed data rows. onCreate finds the views, builds the year and month popups, wires the click
 * listeners and then fills the rows, in that order because each later step uses fields set by the
 * earlier ones. The selected period lives in selectedYear and selectedMonth, which are shared by
 * the popups' radio listeners, the up/down stepping buttons and the two TextViews that display
 * them. Each radio button's view id is set to its own year or month number, so a checked id
 * doubles as the selected value.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;

/**
 *
 *
 * 描述：月度订货统计 table
 *
 **/
public class OrderGoddsTableActivity extends Activity {

    private ImageView backButton;  // 返回退出当前页面 按钮
    private Button upButton, downButton; // 时间选择 上下翻页 button
    private TextView yearText, monthText; // 年份 月份 TextView
    private PopupWindow yearPopup, monthPopup; // 年份 月份 popupwindow
    private RadioGroup yearGroup, monthGroup; // 年份 月份 popupwindow 中的 RadioGroup
    private LinearLayout dataAreas , timeLayout ; // 数据区域Layout  和 时间选择区域Layout

    /**
     * Months run from 1 to maxMonth inclusive. selectedMonth starts at 1 and is changed by the
     * month popup and by the up/down buttons.
     */
    private int maxMonth = 12, selectedMonth = 1; // popwindow 数据范围 最大月份12月  默认月份  最小月份1月
    // 目前为静态数据
    private int maxYear = 2032, selectedYear = 2017;  // 年份最大值 与 默认年份 ， 最小年份为2017 目前静态数据

    /**
     * 年份 选择 popupwindow  进行初始化操作
     */
    private void initYearPopup() {
        // The popup layout is inflated without a parent so that the PopupWindow owns it. The same
        // layout backs both popups, but each popup gets its own inflated instance.
        View view = getLayoutInflater().inflate(R.layout.floor_pop_menu, null, false);
        yearPopup = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it instead of
        // passing through to the screen.
        yearPopup.setFocusable(true);
        yearPopup.setOutsideTouchable(true);
        yearPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        yearGroup = (RadioGroup) view.findViewById(R.id.rg_floors);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * 静态初始化年份
         */
        for (int index = 2017; index <= maxYear; index++) {
            // Each button is inflated without a parent and added to the group. Its id equals the
            // year, e.g. 2020, which onCheckedChanged and check(selectedYear) in
            // openOrCloseYearPopup rely on.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.floor_radiobutton_item, null);
            radioButton.setText(" " + index);
            radioButton.setId(index);
            yearGroup.addView(radioButton);
            // The change listener is registered only after this loop, so checking the default year
            // here fires no callback and yearText keeps its layout text.
            if (index == selectedYear) {
                radioButton.setChecked(true);
            }
        }
        /**
         * 选定年份 进行 年份选择 TextView 的更新
         */
        yearGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Because of setId(index), checkedId is the year itself, e.g. 2019, so it is
                // stored and shown without any lookup.
                selectedYear = checkedId ;
                yearText.setText("" + selectedYear);
            }
        });
    }

    /**
     * 月份 选择 popupwindow  进行初始化操作
     */
    private void initMonthPopup() {
        View view = getLayoutInflater().inflate(R.layout.floor_pop_menu, null, false);
        monthPopup = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        monthPopup.setFocusable(true);
        monthPopup.setOutsideTouchable(true);
        monthPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        monthGroup = (RadioGroup) view.findViewById(R.id.rg_floors);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * 静态初始化月份
         */
        for (int index = 1; index <= maxMonth; index++) {
            // This is the same scheme as the year popup: the button id equals the month number 1
            // to 12, and that id is later checked and read back as the month.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.floor_radiobutton_item, null);
            radioButton.setText(" " + index);
            radioButton.setId(index);
            monthGroup.addView(radioButton);
            // This runs before the listener is attached, so marking month 1 does not touch
            // monthText.
            if (index == selectedMonth) {
                radioButton.setChecked(true);
            }
        }
        /**
         * 选定月份 进行 月份选择 TextView 的更新
         */
        monthGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the month number, because each button's id was set to its index.
                selectedMonth = checkedId ;
                monthText.setText("" + selectedMonth);
            }
        });
    }

    /**
     * 动态 添加 显示 数据
     */
    private void addDataRows(){
        // Adds 20 rows, each preceded by a gray divider, so dataAreas ends up with 40 added
        // children.
        for (int i = 0; i < 20; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));

            /**
             * 创建视图
             */
            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.wr_area_item, null);
            TextView order = (TextView) row.findViewById(R.id.ordergood_num);
            TextView time = (TextView) row.findViewById(R.id.ordergoods_time);
            TextView water1 = (TextView) row.findViewById(R.id.water001);
            TextView water2 = (TextView) row.findViewById(R.id.water002);
            TextView water3 = (TextView) row.findViewById(R.id.water003);
            TextView water4 = (TextView) row.findViewById(R.id.water004);
            TextView water5 = (TextView) row.findViewById(R.id.water005);
            TextView total = (TextView) row.findViewById(R.id.ordergood_totalnum);
            /**
             * 设置文字显示   静态数据 目前为静态数据
             */
            order.setText("" + i);
            time.setText("2017/5/4");
            water1.setText("10");
            water2.setText("20");
            water3.setText("30");
            water4.setText("40");
            water5.setText("50");
            // The total shown is the sum of the five water values: 10+20+30+40+50 = 150.
            total.setText("150");

             // 创建分割线
            View lineGray = getLayoutInflater().inflate(R.layout.line_gray,null);
            // The divider is added before its row, so the list starts with a divider and has none
            // after the last row.
            dataAreas.addView(lineGray);
            dataAreas.addView(row);
        }
    }

    private void bindClickListeners() {
        /**
         * 返回按钮
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 年份 时间选择 按钮
         */
        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the year text toggles the year popup, anchored just below the tapped
                // view.
                openOrCloseYearPopup(v);
            }
        });
        /**
         * 月份 时间选择 按钮
         */
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseMonthPopup(v);
            }
        });
        /**
         *  时间拨动  上
         */
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one month, and at December rolls to January of the next year, e.g.
                // 2017/12 becomes 2018/1. At maxYear/12 neither branch runs and nothing changes.
                if (selectedMonth < maxMonth) {
                    monthText.setText("" + (++selectedMonth));
                } else if (selectedYear < maxYear) {
                    // The pre-increment updates the field before it is displayed, so the text and
                    // state always match.
                    yearText.setText("" + (++selectedYear));
                    selectedMonth = 1;
                    monthText.setText("1");
                }
            }
        });
        /**
         * 时间拨动  下
         */
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 月份大于1时 月份减一 ，否则 切换到上一年的12月
                 */
                if (selectedMonth > 1) {
                    // Steps back one month, and at January rolls to December of the previous year,
                    // e.g. 2018/1 becomes 2017/12. At 2017/1 nothing changes.
                    monthText.setText("" + (--selectedMonth));
                } else if (selectedYear > 2017) {
                    yearText.setText("" + (--selectedYear));
                    selectedMonth = maxMonth;
                    monthText.setText("12");
                }
            }
        });
    }

    /**
     *  额外初始化设定 （当前为空）
     */
    private void initExtras() {

    }

    /**
     * 初始化view
     */
    private void findViews() {
        backButton = (ImageView) findViewById(R.id.ordergoodstable_back);  // 返回按钮
        upButton = (Button) findViewById(R.id.ordergoodstable_btn_up);  //向上拨动 时间按钮
        yearText = (TextView) findViewById(R.id.ordergoodsyear); // 时间选择 年份
        monthText = (TextView) findViewById(R.id.ordergoodsmonth); // 时间选择 月份
        downButton = (Button) findViewById(R.id.ordergoodstable_btn_down);  // 向下拨动时间按钮
        dataAreas = (LinearLayout) findViewById(R.id.ordergoodstable_data_areas); // 数据显示区域
        timeLayout = (LinearLayout) findViewById(R.id.ordergood_ll_time) ; // 时间选择区域
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status and navigation bars are made translucent so the layout can draw behind them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_godds_table);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // findViews must run first, because the popup builders and listener bindings dereference
        // the fields it sets, and addDataRows needs dataAreas.
        findViews();
        initExtras();
        initYearPopup();
        initMonthPopup();

        bindClickListeners();

        addDataRows();
    }


    /**
     * 年份 选择响应 popwindow  进行显示
     *
     * @param view
     */
    public void openOrCloseYearPopup(View view) {
        if (yearPopup.isShowing()) {
            yearPopup.dismiss();
        } else {
            yearPopup.showAsDropDown(view);
            // The up/down buttons change selectedYear without touching the radio group, so
            // checking it each time the popup opens brings the group back in step. If the id
            // differs from the current one, onCheckedChanged fires and rewrites yearText with the
            // same value.
            yearGroup.check(selectedYear);
        }
    }

    /**
     * 月份 选择响应 popwindow  进行显示
     *
     * @param view
     */
    public void openOrCloseMonthPopup(View view) {
        if (monthPopup.isShowing()) {
            monthPopup.dismiss();
        } else {
            monthPopup.showAsDropDown(view);
            // This re-syncs the month group with selectedMonth, which the stepping buttons may
            // have changed while the popup was closed.
            monthGroup.check(selectedMonth);
        }
    }


}
