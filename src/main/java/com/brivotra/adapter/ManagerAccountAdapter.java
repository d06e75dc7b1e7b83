/*
 * Lists user accounts, each row showing an avatar loaded through the application's image loader
 * and the username. The personinfo_go marker is shown only on rows whose username equals that of
 * the user held by AppApplication, so the current account stands out from the others.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.pridania.appview.RoundImageView;
import com.obnomex.usecenter.item.UserItem;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class ManagerAccountAdapter extends BaseAdapter {
	private List<UserItem> data;
	private Context context;
	private UserItem bean;

	public ManagerAccountAdapter(Context context, List<UserItem> list) {
		this.data = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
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
					R.layout.personinfo_ambean, null);
			holder = new ViewHolder();
			holder.personinfo_head = (RoundImageView) convertView
					.findViewById(R.id.personinfo_head);
			holder.personinfo_username = (TextView) convertView
					.findViewById(R.id.personinfo_username);
			holder.personinfo_go = (TextView) convertView
					.findViewById(R.id.personinfo_go);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind with this row's avatar URL and person_defaultimage as the loader's
		// default image, so a recycled row is handed the new user's picture.
		AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(),
				holder.personinfo_head, R.drawable.person_defaultimage);
		holder.personinfo_username.setText(bean.getUsername());
		// Usernames are compared as strings on each bind, and both branches set visibility, so a
		// recycled row does not carry the marker over from the account it showed before.
		if(bean.getUsername().equals(AppApplication.getUserItem().getUsername())){
			holder.personinfo_go.setVisibility(View.VISIBLE);
		}else{
			holder.personinfo_go.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView personinfo_head;
		TextView personinfo_username;
		TextView personinfo_go;

	}

}
