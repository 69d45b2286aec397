/*
 * Shows the logged-in user's avatar, member name, nickname and phone, all read from the login JSON
 * stored under "login_state", and lets the user change the avatar. Tapping the avatar opens a
 * dialog to choose camera or album. Either result goes to the system crop screen, and the cropped
 * bitmap is encoded as a PNG data URI and posted with the user name. On a "success" reply the new
 * bitmap is shown and the returned head path is written back into the stored login JSON. An
 * "updatenickname" broadcast rereads the stored JSON; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.EditPicBack;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.ImageLoader;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.Request;

public class PersonInfoActivity extends Activity {

	private ImageView backButton;
	private ImageView avatarView;
	private TextView vipNameTv;
	private TextView nicknameTv;
	private TextView phoneTv;

	/**
	 * Replaced each time the avatar is tapped; handleEditResult closes whichever one is current
	 * once the upload reply arrives.
	 */
	private AlertDialog dialog;
	private TextView cameraTv;
	private TextView albumTv;

	/**
	 * Holds the last cropped image from the crop result until the upload reply, so
	 * handleEditResult can show it without loading the server's path.
	 */
	private Bitmap avatarBitmap;

	// 更新用户的昵称，广播接受者，跨activity
	private BroadcastReceiver nicknameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("updatenickname")) {
				refreshUserInfo();
			}
		}
	};

	// 设置状态栏系列方法——start
	public static void setStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			setStatusBarTranslucent(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_color);
	}

	@TargetApi(19)
	private static void setStatusBarTranslucent(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// 设置状态栏系列方法——end

	private void handleEditResult(String response) {
		Gson gson = new Gson();
		EditPicBack editPicBack = gson.fromJson(response, EditPicBack.class);
		if ("success".equals(editPicBack.getResult())) {
			// 上传成功
			ImageLoader.loadBitmap(PersonInfoActivity.this, avatarBitmap, avatarView);

			// The whole login JSON is read, changed and written back, so the other fields saved in
			// it are kept.
			String info = PrefsUtil.getString(PersonInfoActivity.this, "login_state");
			LoginBackBean loginBackBean = new Gson().fromJson(info, LoginBackBean.class);
			loginBackBean.getList().get(0).setHEAD_PATH(editPicBack.getHEAD_PATH());

			// toJson
			String jsonString = new Gson().toJson(loginBackBean);
			PrefsUtil.putString(PersonInfoActivity.this, "login_state", jsonString);

			dialog.cancel();
		} else {
			Toast.makeText(this, "修改头像失败", Toast.LENGTH_SHORT).show();
			dialog.cancel();
		}
	}

	private void setListeners() {
		// 返回
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 点击头像更换头像
		avatarView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final View alertView = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.cameraandxiangce, null);
				cameraTv = (TextView) alertView.findViewById(R.id.camera_tv);
				albumTv = (TextView) alertView.findViewById(R.id.xiangce_tv);
				dialog = new AlertDialog.Builder(PersonInfoActivity.this).setView(alertView).show();

				// 相机
				cameraTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Launching capture is wrapped in try, so a failure to start the camera
						// shows the permission toast. The photo is written to head.jpg at the root
						// of external storage, and request code 2 makes onActivityResult crop that
						// same file.
						try {
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
							startActivityForResult(cameraIntent, 2);
						} catch (Exception e) {
							Toast.makeText(PersonInfoActivity.this, "相机无法启动，请先开启相机权限", Toast.LENGTH_LONG).show();
						}

					}
				});

				// 相册
				albumTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Request code 1; the picked image's URI comes back as the result data.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 1);

					}
				});

			}
		});

		vipNameTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(PersonInfoActivity.this, "会员名用来登录的，不能更改", Toast.LENGTH_SHORT).show();
			}
		});

		nicknameTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, UpdataNicknameActivity.class);
				startActivity(intent);
			}
		});

		phoneTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(PersonInfoActivity.this, "手机号绑定后，只能通过申请换绑", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Parses the stored login JSON and fills the four views from its first list entry; it runs
	 * once at creation and again on each nickname broadcast.
	 */
	private void refreshUserInfo() {
		String info = PrefsUtil.getString(this, "login_state");
		LoginBackBean loginBackBean = new Gson().fromJson(info, LoginBackBean.class);

		ImageLoader.load(this, loginBackBean.getList().get(0).getHEAD_PATH(), avatarView);
		vipNameTv.setText(loginBackBean.getList().get(0).getUSERNAME());
		nicknameTv.setText(loginBackBean.getList().get(0).getNAME());
		phoneTv.setText(loginBackBean.getList().get(0).getPHONE());

	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.personinfo_iv_back);
		avatarView = (ImageView) findViewById(R.id.personinfo_roundimageview);
		vipNameTv = (TextView) findViewById(R.id.personinfo_tv_vipname);
		nicknameTv = (TextView) findViewById(R.id.personinfo_tv_nickname);
		phoneTv = (TextView) findViewById(R.id.personinfo_tv_phonenum);
	}

	/**
	 * 将bitmap转成String
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT breaks the
		// output into lines of 76 characters.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapBytes = baos.toByteArray();
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
	}

	public void registerNicknameReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatenickname");
		registerReceiver(nicknameReceiver, filter);
	}

	/**
	 * Asks the crop activity for a 1:1 crop at 150 by 150. "return-data" makes it return the
	 * bitmap in the "data" extra, which case 3 reads, and request code 3 routes that result back
	 * to onActivityResult.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 裁剪完成也会回来这个方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and album results both lead to cropImage and are ignored unless RESULT_OK; only
		// the crop result leads to an upload.
		switch (requestCode) {

		case 1:// 相册
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;

		case 2:// 相机
			if (resultCode == RESULT_OK) {
				// 进行裁剪
				cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/head.jpg")));
			}
			break;

		case 3:// 裁剪
			// This case does not look at resultCode. It goes ahead whenever a "data" bitmap is
			// present, so a crop that returns no data does nothing.
			if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
				final Bundle extras = data.getExtras();
				avatarBitmap = extras.getParcelable("data");

				// 将bitmap转成base64，上传服务器
				String base64BitmapString = bitmapToBase64(avatarBitmap);
				// The server receives a data URI: the "data:image/png;base64," prefix followed by
				// the encoded PNG.
				String sdBase64 = "data:image/png;base64," + base64BitmapString;

				Log.e("1111111", sdBase64);

				// 准备用户名、base64编码的String
				String info = PrefsUtil.getString(PersonInfoActivity.this, "login_state");
				// The stored login JSON supplies the user name, sent as "USERNAME" alongside the
				// data URI as "HEAD_PATH".
				LoginBackBean loginBackBean = new Gson().fromJson(info, LoginBackBean.class);

				// 请求后台更改用户信息
				OkHttpUtils.post().url("http://server.example:8080/acs/appuser/editHeadPath").addParams("USERNAME", loginBackBean.getList().get(0).getUSERNAME())
						.addParams("HEAD_PATH", sdBase64).build().execute(new StringCallback() {
							@Override
							public void onResponse(String response) {
								Log.e("999", response);
								handleEditResult(response);
							}

							@Override
							public void onAfter() {
								super.onAfter();
								setTitle("Sample-okHttp");
								Log.e("3333", "onAfter:");
							}

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								setTitle("loading...");
								Log.e("2222", "onbefore");
							}

							@Override
							public void onError(Request request, Exception e) {
								Log.e("4444", "onerror");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(PersonInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void inProgress(float progress) {

							}
						});

			}
			break;
		}
		// super receives every result after the switch, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加activity到集合，用来管理activity
		MyApplication.getInstance().addActivity(this);
		setStatusBar(PersonInfoActivity.this);
		setContentView(R.layout.person_info);

		// 注册接受改变昵称的广播
		registerNicknameReceiver();

		initViews();
		// Needs the views found by initViews, so the order of these calls matters.
		refreshUserInfo();
		setListeners();

	}

	// 重写销毁方法
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerNicknameReceiver in onCreate, so the receiver lives only as long as
		// this activity.
		unregisterReceiver(nicknameReceiver);
	}

}
