/*
 * Shows a selectable list of orders and returns the tapped one to the calling screen. Binding
 * fills each row with the requested arrival time, the customer name and delivery count, the first
 * address, a status label, the "完" flag, a bucket total and a nested horizontal list of the
 * order's goods. insertOrders, addOrders and clearOrders change the backing list and send the
 * matching range notifications. A row tap packs the order key, number, date and goods JSON into
 * the result intent, sets RESULT_OK and finishes the activity.
 */
package com.selsaro.aoxingclient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.view.RotateTextView;

import java.util.List;

/**订单列表的Adapter，点击条目后返回所选订单*/
public class OrderListAdapter extends RecyclerView.Adapter {
	private Activity activity;
	/**
	 * The insert and clear methods change this list in place, so it must be non-null for them,
	 * though getItemCount accepts null.
	 */
	private List<NewOrderreturnBean.OlistEntity> orders;

	public OrderListAdapter(Activity activity, List<NewOrderreturnBean.OlistEntity> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public int getItemCount() {
		return orders == null? 0 : orders.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		populateHolder((OrderListHolder)holder, position);
	}

	public OrderListHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.optionorderlistitem, parent, false);
		return new OrderListHolder(itemView);
	}

	public void populateHolder(OrderListHolder holder, int position) {
		//设置要求送达时间
		if(orders.get(position).getOrder().getReqarrive_date() != ""){
			holder.finishTimeView.setText(orders.get(position).getOrder().getReqarrive_date());
		}
		//设置用户名和定期配送次数
		if(orders.get(position).getUser() != null){
			holder.customNameView.setText("" + orders.get(position).getUser().getUsername());
			holder.quantityView.setText(orders.get(position).getUser().getNumber() + "次");
		}else{
			holder.customNameView.setText("***");
			holder.quantityView.setText("*次");
		}
		//设置地址
		if(orders.get(position).getAddress() != null && orders.get(position).getAddress().size() != 0){
			holder.customAddressView.setText(orders.get(position).getAddress().get(0).getAddress());
		}

		//设置订单状态
		String orderstatus = orders.get(position).getOrder().getOrderstatus();
		// The label starts as the arrived text, so any status other than "SUMITTED", null
		// included, shows "已送达".
		String orderstatusStr = "已送达";
		if("ARRIVED".equals(orderstatus)){
			orderstatusStr = "已送达";
		}else if ("SUMITTED".equals(orderstatus)){
			orderstatusStr = "已结单";
		}
		holder.stateView.setText(orderstatusStr);

		//设置订单标记上的完字
		holder.flagView.setText("完");
		holder.flagView.setDegrees(45);

		//设置商品合计
		int totalCount = 0;
		if(orders.get(position).getItem() != null && orders.get(position).getItem().size() != 0){
			// Each item adds the larger of getBuynumber and getNnumber, and an nnumber is cut to
			// an int when it wins. For example, buynumber 2 against nnumber 3.0 adds 3, so two
			// such items give "商品合计：6桶".
			for(int i = 0; i < orders.get(position).getItem().size(); i++){
				if(orders.get(position).getItem().get(i).getBuynumber()
						> orders.get(position).getItem().get(i).getNnumber()){
					totalCount += orders.get(position).getItem().get(i).getBuynumber();
				}else{
					totalCount += (int) orders.get(position).getItem().get(i).getNnumber();
				}

			}
		}
		holder.totalView.setText("商品合计："+ totalCount +"桶");

		//设置单个订单的货物信息。
		List<NewOrderreturnBean.OlistEntity.ItemEntity> goodsitem = orders.get(position).getItem();
		// A fresh inner adapter and layout manager are set on every bind, so a recycled row never
		// keeps the previous order's goods.
		holder.itemsRecycler.setAdapter(new NewOrderAdapter(activity, goodsitem));
		holder.itemsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

	}

	/**
	 * The new orders start at position and push later rows down, and a null or empty list does
	 * nothing and sends no notification.
	 */
	public void insertOrders(int position, List<NewOrderreturnBean.OlistEntity> list) {
		if(list != null && list.size() > 0) {
			orders.addAll(position, list);
			notifyItemRangeInserted(position, list.size());
		}
	}

	/**
	 * New orders go to the top of the list, not the end.
	 */
	public void addOrders(List<NewOrderreturnBean.OlistEntity> list) {
		insertOrders(0, list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class OrderListHolder extends RecyclerView.ViewHolder {
		private TextView finishTimeView;
		private TextView customNameView;
		private TextView customAddressView;
		private TextView quantityView;
		private TextView stateView;
		private RotateTextView flagView;//订单标记上的完字
		private TextView totalView;
		private RecyclerView itemsRecycler;

		public OrderListHolder(View itemView) {
			super(itemView);

			finishTimeView = (TextView) itemView.findViewById(R.id.optionorder_finishTime);
			customNameView = (TextView) itemView.findViewById(R.id.customName);
			quantityView = (TextView) itemView.findViewById(R.id.xiadantime);
			flagView = (RotateTextView) itemView.findViewById(R.id.order_flag);
			customAddressView = (TextView) itemView.findViewById(R.id.customAddress);
			itemsRecycler = (RecyclerView) itemView.findViewById(R.id.gooseShow_rl);
			stateView = (TextView) itemView.findViewById(R.id.orderState);
			totalView = (TextView) itemView.findViewById(R.id.order_item_finish_totalnumber);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String pk_ax_order;
					// The key falls back to csaleid when pk_ax_order is empty or null, and the
					// order number below falls back to vreceiptcode in the same way.
					if(!"".equals(orders.get(getAdapterPosition()).getOrder().getPk_ax_order()) && orders.get(getAdapterPosition()).getOrder().getPk_ax_order() != null){
						pk_ax_order = orders.get(getAdapterPosition()).getOrder().getPk_ax_order();
					}else{
						pk_ax_order = orders.get(getAdapterPosition()).getOrder().getCsaleid();
					}

					String orderno;
					if(!"".equals(orders.get(getAdapterPosition()).getOrder().getOrderno()) && orders.get(getAdapterPosition()).getOrder().getOrderno() != null){
						orderno = orders.get(getAdapterPosition()).getOrder().getOrderno();
					}else{
						orderno = orders.get(getAdapterPosition()).getOrder().getVreceiptcode();
					}

					String orderdate = orders.get(getAdapterPosition()).getOrder().getOrderdate();

					List<NewOrderreturnBean.OlistEntity.ItemEntity> myGoods = orders.get(getAdapterPosition()).getItem();
					// The goods list travels as a JSON string, so the receiver has to parse it
					// back into ItemEntity objects.
					String myGoodsString = new Gson().toJson(myGoods);

					Intent intent = new Intent();
					intent.putExtra("pk_ax_order", pk_ax_order);
					intent.putExtra("orderno", orderno);
					intent.putExtra("orderdate", orderdate);
					intent.putExtra("myGoodsString", myGoodsString);
					// The result must be set before finish() for the calling activity to receive
					// it.
					activity.setResult(Activity.RESULT_OK,intent);
					activity.finish();
				}
			});
		}
	}

	public void clearOrders() {
		// The size is read before clearing so that the removal notice covers every former row.
		int count = orders.size();
		orders.clear();
		notifyItemRangeRemoved(0, count);
	}
}
