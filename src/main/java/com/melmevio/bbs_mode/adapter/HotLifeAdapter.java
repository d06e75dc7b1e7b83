/*
 * Shows a list of BbsTopBean items, each row holding the block name as text and the icon loaded by
 * this adapter's own ImageLoader. Recycled views reuse their ViewHold from the tag.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.entity.BbsTopBean;

import java.util.ArrayList;
import java.util.List;

public class HotLifeAdapter extends BaseAdapter {

	private Context context;
	private List<BbsTopBean> list = new ArrayList<BbsTopBean>();
	private ImageLoader utils = new ImageLoader();

	public HotLifeAdapter(Context context, List<BbsTopBean> list) {
		this.context = context;
		// The caller's list is kept by reference, not copied, and a null list makes getCount
		// throw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			// Inflated with no parent, so the root's layout_ attributes from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bbs_hotlife_item, null);
			viewHolder = new ViewHold();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.hotlife_text);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.hotlife_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		BbsTopBean bean = list.get(position);
		viewHolder.title.setText(bean.getBlockname());
		utils.DisplayImage(bean.getIcon(), viewHolder.image,
				R.drawable.main_title_item_default);

		return convertView;
	}

	class ViewHold {
		private TextView title;
		private ImageView image;
	}

}
