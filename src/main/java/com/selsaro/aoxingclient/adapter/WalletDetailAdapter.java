/*
 * Shows a wallet's transaction history as rows of date, business type and amount, each read
 * straight from the list passed in. Rows have no click handling, and the adapter never changes its
 * list.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.WalletInOutReturnBean;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * A null list shows no rows, because getItemCount returns 0 for it.
	 */
	private List<WalletInOutReturnBean.ListEntity> walletItems;

	public WalletDetailAdapter(Context context, List<WalletInOutReturnBean.ListEntity> walletItems) {
		this.context = context;
		this.walletItems = walletItems;
	}

	@Override
	public int getItemCount() {
		return walletItems == null? 0 : walletItems.size();
	}

	public WalletDetailHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.mywalletdescitem, parent, false);
		return new WalletDetailHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		populateHolder((WalletDetailHolder)holder, position);
	}

	public void populateHolder(WalletDetailHolder holder, int position) {
		holder.dateView.setText(walletItems.get(position).getCreate_date());
		holder.descView.setText(walletItems.get(position).getBusiness_style());
		// Concatenating with "" turns the amount into text in its type's default string form, with
		// no currency sign or fixed decimal places added.
		holder.amountView.setText("" + walletItems.get(position).getAmountmoney());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class WalletDetailHolder extends RecyclerView.ViewHolder {
		private TextView dateView;
		private TextView descView;
		private TextView amountView;

		/**
		 * The three text views are found once here, so binding a recycled row does not search the
		 * layout again.
		 */
		public WalletDetailHolder(View itemView) {
			super(itemView);

			dateView = (TextView) itemView.findViewById(R.id.wallet_date);
			descView = (TextView) itemView.findViewById(R.id.wallet_item);
			amountView = (TextView) itemView.findViewById(R.id.wallet_total_money);
		}
	}
}
