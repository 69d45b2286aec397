/*
 * Lists the goods of an order being placed and keeps a total label, owned by the caller, in step
 * with that list. Each row shows a name, a count, an image and a unit price. The price comes from
 * def18 when deliveryMode is "getbymyself" and from def19 otherwise, and totalMoney makes the same
 * choice. A delete goes through a confirmation dialog. Once confirmed, the item is removed from
 * the shared list, the total label is rewritten from the remaining items and every row is redrawn.
 * The last remaining item cannot be deleted.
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

/**下单界面中货物列表的adapter*/
public class CartGoodsAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * This is the caller's list, and deletions change it in place, so the caller sees each
	 * removal.
	 */
	private List<AxGoodsInCart> cartItems;
	/**
	 * The enclosing screen owns this view, and the adapter only rewrites its text after a
	 * deletion.
	 */
	private TextView totalView;
	/**
	 * Compared with "getbymyself" to pick def18, and any other value, null included, selects
	 * def19.
	 */
	private String deliveryMode;

	public CartGoodsAdapter(Context context, List<AxGoodsInCart> cartItems, TextView totalView, String deliveryMode) {
		this.context = context;
		this.cartItems = cartItems;
		this.totalView = totalView;
		this.deliveryMode = deliveryMode;
	}

	/** The items' money at the price that deliveryMode shows: def18 for getbymyself, else def19. */
	public static double totalMoney(List<AxGoodsInCart> items, String deliveryMode) {
		double money = 0;
		for (AxGoodsInCart item : items) {
			money += item.getCount() * ("getbymyself".equals(deliveryMode) ? item.getDef18() : item.getDef19());
		}
		return money;
	}

	@Override
	public int getItemCount() {
		return cartItems == null? 0 : cartItems.size();
	}

	public CartGoodsHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.addorderrecyclerviewitem, parent, false);
		return new CartGoodsHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		populateHolder((CartGoodsHolder)holder, position);
	}

	public void populateHolder(CartGoodsHolder holder, int position) {
		DecimalFormat df = new DecimalFormat("0.00");
		holder.nameView.setText(cartItems.get(position).getGoodname());
		holder.quantityView.setText("x"+cartItems.get(position).getCount());
		// The row shows the price of a single unit, not count times price: a count of 3 at 10.5
		// shows "x3" beside the 10.5 price.
		if ("getbymyself".equals(deliveryMode)){
			holder.priceView.setText("￥"+cartItems.get(position).getDef18());
		}else{
			holder.priceView.setText("￥"+cartItems.get(position).getDef19());
		}

		// Image fetching and display are handed to ImageLoader with the item's image URL.
		ImageLoader.load(context, cartItems.get(position).getImgurl(), holder.imageView);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class CartGoodsHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private TextView nameView;
		private TextView quantityView;
		private TextView priceView;
		private TextView deleteView;

		public CartGoodsHolder(View itemView) {
			super(itemView);

			imageView = (ImageView) itemView.findViewById(R.id.addorderitemimg);
			nameView = (TextView) itemView.findViewById(R.id.addorderitemname);
			quantityView = (TextView) itemView.findViewById(R.id.addorderitemnum);
			priceView = (TextView) itemView.findViewById(R.id.addorderitemtotalmoney);
			deleteView = (TextView) itemView.findViewById(R.id.addorderrecyclerviewitem_delete);

			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is final so the nested confirm listener can use it, and it is
					// taken when the delete button is pressed, before the dialog opens.
					final int position = getAdapterPosition();
					//弹出对话框，提示是否删除该商品
					View view = LayoutInflater.from(context).inflate(R.layout.alertdialog, null );
					TextView deleteCommit = (TextView) view.findViewById(R.id.alertdialog_ok);
					TextView deleteCancel = (TextView) view.findViewById(R.id.alertdialog_cacel);

					// show() builds and displays the dialog in one call, and the returned
					// reference lets either button dismiss it.
					final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();

					deleteCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});

					deleteCommit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AxGoodsInCart currentItem = cartItems.get(position);
							// A delete is refused while only one item is left, so the list is
							// never emptied here, and the dialog closes in both branches.
							if(cartItems.size()>1){
								cartItems.remove(currentItem);
								// The total is rebuilt from every remaining item as count times the
								// price the rows show. For example, counts 2 and 3 at price 10.5 give
								// "合计： 5桶￥52.50".
								double money = totalMoney(cartItems, deliveryMode);
								// This sums item counts rather than rows, giving the bucket number
								// shown in the total label.
								int count = 0;
								DecimalFormat df = new DecimalFormat("0.00");
								for(int i = 0; i < cartItems.size(); i++){
									count += cartItems.get(i).getCount();
								}
								totalView.setText("合计： " + count + "桶￥" + df.format(money));
								// The whole list is refreshed because the removal shifts the
								// position of every later row.
								notifyDataSetChanged();
								dialog.cancel();
							}else{
								Toast.makeText(context, "没有商品是不能申请订货", Toast.LENGTH_SHORT).show();
								dialog.cancel();
							}

						}
					});

				}
			});
		}
	}
}
