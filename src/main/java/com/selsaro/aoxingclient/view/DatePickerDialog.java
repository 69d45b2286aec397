/*
 * Shows a DatePicker above a 24-hour TimePicker in a scrolling alert dialog, both set from the
 * start time. The positive button builds a Calendar from the pickers and passes its milliseconds
 * to the listener set by setOnDateSetListener.
 */
package com.selsaro.aoxingclient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a date and a time; 确定 hands them to the listener as milliseconds.
 */
public class DatePickerDialog extends AlertDialog {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateSetListener listener;

    public interface OnDateSetListener {
        void onDateSet(AlertDialog dialog, long millisecond);
    }

    public DatePickerDialog(Context context, long millisecond) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        // Splits the given milliseconds into local-time fields. Calendar months run 0 to 11, the
        // same as DatePicker, so no shift is needed.
        calendar.setTimeInMillis(millisecond);
        datePicker = new DatePicker(context);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setView(scrollView);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, the button only closes the dialog.
                if (listener != null) {
                    Calendar picked = Calendar.getInstance();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    // set(...) keeps the milliseconds from getInstance, so zeroing them makes a
                    // pick of 14:30 give an exact minute value.
                    picked.set(Calendar.MILLISECOND, 0);
                    listener.onDateSet(DatePickerDialog.this, picked.getTimeInMillis());
                }
            }
        });
        // With a null listener the button is still added, and pressing it only dismisses the
        // dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }
}
