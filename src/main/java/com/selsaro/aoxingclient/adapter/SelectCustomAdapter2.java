/*
 * Lists customers so the user can choose one for a new order. Each row shows a name and an
 * address. Tapping a row returns the customer's key, name, floor number and elevator flag to the
 * calling activity as a RESULT_OK intent, then finishes the activity. The insert, add and clear
 * methods change the backing list in place and refresh the view to match.
 */
package com.selsaro.aoxingclient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.SelectCustomForAddOrderActivity;
import com.selsaro.aoxingclient.bean.SelectCustomsReturnBean;

import java.util.List;

public class SelectCustomAdapter2 extends RecyclerView.Adapter {
	private Activity activity;
	/**
	 * This list is shared with the caller and changed in place, so it must be non-null for the
	 * insert and clear methods.
	 */
	private List<SelectCustomsReturnBean.CListEntity> customers;

	/**
	 * Only the add-order customer picker is accepted here, although it is stored as a plain
	 * Activity for setResult and finish.
	 */
	public SelectCustomAdapter2(SelectCustomForAddOrderActivity activity, List<SelectCustomsReturnBean.CListEntity> customers) {
		this.activity = activity;
		this.customers = customers;
	}

	@Override
	public int getItemCount() {
		return customers == null ? 0 : customers.size();
	}

	public SelectCustomHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.selectcusotmforaddorderitem, parent, false);
		return new SelectCustomHolder(itemView);
	}

	public void insertCustomers(int position, List<SelectCustomsReturnBean.CListEntity> list) {
		if(list != null && list.size() > 0) {
			// Inserted customers start at position and push later rows down, and null or empty
			// input is ignored without any notification.
			customers.addAll(position, list);
			notifyItemRangeInserted(position, list.size());
		}
	}

	public void addCustomers(List<SelectCustomsReturnBean.CListEntity> list) {
		// New customers are put at the head of the list.
		insertCustomers(0, list);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		populateHolder((SelectCustomHolder)holder, position);
	}

	public void populateHolder(SelectCustomHolder holder, int position) {
		holder.nameView.setText(customers.get(position).getCustname());
		holder.addressView.setText(customers.get(position).getDisaddress());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class SelectCustomHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private TextView nameView;
		private TextView addressView;

		public SelectCustomHolder(View itemView) {
			super(itemView);

			imageView = (ImageView) itemView.findViewById(R.id.searchcustomforaddorder_img);
			nameView = (TextView) itemView.findViewById(R.id.searchcustomforaddorder_item_name);
			addressView = (TextView) itemView.findViewById(R.id.searchcustomforaddorder_item_address);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//取出当前条目对应客户的id、名称、楼层及ishaslever标记，作为结果返回
					int position = getAdapterPosition();

					String pk_custdoc =  customers.get(position).getPk_custdoc();
					String custname =  customers.get(position).getCustname();
					// The floor number and elevator flag come from the generic def19 and def20
					// fields, and the caller reads them under the keys below.
					String floornum =  customers.get(position).getDef19();
					String hasElevator =  customers.get(position).getDef20();

					Intent intent = new Intent();
					intent.putExtra("pk_custdoc", pk_custdoc);
					intent.putExtra("custname", custname);
					intent.putExtra("floornum", floornum);
					intent.putExtra("ishaslever", hasElevator);
					// The result is set before finish() so the picker's caller gets it in its
					// result callback.
					activity.setResult(Activity.RESULT_OK,intent);
					activity.finish();
				}
			});
		}
	}

	public void clearCustomers() {
		customers.clear();
		// Clearing triggers a full refresh rather than a removed-range notice, so every row is
		// rebound.
		notifyDataSetChanged();
	}
}
