/*
 * Shows cart goods in a RecyclerView and keeps two outside TextViews showing the total piece count
 * and the total price. Each row's NumberAddSubView writes its new value straight into the matching
 * AxGoodsInCart of the list held here. updateTotals then rescans that whole list and rewrites both
 * TextViews. getCheckedItems reads the same list, so it sees every quantity change made through
 * the rows.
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
import com.selsaro.aoxingclient.bean.AxGoodsInCart;
import com.selsaro.aoxingclient.util.ImageLoader;
import com.selsaro.aoxingclient.view.NumberAddSubView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表的适配器
 */
public class CartAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AxGoodsInCart> goods;
    /**
     * Supplied by the hosting screen; updateTotals overwrites its text with the total count
     * followed by 件.
     */
    private TextView countView;
    /**
     * Receives the total price formatted with exactly two decimals.
     */
    private TextView priceView;

    public CartAdapter(Context context, List<AxGoodsInCart> goods, TextView countView, TextView priceView) {
        this.context = context;
        // The list reference is kept as given, so count changes made by the rows are visible to
        // whoever passed it in.
        this.goods = goods;
        this.countView = countView;
        this.priceView = priceView;
    }
    /**
     * 计算总共的数量以及价格
     */
    private void updateTotals() {
        int totalCount = 0;
        double totalPrice = 0;
        DecimalFormat df = new DecimalFormat("0.00");

        // A null or empty list leaves both totals at zero, so the views show 0件 and 0.00 instead
        // of keeping old text.
        if (goods != null && goods.size() > 0) {

            for (int i = 0; i < goods.size(); i++) {
                AxGoodsInCart target = goods.get(i);

                // Items with count 0 are skipped. For counts 2 at price 3.5 and 1 at price 10, the
                // loop gives 3 and 17.0, shown as 3件 and 17.00.
                if (target.getCount() != 0) {
                    totalCount += target.getCount();
                    // The sum is kept in a double; rounding to cents happens only when
                    // DecimalFormat formats it.
                    totalPrice += (target.getCount() * target.getPrice());
                }
            }
        }
        countView.setText(totalCount+"件");
        priceView.setText(df.format(totalPrice));
    }


    @Override
    public int getItemCount() {
        // A null list is treated as an empty cart.
        return goods == null ? 0 : goods.size();
    }
    public CartViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.optiongoods_recyclerviewitem, viewGroup, false);
        return new CartViewHolder(v);
    }

    /**
     * 对CartViewHolder进行数据的绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CartViewHolder holder = (CartViewHolder) viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(CartViewHolder holder, int position) {
        holder.nameText.setText(goods.get(position).getGoodname());
        holder.priceText.setText("￥"+goods.get(position).getPrice());
        // Passes the stored count to the widget on every bind, so a recycled holder is given this
        // row's quantity and not the last one's.
        holder.numberView.setValue(goods.get(position).getCount());
        ImageLoader.load(context,goods.get(position).getImgurl(),holder.icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /*推荐使用自定义的viewHolder,这样更灵活方便*/
    /*viewHolder必须继承RecyclerView.ViewHolder*/
    public class CartViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private TextView priceText;
        private NumberAddSubView numberView;
        public CartViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.optiongoods_iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.optiongoods_tv_name);
            priceText = (TextView) itemView.findViewById(R.id.optiongoods_tv_price);
            numberView = (NumberAddSubView) itemView.findViewById(R.id.optiongoods_number_add_sub_view);
            // The listener is attached once per holder, not on each bind, so it finds its item
            // through getAdapterPosition() at click time instead of holding a position.
            numberView.setOnButtonClickListener(new NumberAddSubView.NumberAddSubListener() {
                @Override
                public void onAdd(View v, int newValue) {
                    // The new value is stored in the list item first, because updateTotals reads
                    // counts only from the list and never from the widgets.
                    goods.get(getAdapterPosition()).setCount(newValue);
                    updateTotals();
                }

                @Override
                public void onSubtract(View v, int newValue) {
                    goods.get(getAdapterPosition()).setCount(newValue);
                    updateTotals();
                }
            });
        }
    }
    /**
     * 获取购物车中有数量的商品列表
     */
    public List<AxGoodsInCart> getCheckedItems(){
        // Returns a new list of the same item objects whose count is not zero, in cart order. An
        // empty or null cart yields an empty list, never null.
        List<AxGoodsInCart> checkedGoods = new ArrayList<>();
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                AxGoodsInCart target = goods.get(i);
                if (target.getCount() != 0) {
                    checkedGoods.add(target);
                }
            }
        }
        return checkedGoods;
    }

}
