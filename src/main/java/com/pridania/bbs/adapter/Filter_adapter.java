/*
 * Binds Bbs_bean_theme posts to item_tabulation rows in the same way as the other post-list
 * adapters, with two differences: this adapter owns its own ImageLoader instance, and the avatar
 * view is held as a RoundImageView. getView makes a talu_convertview holder once per new row and
 * stores it as the tag. It then rebinds the date, the replies/views count, the attachment and lock
 * icons, the HTML title, the type label, the author and the avatar from the item at that position.
 * The title HTML puts the grey type label before the subject. An ImageGetter in that step turns
 * numeric img sources into local drawables.
 */
package com.pridania.bbs.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.appview.RoundImageView;
import com.pridania.bbs.bean.Bbs_bean_theme;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class Filter_adapter extends BaseAdapter {

	/**
	 * Read by the ImageGetter in getView to load drawables.
	 */
	private Context mContext;

	public Filter_adapter(Context mContext,ArrayList<Bbs_bean_theme> data) {
		this.mContext=mContext;
		inflater = LayoutInflater.from(mContext);
		this.atabu=data;
		// This loader belongs to this adapter alone and is created for each adapter instance.
		loader=new ImageLoader();
	}

	private ImageLoader loader;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		talu_convertview tc;

		// A row is inflated and its views looked up only when the widget passes no recycled row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tabulation, null);
			tc = new talu_convertview();
			tc.bbslist_item_date = ((TextView) convertView
					.findViewById(R.id.bbslist_item_date));
			tc.bbslist_item_num = (TextView) convertView
					.findViewById(R.id.bbslist_item_num);

			tc.tx_bbs_all = (TextView) convertView
					.findViewById(R.id.tx_bbs_all);

			tc.img_bs_img = (ImageView) convertView
					.findViewById(R.id.img_bs_img);
			tc.img_bs_suo = (ImageView) convertView
					.findViewById(R.id.img_bs_suo);

			tc.bbslist_item_athor = (TextView) convertView
					.findViewById(R.id.bbslist_item_athor);

			// The cast assumes the imagephoto view in item_tabulation is a RoundImageView; any
			// other view type there throws ClassCastException.
			tc.imagephoto = (RoundImageView) convertView
					.findViewById(R.id.imagephoto);
			tc.username = (TextView) convertView.findViewById(R.id.username);

			convertView.setTag(tc);
		} else {
			tc = (talu_convertview) convertView.getTag();

		}

		Bbs_bean_theme bbs_tabu = getItem(position);
		tc.bbslist_item_athor.setText(bbs_tabu.getAuthor());
		// Concatenating "" makes the CharSequence overload of setText the one that runs.
		tc.bbslist_item_date.setText(bbs_tabu.getDateline()+"");
		// Replies and views are joined with a slash, so 5 and 80 become "5/80".
		tc.bbslist_item_num.setText(bbs_tabu.getReplies() + "/"
				+ bbs_tabu.getViews());
		// Avatar loading goes through this adapter's own loader, with the default_round_head
		// resource passed along.
		loader.DisplayImage(bbs_tabu.getAvatar(), tc.imagephoto, R.drawable.default_round_head);
		// Visibility is set in both branches because recycled rows keep the visibility of the
		// previous item. A value of 0 means GONE and any other value means VISIBLE.
		if (bbs_tabu.getHasimageattachment() == 0) {
			tc.img_bs_img.setVisibility(View.GONE);
		} else {
			tc.img_bs_img.setVisibility(View.VISIBLE);
		}
		if (bbs_tabu.getHaslock() == 0) {
			tc.img_bs_suo.setVisibility(View.GONE);
		} else {
			tc.img_bs_suo.setVisibility(View.VISIBLE);
		}
		// Called by Html.fromHtml for each img tag. Only decimal resource ids resolve. A parse
		// failure or a missing resource yields null for that image.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {

				// 调用本地图片，转为Drawable对象，并设置图片大小
				int rId;
				try {
					rId = Integer.parseInt(source);
				} catch (NumberFormatException e) {
					return null;
				}
				Drawable drawable;
				try {
					drawable =mContext.getResources().getDrawable(rId);
				} catch (Resources.NotFoundException e) {
					return null;
				}
				if (drawable == null) {
					return null;
				}
				// Bounds are set to the intrinsic size because an unbounded drawable renders
				// nothing.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};

		// For example, typehtml "[Tip]" with an empty color and subject "Go" gives "<font
		// color='#9B9B9B'>[Tip]</font>Go". A non-empty color wraps the subject in its own font
		// tag.
		String zese="<font color='#9B9B9B'>" + bbs_tabu.getTypehtml() + "</font>";

		if (bbs_tabu.getColor() != null
				&& !"".equals(bbs_tabu.getColor())) {

			zese = zese+"<font color='" + bbs_tabu.getColor() + "'>"
					+ bbs_tabu.getSubject() + "</font>";
		} else {
			zese+=bbs_tabu.getSubject();

		}
		tc.tx_bbs_all.setText(Html.fromHtml(zese, imageGetter, null));
		tc.bbslist_item_athor.setText(bbs_tabu.getTypehtml());
		tc.username.setText(bbs_tabu.getAuthor());
		
		return convertView;
	}

	private LayoutInflater inflater;

	static class talu_convertview {
		// 帖子发布时间
		TextView bbslist_item_date;
		// 帖子回复和浏览
		TextView bbslist_item_num;
		// 贴主姓名
		TextView username;
		// 头像
		RoundImageView imagephoto;
		// 帖子主题
		TextView bbslist_item_athor;
		// 帖子来自
		TextView typehtml;
		// bbs精帖，爆，新图标
		ImageView bbs_tabu_jian;
		// 主题
		TextView tx_subject;
		// 大主题
		TextView tx_bbs_all;
		// 帖子上图片
		ImageView img_bs_img;
		// 帖子锁
		ImageView img_bs_suo;
		ImageView bbs_tabu_skey;

	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	private ArrayList<Bbs_bean_theme> atabu;

	public ArrayList<Bbs_bean_theme> getAtabu() {
		return atabu;
	}

	public void setAtabu(ArrayList<Bbs_bean_theme> atabu) {
		this.atabu = atabu;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor or to setAtabu throws here.
		return atabu.size();
	}

	@Override
	public Bbs_bean_theme getItem(int position) {
		return atabu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
