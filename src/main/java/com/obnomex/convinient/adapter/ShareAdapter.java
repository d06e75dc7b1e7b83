/*
 * Shows share targets from a list of SharedBean entries, each with an icon resource, a label and
 * an id. Tapping a row calls the matching ShareInterface method chosen by the id and closes the
 * dialog that hosts the list. The list must not be null, because the count and item methods read
 * it without a check.
 */
package com.obnomex.convinient.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.convinient.util.Interface.ShareInterface;
import com.brivotra.entity.SharedBean;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/**
 * 分享
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	private List<SharedBean> list;
	private ShareInterface share;
	private Dialog dialog;

	public ShareAdapter(Context context, List<SharedBean> list,
			ShareInterface share, Dialog dialog) {
		this.dialog = dialog;
		this.context = context;
		this.list = list;
		this.share = share;
	}

	@Override
	public int getCount() {

		// Throws on a null list, unlike the other adapters here.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {

		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHold holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.shareitem, null);
			holder = new ViewHold();
			holder.image = (TextView) view.findViewById(R.id.image);
			holder.text = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}

		// The icon is applied as the background of a TextView, not as an image.
		holder.image.setBackgroundResource(list.get(position).getRid());
		holder.text.setText(list.get(position).getName());

		// The whole row is the click target, and its listener is replaced on each bind so it
		// matches the current position.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only ids 0, 1, 2, 4, 5, 6 and 7 are mapped. Id 3 or any other value does nothing
				// and leaves the dialog open.
				switch (list.get(position).getId()) {
				case 0:// 朋友圈
					share.wechatFriendsCircle();
					dialog.dismiss();
					break;
				case 1:// 微信
					// For this id the dialog closes before the share call. Every other mapped id
					// calls the share method first.
					dialog.dismiss();
					share.wechat();
					break;
				case 2:// 新浪
					share.sinaShare();
					dialog.dismiss();
					break;
				case 4:// 短信
					share.Message();
					dialog.dismiss();
					break;
				case 5:// qq空间
					share.qqZoneShared();
					dialog.dismiss();
					break;
				case 6:// qq
					share.qqShared();
					dialog.dismiss();
					break;
				case 7:// 收藏
					share.collect();
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		return view;
	}

	class ViewHold {
		TextView image;
		TextView text;
	}

}
