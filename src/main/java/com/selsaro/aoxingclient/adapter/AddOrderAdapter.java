/*
 * Lists the goods of an order being placed, each with name, quantity, line total and image. The
 * user can delete a line after confirming in a dialog. The adapter shares its goods list and the
 * total TextView with the owning screen: deletions remove from that list in place and rewrite the
 * total text directly. Deleting the only remaining item is refused with a toast. calcTotal returns
 * the same sum as a two-decimal string.
 */
package com.selsaro.aoxingclient.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.AxGoodsInCart;
import com.selsaro.aoxingclient.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class AddOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AxGoodsInCart> goods;
    /**
     * Summary view owned by the hosting screen; rewritten with the item count and amount after
     * each deletion.
     */
    private TextView totalText;

    public AddOrderAdapter(Context context, List<AxGoodsInCart> goods, TextView totalText) {
        this.context = context;
        this.goods = goods;
        this.totalText = totalText;
    }

    public class AddOrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView countText;
        private TextView priceText;
        private TextView deleteText;

        public AddOrderViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.addorderitemimg);
            nameText = (TextView) itemView.findViewById(R.id.addorderitemname);
            countText = (TextView) itemView.findViewById(R.id.addorderitemnum);
            priceText = (TextView) itemView.findViewById(R.id.addorderitemtotalmoney);
            deleteText = (TextView) itemView.findViewById(R.id.addorderrecyclerviewitem_delete);

            //删除
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取点击条目position
                    final int position = getAdapterPosition();
                    final View alertView = LayoutInflater.from(context).inflate(R.layout.alertdialog, null);
                    TextView cancel = (TextView) alertView.findViewById(R.id.alertdialog_cacel);
                    TextView ok = (TextView) alertView.findViewById(R.id.alertdialog_ok);
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(alertView).show();
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AxGoodsInCart axGoodsInCart = goods.get(position);
                            // An order with a single item cannot be emptied: a toast is shown and
                            // the dialog just closes.
                            if (goods.size() <= 1) {
                                Toast.makeText(context, "没有商品是不能下单的", Toast.LENGTH_SHORT).show();
                                alertDialog.cancel();
                            } else {
                                goods.remove(axGoodsInCart);
                                int count = 0;
                                double total = 0;
                                DecimalFormat df = new DecimalFormat("0.00");
                                // Recomputes count and amount from the remaining items. E.g. 2 at
                                // 3.5 and 1 at 10.00 give "合计： 3桶￥17.00".
                                for (int i = 0; i < goods.size(); i++) {
                                    count += goods.get(i).getCount();
                                    //计算总计
                                    total += goods.get(i).getCount() * goods.get(i).getPrice();
                                }
                                totalText.setText("合计： " + count + "桶￥" + df.format(total));
                                // Full refresh so every remaining position is bound again after
                                // the removal.
                                notifyDataSetChanged();
                                alertDialog.cancel();
                            }
                        }
                    });
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return goods == null ? 0 : goods.size();
    }

    public AddOrderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.addorderrecyclerviewitem, parent, false);
        return new AddOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AddOrderViewHolder) holder, position);
    }

    public void bindHolder(AddOrderViewHolder holder, int position) {
        DecimalFormat df = new DecimalFormat("0.00");
        holder.nameText.setText(goods.get(position).getGoodname());
        holder.countText.setText("x" + goods.get(position).getCount());
        // Line total is count times unit price, shown with two decimals; e.g. 3 at 4.5 shows
        // "￥13.50".
        double total = goods.get(position).getCount() * goods.get(position).getPrice();
        holder.priceText.setText("￥" + df.format(total));
        ImageLoader.load(context, goods.get(position).getImgurl(), holder.imageView);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<AxGoodsInCart> getGoods() {
        return goods;
    }

    /**
     * Sums count times price over all items and formats the result with two decimals, giving
     * "0.00" for an empty list. It is the same sum the deletion handler writes, without the item
     * count.
     */
    public String calcTotal() {
        DecimalFormat df = new DecimalFormat("0.00");
        double total = 0.00;
        for (int i = 0; i < goods.size(); i++) {
            total += goods.get(i).getCount() * goods.get(i).getPrice();
        }
        return df.format(total);
    }


}
