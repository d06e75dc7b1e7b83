/*
 * Shows a purchase bar with a deal price, a struck-through earlier price and a buy button. Each
 * constructor inflates the layout into this view, and the setters then fill the three public child
 * views.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

/**
 * 团购结算栏
 */
public class GrouponBuy extends RelativeLayout {
	
	public TextView priceGrouponTV;
	public TextView pricePreTV;
	public Button buyBtn;

	public GrouponBuy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GrouponBuy(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GrouponBuy(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context ctx){
	      LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // Passing this as the root attaches the inflated children directly, so the findViewById
	      // calls below search them.
	      View view=inflater.inflate(R.layout.item_groupon_buy, this);//加载布局
	      priceGrouponTV = (TextView) view.findViewById(R.id.igb_tv_price_groupon);
	      pricePreTV = (TextView) view.findViewById(R.id.igb_tv_price_pre);
	      buyBtn = (Button) view.findViewById(R.id.igb_btn_buyNow);
	}
	
	
	public void setPriceGroupon(String priceGroupon){
		priceGrouponTV.setText(priceGroupon);
	}
	
	public void setPricePre(String pricePre){
		pricePreTV.setText(pricePre);
		
		//为原价TextView添加删除线
		pricePreTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	public void setBtnStatus(String btnName, boolean isClick){
		buyBtn.setText(btnName);
		// Only the text and background drawable change; the button's enabled state and click
		// handling stay as they are.
		if(isClick){
			buyBtn.setBackgroundResource(R.drawable.pub_rounded_bg_yellow);
		}else{
			buyBtn.setBackgroundResource(R.drawable.pub_rounded_gray_bg_single);
		}
	}

}
