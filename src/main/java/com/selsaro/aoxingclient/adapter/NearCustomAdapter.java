/*
 * Lists nearby customers with name, phone and address, and gives each row a call button and a
 * route button. The call button opens the dialer with the row's phone, or shows a toast when the
 * phone is null. The route button starts RoutePlanDemo with the customer's coordinates and address
 * as string extras. Binding only sets the text, while both buttons are wired once in the holder
 * and look up their row when tapped.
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
import android.widget.Toast;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.RoutePlanDemo;
import com.selsaro.aoxingclient.bean.CustomListwithDistance;

import java.util.List;

/**
 * 附近客户显示适配器，本类实现打电话以及跳转到路线规划页面
 */
public class NearCustomAdapter extends RecyclerView.Adapter {


    /**
     * Used to inflate rows, show the toast, and start both the dialer and RoutePlanDemo.
     */
    private Activity activity;
    private List<CustomListwithDistance> items;

    public NearCustomAdapter(Activity activity, List<CustomListwithDistance> items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
    public NearCustomViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.mynearcustomitem, viewGroup, false);
        return new NearCustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NearCustomViewHolder holder = (NearCustomViewHolder)viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(NearCustomViewHolder holder, final int position) {
        // Only the three text views are filled; headIcon keeps whatever the layout gives it.
        holder.nicknameText.setText(items.get(position).getName());
        holder.phoneText.setText(items.get(position).getPhone());
        holder.addressText.setText(items.get(position).getAddress());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
    public class NearCustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIcon;
        private TextView nicknameText;
        private TextView phoneText;
        private TextView addressText;
        private TextView goHereButton;
        private TextView callButton;
        public NearCustomViewHolder(View itemView) {
            super(itemView);

            headIcon = (ImageView)itemView.findViewById(R.id.mynearcustom_iv_head);
            nicknameText = (TextView) itemView.findViewById(R.id.mynearcustom_tv_nickname);
            phoneText = (TextView) itemView.findViewById(R.id.mynearcustom_tv_phonenum);
            addressText = (TextView) itemView.findViewById(R.id.mynearcustom_tv_address);
            goHereButton = (TextView) itemView.findViewById(R.id.mynearcustom_tv_gohere);
            callButton = (TextView) itemView.findViewById(R.id.mynearcustom_tv_callphone);
            // Both buttons are wired once per holder and holders are reused, so each click reads
            // the row through getAdapterPosition() at that moment.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A null phone shows a short toast instead of opening the dialer.
                    if(items.get(position).getPhone()==null){
                        Toast.makeText(activity,"没有手机号",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items.get(position).getPhone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            goHereButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read once per tap and used for all three extras, so they all
                    // describe the same row.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(activity, RoutePlanDemo.class);
                    // Joining each coordinate with an empty string turns it into text, so
                    // RoutePlanDemo receives String extras under the keys endlatitude and
                    // endlongtitude.
                    intent.putExtra("endlatitude", "" + items.get(position).getLatitude());
                    intent.putExtra("endlongtitude", "" + items.get(position).getLongitude());
                    // The customer's address is sent under the key myAddress.
                    intent.putExtra("myAddress", items.get(position).getAddress());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
