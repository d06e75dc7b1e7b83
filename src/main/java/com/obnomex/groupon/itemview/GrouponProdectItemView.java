/*
 * Binds one product in the right-hand group-buy product list: image, name, intro, struck-through
 * original price, group price and number of buyers. setObject does all of this from a
 * GrouponProdectItem without calling the base setObject. It does nothing when the item is null.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 团购列表条目 二级分类-右侧(团购产品列表)
 *
 */
public class GrouponProdectItemView extends MyRelativeLayout {
	
	private ImageView 	iconIV;	// 缩略图
	private TextView 	nameTV,		// 名称
						introduceTV,
						priceTV,	// 原价
						price_grouponTV,	// 团购价
						grouponNumTV;	// 参团人数
	
	private ImageLoader imageLoader;	// 图片加载
	
	public GrouponProdectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GrouponProdectItemView(Context context) {
		super(context);
	}
	
	@Override
	public void findViewsByIds() {
		iconIV = (ImageView) findViewById(R.id.igp_iv_icon);
		nameTV = (TextView) findViewById(R.id.igp_tv_name);
		introduceTV = (TextView) findViewById(R.id.igp_tv_intro);
		priceTV = (TextView) findViewById(R.id.igp_tv_price);
		price_grouponTV = (TextView) findViewById(R.id.igp_tv_price_groupon);
		grouponNumTV = (TextView) findViewById(R.id.igp_tv_groupon_num);
	}
	
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		GrouponProdectItem prodectItem = (GrouponProdectItem) item;
		if (prodectItem != null) {
			imageLoader = new ImageLoader();
			// A fresh loader on each bind fetches the product image, with the focus-news default
			// drawable as the fallback argument.
			imageLoader.DisplayImage(prodectItem.getImg(), iconIV, R.drawable.img_default_focus_news);
			nameTV.setText(prodectItem.getName());
			// An empty intro is set to an empty string explicitly, so the label is always
			// overwritten when the row is bound again.
			if (!StringUtils.isEmpty(prodectItem.getIntro())) {
				introduceTV.setText(prodectItem.getIntro());
			} else {
				introduceTV.setText("");
			}
			// Prices are shown as the raw value after a yen sign, so a price of 99 becomes ￥99.
			priceTV.setText("￥" + prodectItem.getPrice());
			// setFlags replaces the paint's flag set with the strike-through flag, which crosses
			// out the original price.
			priceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			price_grouponTV.setText("￥" + prodectItem.getNowprice());
			// The sells count is followed by 人团, so a count of 12 shows as 12人团.
			grouponNumTV.setText(prodectItem.getSells_count() + "人团");
		}
	}

}
