/*
 * Binds a list of GetFriendBean to rows inflated from near_searchbean, each showing an avatar
 * through the app image loader, the name, a gender badge and an optional age. Rows are recycled,
 * with a ViewHolder kept as the view's tag, so every bind resets each view it touches. The list
 * passed in is kept by reference, not copied.
 */
package com.brivotra.near.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.pridania.app.AppApplication;

/**
 * 好友列表的适配器 (friends, ordered by the first letter of their names)
 */
public class NearFriendAdapter extends BaseAdapter {
	private Context context;
	private List<GetFriendBean> data;

	public NearFriendAdapter(Context context, List<GetFriendBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a row.
		return data == null ? 0 : data.size();
	}

	@Override
	public GetFriendBean getItem(int position) {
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
			// Inflating with a null parent drops the layout parameters declared on the row's root
			// element.
			convertView = LayoutInflater.from(context).inflate(R.layout.near_searchbean, null);
			holder = new ViewHolder();
			holder.pdr_riv_head = (RoundImageView_Yuan) convertView.findViewById(R.id.pdr_riv_head);
			holder.near_username = (TextView) convertView.findViewById(R.id.near_username);
			holder.near_sexbg = (LinearLayout) convertView.findViewById(R.id.near_sexbg);
			holder.near_icon = (TextView) convertView.findViewById(R.id.near_icon);
			holder.near_sexage = (TextView) convertView.findViewById(R.id.near_sexage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetFriendBean bean = data.get(position);
		AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.pdr_riv_head, R.drawable.person_defaultimage);
		holder.near_username.setText(bean.getUsername());
		// Gender "0" gives the gray border with the sex_baomi icon, and "1" gives the blue border
		// with the boy icon. Any other value, including null or an empty string, falls through to
		// the red border with the girl icon.
		if ("0".equals(bean.getGender())) {
			holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_gray);
			holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
		} else if ("1".equals(bean.getGender())) {
			holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_blue);
			holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
		} else {
			holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_red);
			holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
		}
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the previous friend.
		if (StringUtils.isEmpty(bean.getAge())) {
			holder.near_sexage.setVisibility(View.GONE);
		} else {
			holder.near_sexage.setVisibility(View.VISIBLE);
			holder.near_sexage.setText(bean.getAge());
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		RoundImageView_Yuan pdr_riv_head;
		TextView near_username, near_sexage, near_icon;
		LinearLayout near_sexbg;
	}
}
