/*
 * Lists customers by name and display address. Tapping the phone icon opens the dialer with the
 * customer's mobile number, and tapping the row opens CustomInfoActivity for that customer. Rows
 * are inflated from searchcustom_item in createHolder and filled in bindHolder, and both click
 * paths read from the list given to the constructor.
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
import com.selsaro.aoxingclient.bean.SelectCustomReturnBean;

import java.util.List;

/**
 * 客户列表适配器，点击条目进入客户详情
 */
public class CustomListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference from the caller; a null list shows zero rows.
     */
    private List<SelectCustomReturnBean.CListEntity> items;

    public CustomListAdapter(Context context, List<SelectCustomReturnBean.CListEntity> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public CustomListViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.searchcustom_item, viewGroup, false);
        return new CustomListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomListViewHolder holder = (CustomListViewHolder)viewHolder;
        bindHolder(holder, position);
    }

    /**
     * The phone listener is rebuilt on each bind and captures the bind position. The row listener
     * in the holder reads getAdapterPosition() when clicked instead.
     */
    public void bindHolder(CustomListViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getCustname());
        // Replaced on each bind, so the icon always dials the customer last bound into this
        // holder.
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with a tel: URI only fills in the number in the dialer; the user
                // still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items.get(position).getMobilephone()));
                // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when context is not an
                // Activity.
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

    /*推荐使用自定义的viewHolder,这样更灵活方便*/
    /*viewHolder必须继承RecyclerView.ViewHolder*/
    public class CustomListViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private ImageView phoneIcon;
        private TextView addressText;
        public CustomListViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.searchcustom_item);
            nameText = (TextView) itemView.findViewById(R.id.searchcustom_item_name);
            phoneIcon = (ImageView) itemView.findViewById(R.id.searchcustom_item_phone);
            addressText = (TextView) itemView.findViewById(R.id.searchcustom_item_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped customer's key is passed to CustomInfoActivity as a string extra
                    // named pk_custdoc.
                    final String pk_custdoc = items.get(getAdapterPosition()).getPk_custdoc();
                    Intent intent = new Intent(context, CustomInfoActivity.class);
                    intent.putExtra("pk_custdoc",pk_custdoc);
                    context.startActivity(intent);
                }
            });
        }
    }
}
