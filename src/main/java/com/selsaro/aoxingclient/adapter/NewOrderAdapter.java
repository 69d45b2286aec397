/*
 * Shows the goods of a new order, one row each with the goods name, an image handed to
 * ImageLoader, and the bought quantity followed by 桶. The adapter only reads its list and sets no
 * click handlers.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.util.ImageLoader;

import java.util.List;

/**
 * 新增订单适配器
 */
public class NewOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<NewOrderreturnBean.OlistEntity.ItemEntity> items;

    public NewOrderAdapter(Context context, List<NewOrderreturnBean.OlistEntity.ItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public GooseViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.neworder_recyclerviewitem, viewGroup, false);
        return new GooseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder.
        GooseViewHolder holder = (GooseViewHolder)viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(GooseViewHolder holder, int position) {
        holder.descText.setText(items.get(position).getGoodname());
        // The image URL given to ImageLoader comes from getVdef2.
        ImageLoader.load(context,items.get(position).getVdef2(),holder.icon);
        // The number is joined to the unit 桶 as text, so a buy number of 3 shows as 3桶.
        holder.numText.setText(items.get(position).getBuynumber() + "桶");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /*推荐使用自定义的viewHolder,这样更灵活方便*/
    /*viewHolder必须继承RecyclerView.ViewHolder*/
    public class GooseViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView descText;
        private TextView numText;
        public GooseViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused for every row bound into it.
            icon = (ImageView) itemView.findViewById(R.id.goosepic);
            descText = (TextView) itemView.findViewById(R.id.goose_desc);
            numText = (TextView) itemView.findViewById(R.id.goose_num);
        }
    }
}
