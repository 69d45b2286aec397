/*
 * Runs the launch-time update check and then hands off to MainActivity. onCreate reads the
 * installed version name and posts a version request. If the server reports a different version
 * name, a non-cancelable dialog offers a download. The download runs on a worker thread, which
 * saves the APK to external storage, checks that its signing certificates match the installed
 * package, and opens the system installer. Declining the update, an equal version or a non-success
 * result calls uploadAccessLog instead. Its callback stores two interval values in preferences and
 * starts MainActivity. messageHandler carries worker-thread failures back to the main thread.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.AddLogBean;
import com.selsaro.aoxingclient.bean.GetVersionBean;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;

import okhttp3.Request;

public class UpdataAppActivity extends Activity {
	/**
	 * Built in the version callback when an update is offered, and cancelled by the "no" button;
	 * the "yes" path leaves it open while the progress dialog shows.
	 */
	private android.support.v7.app.AlertDialog updateDialog;
	/**
	 * Filled once in onCreate before the version request is sent, and compared as a plain string
	 * with newVersionName when the response arrives.
	 */
	private String currentVersionName;
	private String newVersionName;
	private String newVersionCode;
	private TextView yesButton;
	private TextView noButton;

	/**
	 * The field is created while the activity is constructed on the main thread, so handleMessage
	 * runs there. Code 0 means the download or install step failed and carries on to the log
	 * upload. Code 1 opens showUpgradeDialog. Code 2 skips straight to MainActivity.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
				uploadAccessLog();
				break;
			case 1:
				showUpgradeDialog();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
				startMainActivity();
				break;
			}
		}
	};

	/**
	 * @param url
	 *            下载链接地址
	 * @param pd
	 *            进度条
	 * @return 下载的文件，未挂载外部存储时为 null
	 * @throws IOException
	 *             下载或写入失败。
	 */
	public static File downloadApk(String url, ProgressDialog pd) throws IOException {
		Log.e("lujing", "11111111");
		// The APK is only fetched when external storage is mounted. Otherwise null is returned and
		// nothing is downloaded.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.e("lujing", "2222222");
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			con.setConnectTimeout(50000);
			// If the server sends no length, HttpURLConnection reports -1, and that value becomes
			// the progress maximum.
			pd.setMax(con.getContentLength());
			InputStream is = con.getInputStream();
			// The file name is fixed, so each download overwrites the previous updata.apk in the
			// storage root.
			File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Progress is the running byte count. For example, reads of 1024, 1024 and 500 bytes
			// set progress to 1024, 2048 and then 2548.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			Log.e("lujing", "3333333");
			return null;
		}
	}

	public static String intToIpAddress(int ipInt) {
		return new StringBuilder().append(((ipInt >> 0) & 0xFF)).append(".").append(((ipInt >> 8) & 0xFF)).append(".")
				.append(((ipInt >> 16) & 0xFF)).append(".").append((ipInt >> 24) & 0xFF).toString();
	}

	/**
	 * Returns null when there is no connected network, when the network is neither mobile nor
	 * Wi-Fi, or when the mobile scan finds no address.
	 */
	public static String getLocalIpAddress(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		/**
		 * 判断是否有可用网络
		 */
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			/**
			 * 判断是否是移动网络
			 */
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				try {
					// On mobile data, returns the first non-loopback IPv4 address in interface
					// enumeration order. A SocketException falls through to the null return.
					for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
							.hasMoreElements();) {
						NetworkInterface netInterface = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = netInterface.getInetAddresses(); enumIpAddr
								.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
								return inetAddress.getHostAddress();
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
				/**
				 * 判断是否是WiFi网络
				 */
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// On Wi-Fi, the address comes from WifiInfo as an int and is formatted by
				// intToIpAddress.
				return intToIpAddress(wifiInfo.getIpAddress());
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_app);
		try {
			// If the package lookup throws, currentVersionName stays null.
			currentVersionName = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The version request is sent only after currentVersionName has been read, because the
		// response handler compares against it.
		getVersion();
	}

	/**
	 * Asks the server for the latest version. Every path either shows the update dialog or reaches
	 * startMainActivity, directly or through uploadAccessLog.
	 */
	private void getVersion() {
		OkHttpUtils.post().url("http://app-server.example:8080/acs/appupdataapp/getversion").build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				final Gson gson = new Gson();
				GetVersionBean bean = gson.fromJson(response, GetVersionBean.class);
				// A result other than "success" skips the update offer and goes on to the log
				// upload.
				if ("success".equals(bean.getResult())) {
					newVersionName = bean.getVersionname();
					newVersionCode = bean.getVersioncode();
					// This is a string inequality, not an ordering, so any name that differs
					// prompts an update. For example, an installed "1.10" against a server "1.2"
					// still prompts.
					if (!currentVersionName.equals(newVersionName)) {
						View contentView = LayoutInflater.from(UpdataAppActivity.this).inflate(R.layout.isupdataapp,
								null);
						yesButton = (TextView) contentView.findViewById(R.id.isupdataapp_yes);
						noButton = (TextView) contentView.findViewById(R.id.isupdataapp_no);
						yesButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startDownload();
							}
						});
						noButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The log upload's callback opens MainActivity and finishes this
								// activity. The dialog is cancelled here so that it does not
								// outlive the activity.
								uploadAccessLog();
								updateDialog.cancel();
							}
						});
						updateDialog = new AlertDialog.Builder(UpdataAppActivity.this).setView(contentView)
								.show();
						// These are set on the dialog returned by show(), so only the two buttons
						// can close it.
						updateDialog.setCancelable(false);
						updateDialog.setCanceledOnTouchOutside(false);
					} else {
						uploadAccessLog();
					}
				} else {
					uploadAccessLog();
				}
			}

			@Override
			public void inProgress(float progress) {

			}

			@Override
			public void onAfter() {
				super.onAfter();
				UpdataAppActivity.this.setTitle("Sample-okHttp");
				Log.e("3333", "onAfter:");
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				UpdataAppActivity.this.setTitle("loading...");
				Log.e("2222", "onbefore");
			}

			@Override
			public void onError(Request request, Exception e) {
				Log.e("4444", "onerror");
				UpdataAppActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UpdataAppActivity.this,"网络异常1", Toast.LENGTH_SHORT).show();
					}
				});

				// On an update-check error the same default intervals are stored as on the
				// log-upload failure paths, and the log upload is skipped.
				PrefsUtil.putString(UpdataAppActivity.this, "locationtime", "600000");
				PrefsUtil.putString(UpdataAppActivity.this, "getordertime", "600000");
				startMainActivity();
			}
		});
	}

	/**
	 * finish() removes this screen from the back stack, so Back from MainActivity does not return
	 * to the update check.
	 */
	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packageInfo.versionName;
	}

	/**
	 * Sends the device model, a role, a username and an email to the log endpoint. Every callback
	 * outcome stores the two interval preferences and starts MainActivity.
	 */
	public void uploadAccessLog() {
		String phoneModel = android.os.Build.MODEL;
		String ip = getLocalIpAddress(this);
		String role = "";
		String username = "";
		String email = "";
		Log.e("222222222test", ip + "===" + phoneModel);

		String loginResult = PrefsUtil.getString(UpdataAppActivity.this, "login_state");
		// An empty login_state means a guest with empty username and email. Otherwise the first
		// entry of the stored login list supplies the name and email, so an empty list would throw
		// here.
		if ("".equals(loginResult) || loginResult == null) {
			role = "游客";
		} else {
			Gson gson = new Gson();
			LoginBackBean logininfo = gson.fromJson(loginResult, LoginBackBean.class);
			role = "会员";
			username = logininfo.getList().get(0).getNAME();
			email = logininfo.getList().get(0).getEMAIL();
		}

		Log.e("uploadlog111111: ", "http://app-server.example:8080/acs/appgetlog/addapplog?phone_style=" + phoneModel
				+ "&ip=" + ip + "&content=进入了app&role=" + role + "&username=" + username + "&email=" + email);
		OkHttpUtils.post().url("http://app-server.example:8080/acs/appgetlog/addapplog").addParams("phone_style", phoneModel)
				.addParams("content", "进入了app").addParams("role", role).addParams("username", username).addParams("email", email).build()
				.execute(new StringCallback() {

					@Override
					public void onAfter() {
						super.onAfter();
						UpdataAppActivity.this.setTitle("Sample-okHttp");
						Log.e("3333", "onAfter:");
					}

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						UpdataAppActivity.this.setTitle("loading...");
						Log.e("2222", "onbefore");
					}

					@Override
					public void inProgress(float progress) {

					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						AddLogBean bean = gson.fromJson(response, AddLogBean.class);
						if ("success".equals(bean.getResult())) {
							// On success, the intervals sent by the server replace the stored
							// values. Every other outcome writes "600000" to both keys.
							PrefsUtil.putString(UpdataAppActivity.this, "locationtime", bean.getTime());
							PrefsUtil.putString(UpdataAppActivity.this, "getordertime", bean.getTime2());
							startMainActivity();
						} else {
							PrefsUtil.putString(UpdataAppActivity.this, "locationtime", "600000");
							PrefsUtil.putString(UpdataAppActivity.this, "getordertime", "600000");
							startMainActivity();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						Log.e("4444", "onerror");
						UpdataAppActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								Toast.makeText(UpdataAppActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

							}
						});

						PrefsUtil.putString(UpdataAppActivity.this, "locationtime", "600000");
						PrefsUtil.putString(UpdataAppActivity.this, "getordertime", "600000");
						startMainActivity();
					}
				});
	}

	/**
	 * Hands the file to the system installer through a file URI and the APK MIME type. NEW_TASK is
	 * set because this is called from the download thread.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected void startDownload() {
		// The dialog cannot be cancelled by the user. It is dismissed only after the installer has
		// been launched.
		final ProgressDialog pd = new ProgressDialog(UpdataAppActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		// The network download and file write run off the main thread. Network calls on the main
		// thread throw NetworkOnMainThreadException.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = downloadApk("http://app-server.example:8080/uploadFiles/axclient.apk", pd);
					// Waits three seconds after the download completes, before the signature
					// check.
					sleep(3000);
					// The installer is launched only for an APK whose package name and
					// certificates match this app. A mismatch deletes the file and throws, so it
					// takes the same code 0 path as a download error. A null file from downloadApk
					// also throws here and takes that path.
					if (!hasMatchingSignature(file)) {
						file.delete();
						throw new IOException("更新包签名与当前应用不一致");
					}
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					// Any exception is reported to messageHandler, which shows the failure toast
					// on the main thread and continues with uploadAccessLog.
					Message msg = new Message();
					msg.what = 0;
					messageHandler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Returns false if the archive cannot be parsed, carries no signatures, or declares another
	 * package name. Otherwise it compares the archive's signature array with the installed one
	 * element by element and in order, so the arrays must be the same length.
	 */
	private boolean hasMatchingSignature(File file) {
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shown when messageHandler receives code 1. Confirm starts the same download as the custom
	 * dialog. Cancel goes straight to MainActivity without the log upload.
	 */
	protected void showUpgradeDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("版本升级");
		builder.setMessage("");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				startDownload();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startMainActivity();

			}
		});
		builder.create().show();
	}
}
