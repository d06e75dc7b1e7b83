/*
 * Fills a grid of HeaderBean type options, each cell showing the name on a button-like background.
 * Selected entries get wfx_btn_bg with white text, others get wfx_btn_bg_while with wfx_text2.
 * Selection is read from each bean's flag on every bind, so a changed flag shows only once the
 * grid is redrawn.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.entity.HeaderBean;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class TypeGridAdapter extends BaseAdapter {
	private List<HeaderBean> data;
	private Context context;
	private HeaderBean bean;

	public TypeGridAdapter(Context context, List<HeaderBean> list) {
		this.data = list;
		this.context = context;
	}

	/**
	 * Swaps the list reference without notifying observers; call notifyDataSetChanged afterwards
	 * to redraw the grid.
	 */
	public void setData(List<HeaderBean> o) {
		this.data = o;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the HeaderBean at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = data.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.typegrid_adapter, null);
			holder = new ViewHolder();
			holder.mytitle = (TextView) convertView.findViewById(R.id.mytitle);
			holder.mytitle_ff = (LinearLayout) convertView
					.findViewById(R.id.mytitle_ff);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background and the text colour, so a recycled cell drops the
		// previous cell's selected state.
		if (bean.isSelectFlag()) {
			holder.mytitle_ff.setBackgroundResource(R.drawable.wfx_btn_bg);
			holder.mytitle.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			holder.mytitle_ff.setBackgroundResource(R.drawable.wfx_btn_bg_while);
			holder.mytitle.setTextColor(context.getResources().getColor(
					R.color.wfx_text2));
		}

		holder.mytitle.setText(bean.getName());

		return convertView;
	}

	class ViewHolder {
		TextView mytitle;
		LinearLayout mytitle_ff;
	}

}
