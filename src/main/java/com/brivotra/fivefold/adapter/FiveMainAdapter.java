/*
 * Shows shop rows with a picture, name, discount text and optional address, and opens
 * FivelistInfoActivity when a row is tapped. The tap passes the current CardInfo together with the
 * shop id and name. The constructor picks the mode: the first one leaves both flags false, so rows
 * show level1_des and no address, while the second sets showAddress and showLevel2 directly.
 * setCardInfo swaps the card used by later taps without redrawing any row.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.fivefold.activity.FivelistInfoActivity;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveMainShopInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.cyvimex.linquanbbs.R;
import com.pridania.app.AppApplication;

import java.util.List;

/** shops of the discount card; a tap opens the shop detail */
public class FiveMainAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The wildcard type lets the constructors store a list of FiveMainShopInfo or of its base
	 * FiveShopMainInfo. The adapter only reads from this list.
	 */
	private List<? extends FiveShopMainInfo> data;
	private CardInfo cardInfo;
	// list screens show the shop address
	private boolean showAddress;
	// the preferential list shows the discount of the higher card level
	private boolean showLevel2;

	public FiveMainAdapter(Context context, List<FiveMainShopInfo> data, CardInfo cardInfo) {
		this.context = context;
		this.data = data;
		this.cardInfo = cardInfo;
	}

	public FiveMainAdapter(Context context, boolean showAddress, List<FiveShopMainInfo> data, boolean showLevel2,
			CardInfo cardInfo) {
		this.context = context;
		this.showAddress = showAddress;
		this.data = data;
		this.showLevel2 = showLevel2;
		this.cardInfo = cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.five_main_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.five_main_pic);
			holder.name = (TextView) convertView.findViewById(R.id.five_main_name);
			holder.des = (TextView) convertView.findViewById(R.id.five_main_des);
			holder.address = (TextView) convertView.findViewById(R.id.five_main_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FiveShopMainInfo bean = data.get(position);
		AppApplication.getGameImageLoader().DisplayImage(bean.getPic(), holder.pic, R.drawable.default_image_mine);
		holder.name.setText(bean.getName());
		holder.des.setText(showLevel2 ? bean.getLevel2_des() : bean.getLevel1_des());
		// Visibility is set in both branches so a recycled row is right regardless of the state it
		// was inflated or last bound with.
		if (showAddress) {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(bean.getAddress());
		} else {
			holder.address.setVisibility(View.GONE);
		}
		// A new listener is made on each bind and captures this row's bean. cardInfo is read from
		// the field at tap time, so a later setCardInfo also applies to rows that are already on
		// screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FivelistInfoActivity.class);
				Bundle bs = new Bundle();
				// The card travels in a Bundle under "ibean" through putSerializable, so CardInfo
				// must stay Serializable. sid and title go in as plain string extras.
				bs.putSerializable("ibean", cardInfo);
				intent.putExtras(bs);
				intent.putExtra("sid", bean.getSid());
				intent.putExtra("title", bean.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
		TextView des;
		TextView address;
	}
}
