/*
 * Binds event-style beans to rows that show a title, summary, date, participant text and an
 * optional picture. The date comes from DateTools.getFormatDate, which applies the pattern
 * "yyyy-MM-dd" to the bean's dateLine. A row with no image URL hides its image view. Otherwise the
 * picture is loaded through the adapter's ImageLoader at the screen width minus 40 pixels.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.tool.DateTools;
import com.obnomex.convinient.beans.ConvHappyBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * @packageName com.obnomex.convinient.adapter
 *
 */
@SuppressLint("InflateParams")
public class ConvHappyAdapter extends BaseAdapter {

	private ArrayList<ConvHappyBean> list;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;

	public ConvHappyAdapter(Context context, ArrayList<ConvHappyBean> list) {
		super();
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows inflate the item layout once and keep their five child views in a holder stored
		// as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_happy_listitem,
					null);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.conv_happy_item_title);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.conv_happy_item_image);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.conv_happy_item_des);
			viewHolder.dataView = (TextView) convertView
					.findViewById(R.id.conv_happy_item_time);
			viewHolder.paticipantView = (TextView) convertView
					.findViewById(R.id.conv_happy_item_paticipant);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ConvHappyBean bean = list.get(position);

		viewHolder.titleView.setText(bean.title);

		viewHolder.contentView.setText(bean.summary);

		// The pattern gives a four-digit year followed by a two-digit month and day, separated by
		// dashes.
		viewHolder.dataView.setText(DateTools.getFormatDate("yyyy-MM-dd",
				bean.dateLine));

		viewHolder.paticipantView.setText(bean.paticipantNum);

		// A null URL hides the view with GONE, so it takes no space. An empty string is not null
		// and still goes down the load path.
		if (bean.imageUrl == null) {
			viewHolder.imageView.setVisibility(View.GONE);
            
        } else {
            // Visibility is set back to VISIBLE because a recycled row may still be hidden from an
            // earlier item that had no image.
            viewHolder.imageView.setVisibility(View.VISIBLE);

            
    		System.out.println(bean.imageUrl);
    		
            WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        // Display width in pixels minus 40, looked up on every bind. On a display 1080 pixels
	        // wide, the width passed to the loader is 1040.
	        int width = wManager.getDefaultDisplay().getWidth() - 40;
	        imageLoader.loadImageAnsyW(bean.imageUrl, viewHolder.imageView,
					R.drawable.img_default_happy, width );
        }

		return convertView;
	}

	public ArrayList<ConvHappyBean> getList() {
		return list;
	}

	public void setList(ArrayList<ConvHappyBean> list) {
		this.list = list;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	class ViewHolder {
		TextView titleView;
		ImageView imageView;
		TextView contentView;
		TextView dataView;
		TextView paticipantView;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
}
