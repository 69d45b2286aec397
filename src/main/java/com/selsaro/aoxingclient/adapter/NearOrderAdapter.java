/*
 * Lists nearby orders, and each row shows the requested arrival time, the customer name, the
 * delivery count and the address. Each row has two actions: the phone icon opens the dialer with
 * the customer's number, and the route icon opens RoutePlanDemo with the order's coordinates and
 * address. Both actions look up the order by the holder's adapter position at the moment of the
 * tap, so a recycled holder always acts on the row it currently shows.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.RoutePlanDemo;
import com.selsaro.aoxingclient.bean.NearOrderBean;

import java.util.List;

/**
 * 用于显示附近订单列表的adapter
 */
public class NearOrderAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * The adapter only reads this list, and a null list shows no rows.
	 */
	private List<NearOrderBean> nearOrders;

	public NearOrderAdapter(Context context, List<NearOrderBean> nearOrders) {
		this.context = context;
		this.nearOrders = nearOrders;
	}

	@Override
	public int getItemCount() {
		return nearOrders == null? 0 : nearOrders.size();
	}

	public NearOrderHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.order_item_near, parent, false);
		return new NearOrderHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		populateHolder((NearOrderHolder)holder, position);
	}

	public void populateHolder(NearOrderHolder holder, int position) {
		holder.orderTimeView.setText(nearOrders.get(position).getReqarriveDate());//设置期望送达时间
		holder.nameView.setText(nearOrders.get(position).getUsername());//设置用户名字
		// The number is concatenated before the unit, so a count of 4 reads "4次".
		holder.quantityView.setText(nearOrders.get(position).getNum() + "次");//设置定期配送次数
		holder.addressView.setText(nearOrders.get(position).getAddress());//设置地址
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class NearOrderHolder extends RecyclerView.ViewHolder {
		private TextView orderTimeView;
		private TextView nameView;
		private TextView quantityView;
		private ImageView phoneIcon;
		private ImageView routeIcon;
		private TextView addressView;

		public NearOrderHolder(View itemView) {
			super(itemView);

			orderTimeView = (TextView) itemView.findViewById(R.id.hopeTime);
			nameView = (TextView) itemView.findViewById(R.id.customName);
			quantityView = (TextView) itemView.findViewById(R.id.xiadantime);
			routeIcon = (ImageView) itemView.findViewById(R.id.goHereIcon);
			phoneIcon = (ImageView) itemView.findViewById(R.id.phoneIcon);
			addressView = (TextView) itemView.findViewById(R.id.customAddress);

			phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at tap time, because the holder may have been rebound
					// to another order since it was created.
					int position = getAdapterPosition();
					// A null or empty phone number shows a toast and opens nothing.
					if (nearOrders.get(position).getPhoneNum() == null || "".equals(nearOrders.get(position).getPhoneNum())) {
						Toast.makeText(context, "提供的电话号有问题", Toast.LENGTH_SHORT).show();
						return;
					}
					// ACTION_DIAL only fills the number into the dialer, and the user still has to
					// place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nearOrders.get(position).getPhoneNum()));
					// This flag is required when starting an activity from a Context that is not
					// an Activity, and the field's type allows such a Context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});

			routeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					Intent intent = new Intent(context, RoutePlanDemo.class);
					// The coordinates travel as strings under these exact key names, including the
					// spelling "endlongtitude".
					intent.putExtra("endlatitude", "" + nearOrders.get(position).getLatitude());
					intent.putExtra("endlongtitude", "" + nearOrders.get(position).getLongitude());
					intent.putExtra("myAddress", nearOrders.get(position).getAddress());
					context.startActivity(intent);
				}
			});

		}
	}
}
