/*
 * Shows Baidu map search results as numbered address rows and lets the user pick one. Binding
 * writes each result's address and its row number. Tapping a row stores that result's address,
 * longitude and latitude in shared preferences and closes the hosting activity, so the screen that
 * resumes next can read the choice from those keys.
 */
package com.selsaro.aoxingclient.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.util.PrefsUtil;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter {
	private Activity activity;
	/**
	 * The caller's list is used directly, and a null list shows no rows.
	 */
	private List<PoiInfo> addresses;

	public AddressListAdapter(Activity activity, List<PoiInfo> addresses) {
		this.activity = activity;
		this.addresses = addresses;
	}

	@Override
	public int getItemCount() {
		return addresses == null? 0 : addresses.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		populateHolder((AddressListHolder)holder, position);
	}

	public AddressListHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.option_addr_item, parent, false);
		return new AddressListHolder(itemView);
	}

	public void populateHolder(AddressListHolder holder, int position) {
		holder.addressView.setText(addresses.get(position).address);
		// The index shown starts at one, so position 0 is labelled "[1]".
		holder.indexView.setText("[" + (position+1) + "]");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class AddressListHolder extends RecyclerView.ViewHolder {
		private TextView addressView;
		private TextView indexView;

		public AddressListHolder(View itemView) {
			super(itemView);

			addressView = (TextView) itemView.findViewById(R.id.oneaddress);
			indexView = (TextView) itemView.findViewById(R.id.num);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the row is tapped, not when the holder is built,
					// because one holder is reused for different rows.
					int position = getAdapterPosition();
					// All three keys are written from the same result before finish(), and the
					// coordinates are stored as decimal strings built by concatenation.
					PrefsUtil.putString(activity, "optaddressofnow", addresses.get(position).address);
					PrefsUtil.putString(activity, "optlongitude", "" + addresses.get(position).location.longitude);
					PrefsUtil.putString(activity, "optlatitude", "" + addresses.get(position).location.latitude);
					activity.finish();}
			});
		}
	}
}
