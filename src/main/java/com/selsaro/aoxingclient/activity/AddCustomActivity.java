/*
 * Collects a new customer's details in a form and, on save, validates them in a fixed order and
 * posts them to the saveClientfiles endpoint. Customer type, area and elevator choices come from
 * small dialogs that write fixed Chinese labels into their TextViews. The nearby address and its
 * coordinates arrive through preferences read in onStart. The user id comes from the stored login
 * JSON read in onCreate. The server reply is parsed in handleAddResult, which closes the progress
 * dialog and, on success, finishes with RESULT_OK.
 */
package com.selsaro.aoxingclient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import widget.OnWheelChangedListener;
import widget.WheelView;
import widget.adapters.ArrayWheelAdapter;

/**
 * 新增客户界面(方法A)的Activity
 */
public class AddCustomActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener {
	/**
	 * 附近地址的经纬度（传递给后台）
	 */
	private double optionLongitude,optionLatitude;
	/**
	 * Taken from the first entry of the stored login JSON, and sent as the vdef11 parameter.
	 */
	private String userId;
	private ProgressDialog progressDialog;
	/**
	 * 有无电梯
	 */
	private TextView hasElevatorView,hasOptionView,hasNotOptionView;
	/**
	 * Kept as a field so the option click handlers inside the dialog can cancel it. Those handlers
	 * run only after show() has returned and assigned it.
	 */
	private AlertDialog hasDialog;
	/**
	 * 小区Edit,楼层Edit
	 */
	private EditText apartmentEdit,floorEdit;
	/**
	 * 客户类型
	 */
	private TextView schoolView,governmentView,companyView,personalView;
	private AlertDialog styleDialog;
	/**
	 * 所属区域
	 */
	private TextView areaJxqView,areaGgqView,areaWcqView,areaJhqView;
	private AlertDialog areaDialog;
	/**
	 * 联系人,手机号Edit
	 */
	private EditText contactsEdit,phoneEdit;
	/**
	 * 详细地址Edit
	 */
	private EditText detailAddressEdit;
	/**
	 * 客户名称Edit
	 */
	private EditText customNameEdit;
	/**
	 * 客户类型
	 */
	private TextView customStyleView;
	/**
	 * 所属区域
	 */
	private TextView belongAreaView;
	/**
	 * 附近地址
	 */
	private TextView nearAddressView;
	/**
	 * 其他说明
	 */
	private EditText remarkEdit;
	/**
	 * 附近地址的内容
	 */
	private String optionAddress;
	/**
	 * 返回按钮
	 */
	private ImageView backView;
	//保存文字
	private TextView saveView;
	private AlertDialog confirmDialog;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;

	/**
	 * 查找控件
	 */
	private void findViews(){
		backView=(ImageView)findViewById(R.id.addcustom_iv_back);
		saveView=(TextView)findViewById(R.id.addcustom_tv_save);
		//客户名称
		customNameEdit=(EditText)findViewById(R.id.addcustom_et_customname);
		//客户类型
		customStyleView=(TextView)findViewById(R.id.addcunstom_tv_customstyle);
		//所属区域
		belongAreaView=(TextView)findViewById(R.id.addcustom_et_belongares);
		//联系人
		contactsEdit=(EditText)findViewById(R.id.addcustom_et_contacts);
		//手机号
		phoneEdit=(EditText)findViewById(R.id.addcustom_et_phonenum);
		//其他说明
		remarkEdit=(EditText)findViewById(R.id.addcustom_et_remark);
		//详细地址
		detailAddressEdit=(EditText)findViewById(R.id.addcustom_et_desc_address);
		//附近地址
		nearAddressView=(TextView)findViewById(R.id.addcustom_tv_nearaddress);
		//小区
		apartmentEdit=(EditText)findViewById(R.id.addcustom_et_apartment);
		//楼层
		floorEdit=(EditText)findViewById(R.id.addcustom_et_floornum);
		//有无电梯
		hasElevatorView=(TextView)findViewById(R.id.addcunstom_tv_ishaslever);
	}



