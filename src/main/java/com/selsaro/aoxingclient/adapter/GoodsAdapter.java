/*
 * Shows an order's line items in a RecyclerView, each with a name, a picture and a quantity in 桶.
 * The order rows built by OrderAdapter attach one of these as a horizontal strip. The binding
 * prefers the custom fields vdef3 and vdef2 and falls back to goodname and vdef20.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.util.ImageLoader;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<NewOrderreturnBean.OlistEntity.ItemEntity> items;

	public GoodsAdapter(Context context,
			List<NewOrderreturnBean.OlistEntity.ItemEntity> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
		// With a null parent, the layout_ attributes of the row's root view are not resolved
		// against the RecyclerView.
		View convertView = View.inflate(context,
				R.layout.neworder_recyclerviewitem, null);
		return new GoodsViewHolder(convertView);
	}

	public void bindGoods(GoodsViewHolder holder, int position) {
		//商品自定义名字
		if(!"".equals(items.get(position).getVdef3())&&items.get(position).getVdef3()!=null){
			holder.descView.setText(items.get(position).getVdef3());
		}else{
			holder.descView.setText(items.get(position).getGoodname());
		}
		// The picture URL comes from vdef2 when it is present, and otherwise from vdef20.
		if(!"".equals(items.get(position).getVdef2())&&items.get(position).getVdef2()!=null){
			ImageLoader.load(context, items.get(position).getVdef2(),
					holder.picView);
		}else{
			ImageLoader.load(context, items.get(position).getVdef20(),
					holder.picView);
		}
		//要货数量大于发货数量时显示要货数量，否则显示发货数量
		if(items.get(position).getBuynumber()>items.get(position).getNnumber()){
			holder.numView.setText(items.get(position).getBuynumber() + "桶");
		}else{
			holder.numView.setText(items.get(position).getNnumber() + "桶");
		}

	}

	/**
	 * Holds the three views found once per inflated row, so binding only sets their contents.
	 */
	public class GoodsViewHolder extends RecyclerView.ViewHolder {
		private ImageView picView;
		private TextView descView;
		private TextView numView;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			picView = (ImageView) itemView.findViewById(R.id.goosepic);
			descView = (TextView) itemView.findViewById(R.id.goose_desc);
			numView = (TextView) itemView.findViewById(R.id.goose_num);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGoods((GoodsViewHolder) holder, position);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

}
