/*
 * Lets the user pick a customer from a list. A row tap stores the customer's key, name, def19 and
 * def20 through PrefsUtil and then finishes the hosting Activity, while the phone icon opens the
 * dialer. bindHolder fills the text and rebuilds the dial listener; the row listener is set once
 * in the holder.
 */
package com.selsaro.aoxingclient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.SelectCustomReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;

import java.util.List;

/**
 * 选择客户的列表适配器，点击后保存所选客户并关闭页面
 */
public class SelectCustomAdapter extends RecyclerView.Adapter {
    /**
     * Must be an Activity because a row tap calls finish on it after saving the choice.
     */
    private Activity activity;
    private List<SelectCustomReturnBean.CListEntity> items;

    public SelectCustomAdapter(Activity activity, List<SelectCustomReturnBean.CListEntity> items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
    public SelectCustomViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.searchcustom_item, viewGroup, false);
        return new SelectCustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectCustomViewHolder holder = (SelectCustomViewHolder)viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(SelectCustomViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getCustname());
        // Rebuilt on each bind with the bound position captured, so the icon dials the customer
        // most recently bound into this holder.
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items.get(position).getMobilephone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        holder.addressText.setText(items.get(position).getDisaddress());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /*推荐使用自定义的viewHolder,这样更灵活方便*/
    /*viewHolder必须继承RecyclerView.ViewHolder*/
    public class SelectCustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private ImageView phoneIcon;
        private TextView addressText;
        public SelectCustomViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.searchcustom_item);
            nameText = (TextView) itemView.findViewById(R.id.searchcustom_item_name);
            phoneIcon = (ImageView) itemView.findViewById(R.id.searchcustom_item_phone);
            addressText = (TextView) itemView.findViewById(R.id.searchcustom_item_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pk_custdoc = items.get(getAdapterPosition()).getPk_custdoc();
                    String custName = items.get(getAdapterPosition()).getCustname();
                    String floorNum = items.get(getAdapterPosition()).getDef19();
                    String hasElevator = items.get(getAdapterPosition()).getDef20();
                    // The values are saved under the keys pk_custdoc, custom_name, floornum and
                    // ishaslever; def19 goes to floornum and def20 to ishaslever.
                    PrefsUtil.putString(activity,"pk_custdoc",pk_custdoc);
                    PrefsUtil.putString(activity,"custom_name",custName);
                    PrefsUtil.putString(activity,"floornum",floorNum);
                    PrefsUtil.putString(activity,"ishaslever",hasElevator);
                    // No result is set before finishing; the choice exists only in the preferences
                    // written just above.
                    activity.finish();
                }
            });
        }
    }
}