	/**
	 * 设置监听器
	 */
	private void setListeners(){
	    // Launches the address picker. Its choice is picked up later in onStart through
	    // preferences, not through an activity result.
	    nearAddressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddCustomActivity.this,OptAddrActivity.class);
				startActivity(intent);
			}
		});
		//保存
		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String customName=customNameEdit.getText().toString();
				// The checks run one at a time. The first failing field shows its toast and stops
				// the save, so only one error is reported per click.
				if("".equals(customName)){
					Toast.makeText(AddCustomActivity.this,"客户名称不能为空",Toast.LENGTH_SHORT).show();
				}else{
					String customstyle=customStyleView.getText().toString();
					// "选择" is treated the same as empty, so a type must be picked in the dialog
					// before saving.
					if("".equals(customstyle)||"选择".equals(customstyle)){
						Toast.makeText(AddCustomActivity.this,"请选择客户类型",Toast.LENGTH_SHORT).show();
					}else {
						// The dialog label is mapped to the code sent as custprop: 学校 is 0, 政府 is
						// 1, 公司 is 2 and 散户 is 3. Any other text falls back to the initial "0".
						String customstylevalue="0";
						if("学校".equals(customstyle)){
							customstylevalue="0";
						}else if("政府".equals(customstyle)){
							customstylevalue="1";
						}else if("公司".equals(customstyle)){
							customstylevalue="2";
						}else if("散户".equals(customstyle)){
							customstylevalue="3";
						}
						// The area is not validated. Whatever text the view holds is sent as
						// pk_areacl.
						String aboutarea=belongAreaView.getText().toString();

						String contacts=contactsEdit.getText().toString();
						if("".equals(contacts)){
							Toast.makeText(AddCustomActivity.this,"联系人不能为空",Toast.LENGTH_SHORT).show();
						}else {
							String phonenum=phoneEdit.getText().toString();
							// A number passes if it is 11 digits starting with 1 and a second
							// digit from 3 to 8 (13812345678 passes, 12812345678 fails), or if it
							// is a plain 7 or 8 digit landline such as 87654321.
							Pattern mobilePattern=Pattern.compile("^[1][3-8]\\d{9}$");
							Pattern landlinePattern=Pattern.compile("^\\d{7,8}$");
							Matcher mobileMatcher=mobilePattern.matcher(phonenum);
							Matcher landlineMatcher=landlinePattern.matcher(phonenum);
							if(!(mobileMatcher.matches()||landlineMatcher.matches())){
								Toast.makeText(AddCustomActivity.this,"手机号格式不对",Toast.LENGTH_SHORT).show();
							}else {
								// optionAddress is set only in onStart from the picked-address
								// preferences, so this blocks saving until an address has been
								// chosen.
								if("".equals(optionAddress)||optionAddress==null){
									Toast.makeText(AddCustomActivity.this,"请选择附近地址",Toast.LENGTH_SHORT).show();
								}else {
									String desaddress=detailAddressEdit.getText().toString();
									if("".equals(desaddress)){
										Toast.makeText(AddCustomActivity.this,"详细地址不能为空",Toast.LENGTH_SHORT).show();
									}else {
										// The remark is optional and is sent even when empty.
										String remark=remarkEdit.getText().toString();
										String apartment=apartmentEdit.getText().toString();
										if("".equals(apartment)||apartment==null){
											Toast.makeText(AddCustomActivity.this,"小区不能为空",Toast.LENGTH_SHORT).show();
										}else {
											String floornum=floorEdit.getText().toString();
											if("".equals(floornum)||floornum==null){
												Toast.makeText(AddCustomActivity.this,"楼层不能为空",Toast.LENGTH_SHORT).show();
											}else {
												// The elevator text is sent as displayed, 有 or 无
												// once chosen. It is not checked, so an unchosen
												// value goes through with the view's initial text.
												String hasElevator=hasElevatorView.getText().toString();
												// The dialog is not cancelable, so the user cannot
												// act on the form while the upload runs. It is
												// closed only in onError or handleAddResult.
												progressDialog=new ProgressDialog(AddCustomActivity.this);
												progressDialog.setMessage("正在上传信息");
												progressDialog.setCancelable(false);
												progressDialog.show();
												// Every field goes as a form parameter. The name is
												// used for both custname and custshortname, and the
												// coordinates are turned into strings by
												// concatenation, for example 114.3 becomes "114.3".
												OkHttpUtils.post()
														.url("http://server.example:8080/acs/appclientfiles/saveClientfiles")
														.addParams("custname", customName)
														.addParams("custshortname", customName)
														.addParams("custprop", customstylevalue)
														.addParams("pk_areacl", aboutarea)
														.addParams("linkman", contacts)
														.addParams("mobilephone", phonenum)
														.addParams("disaddress", desaddress)
														.addParams("vdef11",userId)
														.addParams("memo",remark)
														.addParams("apartment",apartment)
														.addParams("floornum",floornum)
														.addParams("haslever",hasElevator)
														.addParams("myoptionaddress",optionAddress)
														.addParams("myoptionlongitude",optionLongitude+"")
														.addParams("myoptionlatitude",optionLatitude+"")
														.build()
														.execute(new StringCallback() {
															@Override
															public void onBefore(Request request) {
																super.onBefore(request);
																setTitle("loading...");
																Log.e("2222", "onbefore");
															}

															@Override
															public void inProgress(float progress) {
															}

															@Override
															public void onAfter() {
																super.onAfter();
																setTitle("Sample-okHttp");
																Log.e("3333", "onAfter:");
															}

															// On a network failure the toast is shown and the
															// progress dialog is closed on the UI thread,
															// leaving the form filled so the user can retry.
															@Override
															public void onError(final Request call, final Exception e) {
																Log.e("4444", "onerror");
																runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		Toast.makeText(AddCustomActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
																		progressDialog.cancel();
																	}
																});
															}

															@Override
															public void onResponse(String response) {
																Log.e("9997777", "" + response);
																handleAddResult(response);
															}
														});
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});


		//返回键
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//有无电梯
		hasElevatorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog view is inflated on every click, and its two options overwrite
				// the elevator label and cancel the dialog.
				View view= LayoutInflater.from(AddCustomActivity.this).inflate(R.layout.ishasleverdialog,null);
				hasOptionView=(TextView)view.findViewById(R.id.idhasdialog_tv_has);
				hasOptionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hasElevatorView.setText("有");
						hasDialog.cancel();
					}
				});
				hasNotOptionView=(TextView)view.findViewById(R.id.ishasdialog_tv_hasnot);
				hasNotOptionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hasElevatorView.setText("无");
						hasDialog.cancel();
					}
				});
				hasDialog=new AlertDialog.Builder(AddCustomActivity.this).setView(view).show();
			}
		});
		customStyleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view= LayoutInflater.from(AddCustomActivity.this).inflate(R.layout.customstyledialog,null);
				schoolView=(TextView)view.findViewById(R.id.customstyledialog_tv_shool);
				governmentView=(TextView)view.findViewById(R.id.customstyledialog_tv_government);
				companyView=(TextView)view.findViewById(R.id.customstyledialog_tv_company);
				personalView=(TextView)view.findViewById(R.id.customstyledialog_tv_personal);
				setStyleDialogListeners();
				// The four type views must be found before setStyleDialogListeners runs, because
				// it attaches its handlers to those fields.
				styleDialog=new AlertDialog.Builder(AddCustomActivity.this).setView(view).show();
			}
		});
		//所属区域
		belongAreaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view= LayoutInflater.from(AddCustomActivity.this).inflate(R.layout.belongarea,null);
				areaJxqView=(TextView)view.findViewById(R.id.customstyledialog_tv_jxq);
				areaGgqView=(TextView)view.findViewById(R.id.customstyledialog_tv_ggq);
				areaWcqView=(TextView)view.findViewById(R.id.customstyledialog_tv_wcq);
				areaJhqView=(TextView)view.findViewById(R.id.customstyledialog_tv_jhq);
				areaJxqView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						belongAreaView.setText("江夏区");
						areaDialog.cancel();
					}
				});
				areaGgqView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						belongAreaView.setText("光谷区");
						areaDialog.cancel();
					}
				});
				areaWcqView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						belongAreaView.setText("武昌区");
						areaDialog.cancel();
					}
				});
				areaJhqView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						belongAreaView.setText("江汉区");
						areaDialog.cancel();
					}
				});
				// Each area option writes one of four fixed district names into belongAreaView,
				// which is later sent as pk_areacl.
				areaDialog=new AlertDialog.Builder(AddCustomActivity.this).setView(view).show();
			}
		});
	}
	private void handleAddResult(String response){

		// The reply is read as JSON with a result field, and only the exact string "success"
		// counts as success.
		PsdYanZhengBean psdYanZhengBean=new Gson().fromJson(response,PsdYanZhengBean.class);
		if("success".equals(psdYanZhengBean.getResult())){
			Toast.makeText(AddCustomActivity.this,"添加用户成功",Toast.LENGTH_SHORT).show();
			progressDialog.cancel();
			// RESULT_OK lets a caller that started this screen for a result know that a customer
			// was added.
			setResult(RESULT_OK);
			finish();

		}else {
			// On failure only the dialog is closed, and the activity stays open with the entered
			// data intact.
			Toast.makeText(AddCustomActivity.this,"添加用户失败",Toast.LENGTH_SHORT).show();
			progressDialog.cancel();
		}
	}
	/**
	 * 得到当前登录用户的userid
	 */
	private void loadUserId(){
		// The stored login JSON is expected to hold a list whose first entry carries the user id.
		// If the preference is empty, userId stays unset.
		String content=PrefsUtil.getString(this,"login_state");
		if(!"".equals(content)&&content!=null){
			LoginBackBean loginBackBean=new Gson().fromJson(content,LoginBackBean.class);
			List<LoginBackBean.ListEntity> list=loginBackBean.getList();
			userId=list.get(0).getUSER_ID();
		}
	}
	/**
	 * 设置客户类型DIALOG中控件监听
	 */
	private void setStyleDialogListeners(){
		schoolView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customStyleView.setText("学校");
				styleDialog.cancel();
			}
		});
		governmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customStyleView.setText("政府");
				styleDialog.cancel();
			}
		});
		companyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customStyleView.setText("公司");
				styleDialog.cancel();
			}
		});
		personalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customStyleView.setText("散户");
				styleDialog.cancel();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		// Both the status and the navigation bar are made translucent before the layout is set,
		// and the soft keyboard is kept hidden when the screen opens.
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.addcustom);
		ActivityHelper.setupStatusBar(this);

		// findViews must come first, since setListeners attaches listeners to the fields it fills.
		findViews();
		setListeners();
		loadUserId();

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each wheel cascades downward. A province change rebuilds the cities, a city change
		// rebuilds the districts, and a district change sets the selected district and its zipcode
		// directly.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		} else if (wheel == districtWheel) {
			selectedDistrict = cityToDistricts.get(selectedCity)[newValue];
			selectedZipcode = districtZipcodes.get(selectedDistrict);
		}
	}
	private void updateCities() {
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinceNames[pCurrent];
		String[] cities = provinceToCities.get(selectedProvince);
		// An unknown province gets a one-item list with an empty string, so the city wheel still
		// has an item at index 0.
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWheel.setCurrentItem(0);
		updateDistricts();
	}
	private void updateDistricts() {
		int pCurrent = cityWheel.getCurrentItem();
		// The city is read by the city wheel's position in the selected province's array. A
		// missing district list falls back to a single empty entry, and the first district is
		// selected.
		selectedCity = provinceToCities.get(selectedProvince)[pCurrent];
		String[] districts = cityToDistricts.get(selectedCity);
		if (districts == null) {
			districts = new String[] { "" };
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,districts));
		districtWheel.setCurrentItem(0);
		selectedDistrict = districts[districtWheel.getCurrentItem()];
		selectedZipcode = districtZipcodes.get(selectedDistrict);
	}

	private void onConfirm() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				onConfirm();
				confirmDialog.cancel();
				break;


			default:
				break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this screen, including after the address picker closes. A
		// non-empty picked address is taken along with its coordinates.
		String nowAddress= PrefsUtil.getString(this,"optaddressofnow");
		if(!"".equals(nowAddress)&&nowAddress!=null){
			optionAddress=nowAddress;
			nearAddressView.setText(optionAddress);
			// parseDouble requires both coordinate preferences to hold numeric text whenever the
			// address key is non-empty. An empty string would throw.
			optionLongitude=Double.parseDouble(PrefsUtil.getString(this,"optlongitude"));
			optionLatitude=Double.parseDouble(PrefsUtil.getString(this,"optlatitude"));
			// The three keys are cleared after reading, so one pick is consumed once and a later
			// onStart keeps the current address.
			PrefsUtil.putString(this,"optaddressofnow","");
			PrefsUtil.putString(this,"optlongitude","");
			PrefsUtil.putString(this,"optlatitude","");
		}else if("".equals(optionAddress)||optionAddress==null){
			// Shows the placeholder only while no address has been chosen yet. A chosen address
			// stays on screen across later restarts.
			nearAddressView.setText("请选择");
		}

	}
}
