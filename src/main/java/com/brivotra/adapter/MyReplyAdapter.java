/*
 * Renders the user's replies with the same row structure as MyPostsAdapter: a title made from lock
 * and picture markers plus the subject, the forum name, and the post dateline in the Views field.
 * Titles pass through Html.fromHtml with a resource-id ImageGetter and then through the
 * SmileyParser. setData keeps a shallow copy of the list and refreshes the view.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.MyPostsBean;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class MyReplyAdapter extends BaseAdapter {
	private ArrayList<MyPostsBean> data;
	private Context context;
	private MyPostsBean bean;
	private SmileyParser parser;

	public MyReplyAdapter(Context context, ArrayList<MyPostsBean> list) {
		this.data = list;
		this.context = context;
		// Unlike MyPostsAdapter, init and getInstance run here with no null check on context.
		SmileyParser.init(context);
		parser = SmileyParser.getInstance();
	}

	public void setData(ArrayList<MyPostsBean> list) {
		if (list != null)
			this.data = (ArrayList<MyPostsBean>) list.clone();
		else
			this.data = new ArrayList<MyPostsBean>();
		notifyDataSetChanged();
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
		bean = data.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personinfo_my_reply, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(com.quanonix.one.R.id.title);
			holder.module = (TextView) convertView.findViewById(R.id.module);
			holder.Views = (TextView) convertView.findViewById(R.id.Views);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each img source is parsed as an integer resource id. A parse failure or an unknown id
		// returns null; otherwise the drawable is bounded to its intrinsic size before Html uses
		// it.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    int Id = Integer.parseInt(source);
                    drawable = context.getResources().getDrawable(Id);
                } catch (NumberFormatException e) {
                    return null;
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                return drawable;
            }
        };
		// Example: haslock "1", no image attachment and subject "Re: test" give "{:theme_lock:}
		// Re: test"; the two spaces always separate the markers from the subject.
		String zese="";
		if("1".equals(bean.getHaslock())){
			zese+= "{:theme_lock:}";
		}
		if(1 == bean.getHasimageattachment()){
			zese+="{:theme_pic:}";
		}
		zese+="  "+bean.getSubject();
		
		if (!StringUtils.isEmpty(zese)) {
			holder.title.setText(parser.addSmileySpans(Html.fromHtml(zese, imageGetter, null)));
		}
		holder.module.setText("版块: " + bean.getForumname());
		// Shows the dateline string exactly as the bean returns it; no formatting is done here.
		holder.Views.setText(bean.getDateline());

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView module;
		TextView Views;
	}
}
