/*
 * Polls the server for the number of new orders for the logged-in user and alerts when that number
 * rises above the last stored value. onCreate reads the poll interval and user id from
 * preferences, prepares the alert sound and schedules the first poll one interval later. Each
 * response or error schedules the next poll, so polls run one at a time and the interval counts
 * from the end of each request. notifyNewOrders compares the returned count with the stored one,
 * saves the new count, plays five seconds of sound and posts one notification per new order.
 */
package com.selsaro.aoxingclient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.IsHasNewNum;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * Polls the server for new orders and plays a sound and posts notifications when the count grows.
 */
public class MyServiceOfAudio extends Service {

    /**
     * Raw resource ids of alert sounds; only the first entry is used, when the player is created.
     */
    static final int[] alertSounds = new int[]{
            R.raw.bigben,
    };

    private String userId;
    private NotificationManager notificationManager;
    /**
     * Created while the service is being constructed, so polls, rescheduling and the sound pause
     * run on that thread's looper.
     */
    Handler handler = new Handler();
    private String orderUrl;
	// Set while no poll request is in flight
	private boolean canPoll=true;
	// Set once the service is destroyed: a request still in flight then neither alerts nor polls again
	private boolean destroyed;
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (canPoll && !destroyed) {
				canPoll=false;
				OkHttpUtils.post().url(orderUrl).addParams("vdef11", userId).build().execute(
						new StringCallback() {
							@Override
							public void onAfter() {
								super.onAfter();
							}

							@Override
							public void inProgress(float progress) {
							}

							@Override
							public void onResponse(String response) {
								// After onDestroy the media player has been released, so the alert
								// is skipped. The reschedule still happens, but the runnable then
								// returns at once because destroyed is set.
								if (!destroyed) {
									notifyNewOrders(response);
								}
								canPoll=true;
								handler.postDelayed(pollRunnable, pollIntervalMs);
							}

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
							}

							@Override
							public void onError(Request request, Exception e) {
								Toast.makeText(MyServiceOfAudio.this, "网络异常", Toast.LENGTH_SHORT).show();
								canPoll=true;
								handler.postDelayed(pollRunnable, pollIntervalMs);
							}
						});
            }
        }
    };
    private long pollIntervalMs;

    /**
     * Acts only when result equals "success". The stored numofmyneworder count is the baseline,
     * taken as 0 when empty or missing. It is overwritten with the current count even when the
     * count went down, so a later rise is measured from the lower value. E.g. stored 3 and
     * response 5 gives two notifications; stored 5 and response 2 gives no alert, and 2 becomes
     * the baseline.
     */
    private void notifyNewOrders(String response) {
        Gson gson = new Gson();
        IsHasNewNum isHasNewNum = gson.fromJson(response, IsHasNewNum.class);
        Log.e("111111111111", "111111111111111");
        String result = isHasNewNum.getResult();
        int currentNum = 0;
        int oldNum = 0;
        if ("success".equals(result)) {
            currentNum = Integer.parseInt(isHasNewNum.getNum());
            if ("".equals(PrefsUtil.getString(this, "numofmyneworder")) || PrefsUtil.getString(this, "numofmyneworder") == null) {
                oldNum = 0;
            } else {
                oldNum = Integer.parseInt(PrefsUtil.getString(this, "numofmyneworder"));
            }
            //存入最新值，覆盖旧值
            PrefsUtil.putString(this, "numofmyneworder", "" + currentNum);
            if (currentNum > oldNum) {

                // Plays the shared player and schedules a pause and rewind to the start after 5000
                // ms, so the next alert plays from the beginning.
                mediaPlayer.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                    }
                }, 5 * 1000);
				// Always positive here, because currentNum > oldNum was just checked.
				int newNum = currentNum - oldNum;
                for (int i = 0; i < newNum; i++) {
					//新订单提醒
					Notification notification = new NotificationCompat.Builder(this)

					.setSmallIcon(R.drawable.logo)

					.setContentTitle("一会见")

					.setContentText("你有1个新订单，请及时处理~")

					.setSound(RingtoneManager.getActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION))


					.setAutoCancel(true)


					.build();

					notificationManager.notify(i, notification);
				}
			}
        }
    }
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
        // getordertime must hold a number of milliseconds; parseLong throws if it is empty or not
        // numeric. The same value is both the first delay and the gap between polls.
        pollIntervalMs = Long.parseLong(PrefsUtil.getString(this, "getordertime"));
		Log.e("bbbb==", pollIntervalMs + "");

        String login_state = PrefsUtil.getString(this, "login_state");
        // The user id is read only once, here, so a login change after the service starts is not
        // seen by the polls.
        if ("".equals(login_state) || login_state == null) {
            userId = "未登录";
        } else {
            Gson gson = new Gson();
            LoginBackBean loginBackBean = gson.fromJson(login_state, LoginBackBean.class);
            userId = loginBackBean.getList().get(0).getUSER_ID();
        }
        orderUrl = "http://api.example:8080/acs/apporder/numNew";


        mediaPlayer = MediaPlayer.create(this, alertSounds[0]);

        handler.postDelayed(pollRunnable, pollIntervalMs);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
		destroyed = true;
		// Removing callbacks with a null token cancels both the next scheduled poll and any
		// pending sound pause before the player is stopped and released.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.stop();
		mediaPlayer.release();
    }
}
