/*
 * A ListView adapter for delivery orders. Each row shows the expected arrival time, status,
 * customer, address, payment way, the summed count and money, and a horizontal GoodsAdapter strip
 * of the order's items. Row icons open route planning or the phone dialer. A long press opens a
 * menu to change, complete or settle the order, and the payment way decides which of the last two
 * is allowed. Completing posts the order id; a "success" result stores "0" under "pager_number"
 * and broadcasts the "freshpage" action. The menu's views and dialog live in shared fields that
 * each long press replaces.
 */
package com.selsaro.aoxingclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.BNDemoGuideActivity;
import com.selsaro.aoxingclient.activity.BNDemoMainActivity;
import com.selsaro.aoxingclient.activity.OrderCloseActivity;
import com.selsaro.aoxingclient.activity.RoutePlanDemo;
import com.selsaro.aoxingclient.activity.VipPersonListActivity;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.RotateTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<NewOrderreturnBean.OlistEntity> orders;
	private TextView changeOrderText;  //弹出菜单更改订单操作
	private TextView closeOrderText;  //弹出菜单结算订单操作
	private TextView sendOverText;  //弹出菜单送货完成操作
	/**
	 * Reassigned on every long press; the menu buttons cancel whichever dialog was shown most
	 * recently.
	 */
	private AlertDialog dialog;  //长按弹出菜单
	private String pageTag=null;
	/**
	 * Action string for the broadcast sent after a successful completion; a receiver must register
	 * this same string to get it.
	 */
	private final String freshPageAction="freshpage";

	/**
	 * Leaves orders and context null; getCount then reports 0.
	 */
	public OrderAdapter() {
	}

	public OrderAdapter(List<NewOrderreturnBean.OlistEntity> orders, Context context) {
		super();
		this.orders = orders;
		this.context = context;
	}

	/**
	 * Empties the caller's own list, since it is held by reference, then redraws.
	 */
	public void clearOrders() {
		this.orders.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts the batch into the held list at the given position, which must lie between 0 and the
	 * current size. A null or empty batch changes nothing and triggers no redraw.
	 */
	public void addOrders(int position, List<NewOrderreturnBean.OlistEntity> orders) {
		if (orders != null && orders.size() > 0) {
			this.orders.addAll(position, orders);
			this.notifyDataSetChanged();
		}
	}

	//添加订单详细
	public void addOrders(List<NewOrderreturnBean.OlistEntity> orders) {
		// Inserts at index 0, so the newest batch appears above the orders already listed.
		addOrders(0, orders);
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift when orders are inserted at the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder orderViewHolder;
		// The views are inflated and looked up only once per row view and then cached in its tag.
		// The listeners below are set again on every call, because they capture this position's
		// order.
		if (convertView == null) {
			orderViewHolder = new OrderViewHolder();
			convertView = View.inflate(context, R.layout.order_item, null);
			orderViewHolder.hopeTimeView = (TextView) convertView.findViewById(R.id.hopeTime);   //订单要求送达时间
			orderViewHolder.orderStateView = (TextView) convertView.findViewById(R.id.orderState);   //订单状态
			orderViewHolder.orderFlagView = (RotateTextView) convertView.findViewById(R.id.order_flag);   //订单标签
			orderViewHolder.customNameView = (TextView) convertView.findViewById(R.id.customName);   //客户姓名
			orderViewHolder.xiadanTimeView = (TextView) convertView.findViewById(R.id.xiadantime);   //客户下单时间
			orderViewHolder.goHereIconView = (ImageView) convertView.findViewById(R.id.goHereIcon);   //client到这里去图标

			orderViewHolder.phoneIconView = (ImageView) convertView.findViewById(R.id.phoneIcon);  //client打电话图标
			orderViewHolder.customAddressView = (TextView) convertView.findViewById(R.id.customAddress);  //订单地址
			orderViewHolder.payWayView = (TextView) convertView.findViewById(R.id.aboutDistance);  //订单支付方式
			orderViewHolder.goodsListView = (RecyclerView) convertView.findViewById(R.id.gooseShow_rl);   //订单item显示recycle
			orderViewHolder.totalNumView = (TextView) convertView.findViewById(R.id.order_item_totalnum);   //此订单的总数
			convertView.setTag(orderViewHolder);
		} else {
			orderViewHolder = (OrderViewHolder) convertView.getTag();
		}

		final NewOrderreturnBean.OlistEntity entity = orders.get(position);
		// The order key is pk_ax_order when it is present, and otherwise csaleid. The display
		// number falls back from orderno to vreceiptcode in the same way.
		final String id = (!"".equals(entity.getOrder().getPk_ax_order())&&entity.getOrder().getPk_ax_order()!=null)
				?entity.getOrder().getPk_ax_order():entity.getOrder().getCsaleid();
		final String no = (entity.getOrder().getOrderno()!=null&&!"".equals(entity.getOrder().getOrderno()))
				?entity.getOrder().getOrderno():entity.getOrder().getVreceiptcode();

		//订单支付方式
		final String payway=(!"".equals(entity.getOrder().getOrder_payway())&&entity.getOrder().getOrder_payway()!=null)
				?entity.getOrder().getOrder_payway():"货到付款";
		orderViewHolder.payWayView.setText(payway);

		final List<NewOrderreturnBean.OlistEntity.ItemEntity> items = entity.getItem();   //订单所属的商品列表
		// Returning true consumes the long press, so no normal click follows it. The listener
		// captures id, no and payway for this row.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				View menuView = LayoutInflater.from(context).inflate(R.layout.orderitemlongtap, null);
				// The menu views are stored in fields, and each press overwrites the ones from the
				// previous press.
				changeOrderText= (TextView) menuView.findViewById(R.id.orderitemlongtap_changeorder);
				sendOverText= (TextView) menuView.findViewById(R.id.orderitemlongtap_sendover);
				closeOrderText= (TextView) menuView.findViewById(R.id.orderlongtap_closeorder);
				changeOrderText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, VipPersonListActivity.class);
						intent.putExtra("orderid",id);
						intent.putExtra("orderno",no);
						context.startActivity(intent);
						// Refers to the dialog field, which is assigned when the menu is shown.
						// That happens before any menu button can be tapped.
						dialog.cancel();
					}
				});

				sendOverText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "货到付款" orders must go through settlement instead, so completing one only
						// shows a hint. All other orders get a confirmation dialog.
						if(payway.equals("货到付款")){
							Toast.makeText(context,"请进行结单操作",Toast.LENGTH_SHORT).show();
						}else {
							new AlertDialog.Builder(context)
									.setTitle("确认已经配送完成吗?")
									.setIcon(android.R.drawable.ic_dialog_info)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Posts the order key as pk_ax_order. A response body
											// goes to onArrivedResponse, and a network failure
											// shows "网络异常".
											OkHttpUtils.post()
													.url("http://server.example:8080/acs/apporder/arrived")
													.addParams("pk_ax_order", id)
													.build()
													.execute(new StringCallback() {
														@Override
														public void onAfter() {
															super.onAfter();
														}

														@Override
														public void inProgress(float progress) {

														}

														@Override
														public void onResponse(String s) {
															onArrivedResponse(s);
														}

														@Override
														public void onBefore(okhttp3.Request call) {
															super.onBefore(call);
														}

														@Override
														public void onError(okhttp3.Request call, Exception e) {
															Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
														}
													});

										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									})
									.show();

							// Inside this listener, dialog is the menu field, not the
							// confirmation. The menu closes at once and leaves only the
							// confirmation on screen.
							dialog.cancel();
						}


					}
				});

				closeOrderText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This check is the reverse of the completion check: only "货到付款" orders
						// may be settled, and settling opens OrderCloseActivity with the key and
						// number.
						if(!payway.equals("货到付款")){
							Toast.makeText(context,"你没有权限结算此单",Toast.LENGTH_SHORT).show();
						}else {
							Intent intent = new Intent(context, OrderCloseActivity.class);
							intent.putExtra("orderid",id);
							intent.putExtra("orderno",no);
							context.startActivity(intent);
							dialog.cancel();
						}
					}
				});

				dialog = new AlertDialog.Builder(context)
						.setView(menuView)
						.show();


				return true;
			}
		});

		//订单期望送达时间
		final String hopeTime = !"".equals(entity.getOrder().getReqarrive_date())&&entity.getOrder().getReqarrive_date()!=null
				?entity.getOrder().getReqarrive_date():entity.getOrder().getVdef8();
		orderViewHolder.hopeTimeView.setText(hopeTime);

		//订单状态，两种状态都有值时按空处理
		String orderStatus = "";
		if(entity.getOrder().getOrderstatus()!=null&&!"".equals(entity.getOrder().getOrderstatus())){
			if(entity.getOrder().getFstatus()==null||"".equals(entity.getOrder().getFstatus())){
				orderStatus = entity.getOrder().getOrderstatus();
			}
		}else{
			orderStatus = entity.getOrder().getFstatus();
		}

		String orderstate = "";
		// Only "ON_WAY" shows 派送中. Every other status, including an empty or null one, shows 待派送.
		if("ON_WAY".equals(orderStatus)){
			orderstate = "派送中";
		}else if("STAY_WAY".equals(orderStatus)){
			orderstate = "待派送";
		}else{
			orderstate = "待派送";
		}
		orderViewHolder.orderStateView.setText(orderstate);
		// Every row gets the same flag text, rotated 45 degrees.
		orderViewHolder.orderFlagView.setText("急");   //订单标签
		orderViewHolder.orderFlagView.setDegrees(45);

		//客户名
		if (entity.getUser()!=null){
			orderViewHolder.customNameView.setText(""+entity.getUser().getUsername());
		}else{
			orderViewHolder.customNameView.setText("**");
		}


		//到这里去操作
		orderViewHolder.goHereIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RoutePlanDemo.class);
				intent.putExtra("fromneworderpager","110");
				// Only the first address entry is used, and an empty address list shows the
				// "没有提供地址" toast.
				NewOrderreturnBean.OlistEntity.AddressEntity addressEntity = entity.getAddress().isEmpty() ? null : entity.getAddress().get(0);
				if (addressEntity!=null){
					String longitude = addressEntity.getLongitude();
					String latitude = addressEntity.getLatitude();

					Log.e("wewewe",longitude+"===="+latitude+"====="+addressEntity.getAddress());

					// Both coordinates must be non-null. They are passed to RoutePlanDemo as
					// strings under "endlatitude" and "endlongtitude", together with the address
					// text.
					if(longitude!=null&&latitude!=null){
						String address = addressEntity.getAddress();
						intent.putExtra("endlatitude",latitude);
						intent.putExtra("endlongtitude",longitude);
						intent.putExtra("myAddress",address);
						context.startActivity(intent);
					}else{
						Toast.makeText(context, "提供地址有问题", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "没有提供地址", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//打电话操作
		orderViewHolder.phoneIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number comes from vdef9 when present, and otherwise from vdef2; when
				// both are missing a toast is shown. ACTION_DIAL only fills in the dialer.
				// FLAG_ACTIVITY_NEW_TASK lets the dialer start even when context is not an
				// Activity.
				if ("".equals(entity.getOrder().getVdef9())||entity.getOrder().getVdef9()==null){

					if("".equals(entity.getOrder().getVdef2())||entity.getOrder().getVdef2()==null){
						Toast.makeText(context, "提供的电话号有问题", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + entity.getOrder().getVdef2()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}else{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + entity.getOrder().getVdef9()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});

		//用户地址
		if(entity.getOrder().getVreceiveaddress()!=null&&!"".equals(entity.getOrder().getVreceiveaddress())){
			orderViewHolder.customAddressView.setText(entity.getOrder().getVreceiveaddress());
		}else if(entity.getOrder().getVdef10()!=null&&!"".equals(entity.getOrder().getVdef10())){
			orderViewHolder.customAddressView.setText(entity.getOrder().getVdef10());
		}else{
			orderViewHolder.customAddressView.setText("没有提供地址");
		}

		//显示明细，数量和金额
		int totalCount=0;
		double totalMoney=0;
		if(items!=null&&items.size()!=0){
			totalCount=0;
			totalMoney=0;
			for(int i=0;i<items.size();i++){
				if(items.get(i).getBuynumber()>items.get(i).getNnumber()){
					totalCount=totalCount+items.get(i).getBuynumber();
					totalMoney=totalMoney+(items.get(i).getBuynumber()*items.get(i).getSaleprice());
				}else{
					totalCount=totalCount+(int)items.get(i).getNnumber();
					totalMoney=totalMoney+(items.get(i).getNnumber()*items.get(i).getNmny());
				}

			}
		}

		//此单的商品总数
		orderViewHolder.totalNumView.setText("商品合计："+ totalCount +"桶   "+totalMoney+"元");

		// A fresh inner adapter and horizontal layout manager are attached on every call, so a
		// recycled row always shows this order's items.
		orderViewHolder.goodsListView.setAdapter(new GoodsAdapter(context, items));
		orderViewHolder.goodsListView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
		return convertView;
	}

	/**
	 * A plain holder cached in each row view's tag. It is looked up once when the view is inflated
	 * and reused on later calls.
	 */
	class OrderViewHolder {
		private TextView hopeTimeView;    //订单要求送到的时间
		private TextView orderStateView;   //订单状态
		private RotateTextView orderFlagView;   //订单标签
		private TextView customNameView;     //客户名
		private TextView xiadanTimeView;    //下单时间
		private ImageView goHereIconView;   //到这里去图标

		private ImageView phoneIconView;    //打电话图标
		private TextView customAddressView;  //客户地址
		private TextView payWayView;  //订单支付方式
		private RecyclerView goodsListView;  //订单商品列表
		private TextView totalNumView;   //此单的商品总数金额
	}

	/**
	 * Acts only on message code 2, and only once the navigation SDK reports that it has been
	 * initialised; it then plans a route with WGS84 coordinates.
	 */
	private Handler naviHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==2&&BaiduNaviManager.isNaviInited()){
				Log.e("1111111111111","zzzzz");
				launchRoute(BNRoutePlanNode.CoordinateType.WGS84);
			}

		}
	};

	/**
	 * Chooses a fixed start and end node for the given coordinate type. Any other type leaves both
	 * nodes null, so nothing is launched. The context is cast to Activity, so this needs an
	 * Activity context.
	 */
	private void launchRoute(BNRoutePlanNode.CoordinateType type) {
		BNRoutePlanNode sNode = null;
		BNRoutePlanNode eNode = null;
		switch (type) {
			case GCJ02: {
				sNode = new BNRoutePlanNode(116.30142, 40.05087, "百度大厦", null, type);
				eNode = new BNRoutePlanNode(116.39750, 39.90882, "北京天安门", null, type);
				break;
			}
			case WGS84: {
				sNode = new BNRoutePlanNode(114.357122, 30.535143, "珞珈山大厦B座", null, type);
				eNode = new BNRoutePlanNode(114.368291, 30.543346, "武汉大学", null, type);
				break;
			}
			case BD09_MC: {
				sNode = new BNRoutePlanNode(12947471, 4846474, "百度大厦", null, type);
				eNode = new BNRoutePlanNode(12958160, 4825947, "北京天安门", null, type);
				break;
			}
			case BD09LL: {
				sNode = new BNRoutePlanNode(116.30784537597782, 40.057009624099436, "百度大厦", null, type);
				eNode = new BNRoutePlanNode(116.40386525193937, 39.915160800132085, "北京天安门", null, type);
				break;
			}
			default:
				;
		}

		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);

			BaiduNaviManager.getInstance().launchNavigator((Activity) context, list, 1, true, new RoutePlanCallback(sNode));
		}
	}

	private BaiduNaviManager.TTSPlayStateListener ttsListener = new BaiduNaviManager.TTSPlayStateListener() {

		@Override
		public void playEnd() {
		}

		@Override
		public void playStart() {
		}
	};

	/**
	 * On success, puts the start node into a Bundle as a Serializable under
	 * BNDemoMainActivity.ROUTE_PLAN_NODE and opens BNDemoGuideActivity; on failure it shows a
	 * toast.
	 */
	public class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {
		private BNRoutePlanNode routeNode = null;
		public  RoutePlanCallback(BNRoutePlanNode routeNode){
			this.routeNode = routeNode;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(context, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(BNDemoMainActivity.ROUTE_PLAN_NODE, routeNode);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(context, "算路失败", Toast.LENGTH_SHORT).show();
		}
	}
	String lastOrderId=null;

	private Handler defaultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				default:
					break;
			}
		}
	};

	/**
	 * Parses the body with Gson, and only a result equal to "success" counts. On success,
	 * "pager_number" is set to "0" before the "freshpage" broadcast goes out. Any other result
	 * shows "操作失败".
	 */
	private void onArrivedResponse(String responseString){
		Gson gson = new Gson();
		PsdYanZhengBean psdYanZhengBean = gson.fromJson(responseString, PsdYanZhengBean.class);
		String result = psdYanZhengBean.getResult();
		if ("success".equals(result)){
			PrefsUtil.putString(context,"pager_number","0");
			Intent intent = new Intent(freshPageAction);
			context.sendBroadcast(intent);

		}else{
			Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
