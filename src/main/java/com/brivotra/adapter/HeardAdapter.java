/*
 * Binds a list of HeaderBean entries to rows, showing each entry's name and marking entries whose
 * select flag is set with a coloured bar and title colour. Rows are recycled through a ViewHolder
 * kept in the view's tag. setData swaps the backing list but does not notify observers.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.HeaderBean;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class HeardAdapter extends BaseAdapter{
	private List<HeaderBean> data;
	private Context context;
	private HeaderBean bean;
	private int selectindex;

	public HeardAdapter(Context context, List<HeaderBean> list){
		this.data = list;
		this.context = context;
	}

	/**
	 * Replaces the list reference only, so a caller must call notifyDataSetChanged before visible
	 * rows change; selectindex is stored as given.
	 */
	public void setData(List<HeaderBean> o, int selectindex){
		this.data = o;
		this.selectindex=selectindex;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns a freshly inflated row view for the position rather than the HeaderBean, because
	 * getView is called with no view to recycle and no parent.
	 */
	@Override
	public View getItem(int position) {
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = data.get(position);

		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.heardl_adapter, null);
			holder = new ViewHolder();
			holder.mytitle = (TextView) convertView.findViewById(R.id.mytitle);
			holder.select_bg = convertView.findViewById(R.id.select_bg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set both colours, so a recycled row never keeps the highlight of the entry
		// it showed before; a selected entry uses wfx_toptext for bar and text alike.
		if(bean.isSelectFlag()){
			holder.select_bg.setBackgroundColor(context.getResources().getColor(R.color.wfx_toptext));
			holder.mytitle.setTextColor(context.getResources().getColor(R.color.wfx_toptext));
		}else{
			holder.select_bg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.mytitle.setTextColor(context.getResources().getColor(R.color.wfx_text));
		}

		holder.mytitle.setText(bean.getName());

		return convertView;
	}

	class ViewHolder{
		TextView mytitle;
		View select_bg;
	}



}
