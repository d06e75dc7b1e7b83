/*
 * Shows a list of WfxSelectBean entries as rows with a name and a select indicator whose drawable
 * follows each bean's select flag. setData swaps in a new list, and notifyDataSetChanged must
 * follow it for the rows to redraw.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.WfxSelectBean;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class WfxSelectAdapter extends BaseAdapter {
	private Context context;
	private List<WfxSelectBean>data;
	/**
	 * Holds the last bean bound by getView; each row overwrites it.
	 */
	private WfxSelectBean bean;
	public WfxSelectAdapter(Context context,List<WfxSelectBean> data) {
		super();
		this.data = data;
		this.context=context;
	}
	public void setData(List<WfxSelectBean>data){
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers must index into data themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		bean=data.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.wfx_select_adapter, null);
			holder=new ViewHolder();
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_select=(TextView) convertView.findViewById(R.id.tv_select);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Both branches set a drawable, so a recycled row never keeps the previous bean's state.
		if(bean.isSelectFlag()){
			holder.tv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select));
		}else{
			holder.tv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect));
		}
		holder.tv_name.setText(bean.getMyName());
		return convertView;
	}
   class ViewHolder{
	   TextView tv_name;
	   TextView tv_select;
   }
}
