/*
 * Lists cart goods in a RecyclerView where each row has an editable quantity, and keeps two
 * outside TextViews showing the total piece count and total price. Each row's EditText parses its
 * text, writes the number back into that row's AxGoodsInCart item and recomputes the totals over
 * the whole list. The unit price used, def18 or def19, depends on the deliveryMode string given to
 * the constructor. getSelectedItems then returns the items whose count is nonzero, so callers read
 * the edited counts from the same item objects they passed in.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.AxGoodsInCart;
import com.selsaro.aoxingclient.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DeliverGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference: row edits change the counts of these item objects in place, and the
     * caller sees those changes.
     */
    private List<AxGoodsInCart> cartItems;

    //记录总数
    private TextView totalCountView;

    //商品总价
    private TextView totalPriceView;
    /**
     * Only "getbymyself" (def18 price) and "getbyother" (def19 price) are recognised. With any
     * other value, rows show no price and nothing is added to the total price, but counts are
     * still summed.
     */
    private String deliveryMode;

    public DeliverGoodsAdapter(Context context, List<AxGoodsInCart> items, TextView totalCountView,TextView totalPriceView,String deliveryMode) {
        this.context = context;
        this.cartItems = items;

        this.totalCountView=totalCountView;
        this.totalPriceView=totalPriceView;
        this.deliveryMode=deliveryMode;
    }


    //重新计算
    private void updateTotals(){
        //总件数
        int count=0;
        //总金额
        double totalPrice=0;

        // The "0.00" pattern always prints two decimals: 2 items at 12.5 plus 1 item at 3 gives
        // 28.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        if (cartItems != null&&cartItems.size()>0){
            for (int i = 0; i < cartItems.size(); i++) {
                AxGoodsInCart goodItem = cartItems.get(i);
                if (goodItem.getCount()!=0){
                    count+=goodItem.getCount();
                    //自提模式
                    if ("getbymyself".equals(deliveryMode)){
                        totalPrice+=goodItem.getCount()*goodItem.getDef18();
                    }else if("getbyother".equals(deliveryMode)){
                        //送货上门模式
                        totalPrice+=goodItem.getCount()*goodItem.getDef19();
                    }
                }
            }
        }
        // A null or empty list still writes totals, as "0件" and "0.00".
        totalCountView.setText(count+"件");
        totalPriceView.setText(decimalFormat.format(totalPrice));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as having no rows.
        return cartItems==null?0:cartItems.size();
    }

    public DeliverGoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.optiongoodsfordeliver_recyclerviewitem, parent, false);
        return new DeliverGoodsViewHolder(convertView);
    }

    /**
     * Setting countEdit's text below fires the holder's TextWatcher, so binding also writes the
     * same count back into the item and recomputes the totals.
     */
    public void bindGoods(DeliverGoodsViewHolder holder, int position) {
       holder.nameView.setText(cartItems.get(position).getGoodname());
        if ("getbymyself".equals(deliveryMode)){
            holder.priceView.setText("￥"+cartItems.get(position).getDef18());
        }else if("getbyother".equals(deliveryMode)){
            //送货上门模式
            holder.priceView.setText("￥"+cartItems.get(position).getDef19());
        }
        holder.countEdit.setText(cartItems.get(position).getCount()+"");

        ImageLoader.load(context, cartItems.get(position).getImgurl(), holder.imageView);

    }

    /**
     * The watcher is attached once per holder, not once per bind. When a holder is recycled it
     * looks up its row through getAdapterPosition at edit time, because a position captured here
     * would go stale.
     */
    public class DeliverGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private EditText countEdit;

        public DeliverGoodsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.optiongoodsfordeliver_iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.optiongoodsfordeliver_tv_name);
            priceView = (TextView) itemView.findViewById(R.id.optiongoodsfordeliver_tv_price);
            countEdit = (EditText)itemView.findViewById(R.id.optiongoodsfordeliver_num_et);
            countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    //返回输入的字符串
                    String text = countEdit.getText().toString();
                    int goodNum = 0;
                    //如果输入为空
                    if (TextUtils.isEmpty(text)) {
                        goodNum = 0;
                    } else {
                        // Empty text counts as 0. Any other text must parse as an int, and
                        // anything else (for example, a number beyond int range) throws
                        // NumberFormatException here.
                        goodNum = Integer.parseInt(text);
                    }

                    // Writes into the shared list entry for this row, then sums every item again.
                    // Editing one row to 3 when another row holds 2 shows "5件".
                    cartItems.get(getAdapterPosition()).setCount(goodNum);
                    updateTotals();
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((DeliverGoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Returns a new list that holds the same item objects (not copies) for every item with a
     * nonzero count. The result is empty when the held list is null or empty.
     */
    public List<AxGoodsInCart> getSelectedItems(){
        List<AxGoodsInCart> items=new ArrayList<>();
        if (cartItems != null&&cartItems.size()>0){
            for (int i = 0; i < cartItems.size(); i++) {
                AxGoodsInCart goodItem = cartItems.get(i);
                if (goodItem.getCount()!=0){
                    items.add(goodItem);
                }
            }
        }

        return items;
    }
}
