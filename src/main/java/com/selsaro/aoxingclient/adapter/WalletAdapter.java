/*
 * Lists wallet income and expense entries, one row per entry showing its creation date, business
 * style and amount as plain text. The adapter only reads its list and has no click handling and no
 * state beyond the list and the context.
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

/**
 * 钱包收入支出显示适配器
 */
public class WalletAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<WalletInOutReturnBean.ListEntity> items;

    public WalletAdapter(Context context, List<WalletInOutReturnBean.ListEntity> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }
    public WalletViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mywalletdescitem, viewGroup, false);
        return new WalletViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WalletViewHolder holder = (WalletViewHolder)viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(WalletViewHolder holder, final int position) {
        // The date and business style are shown exactly as the entries supply them, with no
        // formatting.
        holder.dateText.setText(items.get(position).getCreate_date());
        holder.itemText.setText(items.get(position).getBusiness_style());
        // Joining with an empty string turns the amount into text, so an amount of 12.5 shows as
        // 12.5; no fixed decimal format is applied here.
        holder.totalText.setText(items.get(position).getAmountmoney()+"");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
    public class WalletViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView itemText;
        private TextView totalText;
        /**
         * The three views are found once here and reused on each bind.
         */
        public WalletViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.wallet_date);
            itemText = (TextView) itemView.findViewById(R.id.wallet_item);
            totalText = (TextView) itemView.findViewById(R.id.wallet_total_money);

        }
    }
}
