/*
 * Lists property listings from FcListBean, showing each one's picture, name, summary, status and
 * price in a recycled row. Row views are cached in a HoldView stored in the view tag. Tapping a
 * row opens FangChanInfoActivity with the listing's url, an id cut out of that url, the type
 * string given to the constructor, and the listing's name. getItem and getItemId do not expose the
 * listings, so rows read fcListBeans directly by position.
 */
package com.brivotra.fangchan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.fangchan.acty.FangChanInfoActivity;
import com.brivotra.fangchan.entity.FcListBean;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class Fangchan_list_adapter extends BaseAdapter {
	private List<FcListBean> fcListBeans;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Not used for display; it is passed unchanged as the "type" extra when a row is tapped.
	 */
	private  String  type;
	public Fangchan_list_adapter(Context context, List<FcListBean> fcManage,String type) {
		this.context = context;
		this.type=type;
		this.fcListBeans = fcManage;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fcListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int positon, View contentView, ViewGroup arg2) {
		HoldView holdView;
		if (contentView == null) {
			holdView = new HoldView();
			contentView = inflater.inflate(R.layout.fc_list_adapter, null);
			holdView.fc_list_pic = (ImageView) contentView.findViewById(R.id.fc_list_pic);
			holdView.fc_list_title = (TextView) contentView.findViewById(R.id.fc_list_title);
			holdView.fc_list_info = (TextView) contentView.findViewById(R.id.fc_list_info);
			holdView.fc_list_rentType = (TextView) contentView.findViewById(R.id.fc_list_rentType);
			holdView.fc_list_price = (TextView) contentView.findViewById(R.id.fc_list_price);
			contentView.setTag(holdView);
		} else {
			holdView = (HoldView) contentView.getTag();
		}
		holdView.fc_list_title.setText(fcListBeans.get(positon).getName());
		holdView.fc_list_info.setText(fcListBeans.get(positon).getSummary());
		// An empty status clears the text instead of leaving it untouched, so a recycled row does
		// not keep the previous listing's status.
		if(!StringUtils.isEmpty(fcListBeans.get(positon).getStatus())){
			holdView.fc_list_rentType.setText(fcListBeans.get(positon).getStatus());
		} else {
			holdView.fc_list_rentType.setText("");
		}
		holdView.fc_list_price.setText(fcListBeans.get(positon).getPrice());
		AppApplication.getGameImageLoader().DisplayImage(fcListBeans.get(positon).getIcon(), holdView.fc_list_pic, R.drawable.estate_default);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The intent is built when the row is tapped, so it reads the listing now stored
				// at this position.
				Intent intent=new Intent(context, FangChanInfoActivity.class);
				intent.putExtra("url", fcListBeans.get(positon).getUrl());
				// The id is the text after the first "id=": for a url ending "show.php?id=42",
				// split gives "show.php?" and "42", so str[1] is "42".
				String[]str=fcListBeans.get(positon).getUrl().split("id=");
				intent.putExtra("id", str[1]);
				intent.putExtra("type", type);
				intent.putExtra("name", "房源信息");
				intent.putExtra("title", fcListBeans.get(positon).getName());
				context.startActivity(intent);
				
			}
		});

		return contentView;
	}

	/**
	 * Holds the five child views of a row, filled once per inflated row.
	 */
	class HoldView {
		private ImageView fc_list_pic;
		private TextView fc_list_title;
		private TextView fc_list_info;
		private TextView fc_list_rentType;
		private TextView fc_list_price;
	}
	
}
