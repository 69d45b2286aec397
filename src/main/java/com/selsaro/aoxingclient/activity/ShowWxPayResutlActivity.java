/*
 * Shows a message handed over in the intent extras "showmsg_title", "showmsg_message" and
 * "showmsg_thumb_data" in two TextViews and an ImageView, and the back arrow closes the screen
 * with finish().
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.view.MyApplication;

//显示微信要求展示的消息:标题、内容和缩略图
public class ShowWxPayResutlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_show_wx_pay_result);
        ActivityHelper.setupStatusBar(this);
        findViewById(R.id.showwx_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.showwx_tv_title)).setText(getIntent().getStringExtra("showmsg_title"));
        ((TextView) findViewById(R.id.showwx_tv_message)).setText(getIntent().getStringExtra("showmsg_message"));
        // The thumbnail extra is optional. When it is absent, the ImageView keeps what the layout
        // gives it. When it is present, decodeByteArray decodes the whole array from offset 0.
        byte[] thumb = getIntent().getByteArrayExtra("showmsg_thumb_data");
        if (thumb != null) {
            ((ImageView) findViewById(R.id.showwx_iv_thumb)).setImageBitmap(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        }
    }
}
