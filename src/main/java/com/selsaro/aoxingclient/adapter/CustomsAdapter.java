/*
 * Shows customers with a dial button on each row and a row tap that opens CustomInfoActivity. The
 * caller can also grow or empty the list in place. insertItems and prependItems splice new entries
 * into the same list the rows read from and announce only the inserted range. clearItems empties
 * that list and asks for a full rebind.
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

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.CustomInfoActivity;
import com.selsaro.aoxingclient.bean.SelectCustomsReturnBean;

import java.util.List;

/**
 * 可追加和清空数据的客户列表适配器
 */
public class CustomsAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * insertItems and clearItems edit the caller's list in place, so it must be mutable and
     * non-null for those calls.
     */
    private List<SelectCustomsReturnBean.CListEntity> items;

    public CustomsAdapter(Context context, List<SelectCustomsReturnBean.CListEntity> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public CustomsViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.searchcustom_item, viewGroup, false);
        return new CustomsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        CustomsViewHolder holder = (CustomsViewHolder)viewHolder;
        bindHolder(holder, position);
    }

    /**
     * The phone listener captures the bind position; row clicks look up getAdapterPosition() at click time.
     */
    public void bindHolder(CustomsViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getCustname());
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items.get(position).getMobilephone()));
                // NEW_TASK lets the dialer start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.addressText.setText(items.get(position).getDisaddress());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public class CustomsViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private ImageView phoneIcon;
        private TextView addressText;
        public CustomsViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.searchcustom_item);

            nameText = (TextView) itemView.findViewById(R.id.searchcustom_item_name);
            phoneIcon = (ImageView) itemView.findViewById(R.id.searchcustom_item_phone);
            addressText = (TextView) itemView.findViewById(R.id.searchcustom_item_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped customer's key as the pk_custdoc extra.
                    final String pk_custdoc = items.get(getAdapterPosition()).getPk_custdoc();
                    Intent intent = new Intent(context, CustomInfoActivity.class);
                    intent.putExtra("pk_custdoc",pk_custdoc);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Inserting at 0 puts the new batch above the existing rows, in the order given. With three
     * existing rows and two new ones, the new rows become positions 0 and 1 and the old rows shift
     * to 2 through 4.
     */
    public void prependItems(List<SelectCustomsReturnBean.CListEntity> items){
        insertItems(0, items);
    }

    public void insertItems(int pos, List<SelectCustomsReturnBean.CListEntity> items){
        // A null or empty batch changes nothing and sends no notification. pos must lie between 0
        // and the current size, or addAll throws IndexOutOfBoundsException.
        if (items != null && items.size() > 0){
            this.items.addAll(pos, items);
            // Runs only after the list has changed, with pos and the number of rows inserted.
            this.notifyItemRangeInserted(pos, items.size());
        }
    }

    /**
     *     clear this data.
     */
    public void clearItems(){
        // Empties the caller's list itself, then the full data-set change makes RecyclerView
        // rebind from the now-empty list.
        items.clear();
        notifyDataSetChanged();
    }
}
