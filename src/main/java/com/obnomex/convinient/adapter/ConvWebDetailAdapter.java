/*
 * Shows ConvWebDetailBean items as rows with a name and an icon. The icon is fetched by the
 * adapter's own ImageLoader, which is given a default drawable resource along with the URL. Rows
 * reuse their views through a ViewHolder stored as the tag. The list is the caller's reference,
 * and setArrayList swaps it without notifying the view.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.beans.ConvWebDetailBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class ConvWebDetailAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<ConvWebDetailBean> arrayList;
    private Context context;
    /**
     * One loader per adapter, created in the constructor and used for every row's icon.
     */
    protected ImageLoader imageLoader;
	public ConvWebDetailAdapter(Context context,ArrayList<ConvWebDetailBean> arrayList) {
		this.arrayList = arrayList;
		this.context = context;
		this.imageLoader = new ImageLoader();
		this.setInflater(LayoutInflater.from(context));
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads from it.
		return arrayList==null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView==null){
        	convertView = inflater.inflate(R.layout.conv_web_detail, null);
        	holder =  new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.conv_webitem_title);
            holder.image = (ImageView) convertView.findViewById(R.id.conv_webitem_image);
 			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
       // There is no null check here; this relies on getCount being 0 when the list is null.
       ConvWebDetailBean bean  = arrayList.get(position);
       holder.title.setText(bean.webName);
       // Prints each icon URL to standard output on every bind.
       System.out.println(bean.webIcon);
       // Because rows are recycled, the loader can receive the same ImageView again with a
       // different URL as the list scrolls.
       imageLoader.DisplayImage(bean.webIcon, holder.image, R.drawable.img_default_classification);
		return convertView;
	}
	
	class ViewHolder{
		public TextView title;
        public ImageView image;
	}

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<ConvWebDetailBean> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<ConvWebDetailBean> arrayList) {
		this.arrayList = arrayList;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}
}
