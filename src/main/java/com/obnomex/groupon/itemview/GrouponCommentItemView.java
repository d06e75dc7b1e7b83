/*
 * Shows one group-buy comment with user name, time, star rating, text and an optional thumbnail.
 * findViewsByIds caches the views and makes this view the thumbnail's click listener. setObject
 * fills each field and puts fixed placeholder text in place of any empty string. When a listener
 * is supplied, it also stores that listener and the row position in the base class fields.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.groupon.item.GrouponCommentItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 团购评论条目
 *
 */
public class GrouponCommentItemView extends MyRelativeLayout {
	
	private TextView 	nameTV,		// 用户名
						timeTV,		// 创建时间
						commentTV;	// 评论内容
	private RatingBar ratingBar;	// 评分
	private ImageView imgIV;		// 缩略图
	
	private ImageLoader imageLoader;	// 图片加载
	
	public GrouponCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GrouponCommentItemView(Context context) {
		super(context);
	}
	
	@Override
	public void findViewsByIds() {
		nameTV = (TextView) findViewById(R.id.igoc_tv_name);
		timeTV = (TextView) findViewById(R.id.igoc_tv_time);
		ratingBar = (RatingBar) findViewById(R.id.igoc_rb_star);
		commentTV = (TextView) findViewById(R.id.igoc_tv_comment);
		imgIV = (ImageView) findViewById(R.id.igoc_iv_image);
		imgIV.setOnClickListener(this);
	}
	
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item, position, onViewClickListener);
		// The listener and position are replaced only when a listener is supplied. A null listener
		// keeps whatever an earlier bind stored.
		if (onViewClickListener != null) {
				this.onViewClickListener = onViewClickListener;
				this.position = position;
				imgIV.setOnClickListener(this);
		}
		GrouponCommentItem commentItem = (GrouponCommentItem) item;
		if (commentItem != null) {
			// A new loader is created on every bind rather than shared across rows.
			imageLoader = new ImageLoader();
			if(!TextUtils.isEmpty(commentItem.getUser_name())){
				nameTV.setText(commentItem.getUser_name() + "");
			} else {
				nameTV.setText("哈哈哈哈哈");
			}
			if(!TextUtils.isEmpty(commentItem.getDateline())){
				timeTV.setText(commentItem.getDateline() + "");
			} else {
				timeTV.setText("哈哈哈哈哈哈");
			}
			if(!TextUtils.isEmpty(commentItem.getScore())){
				// The score string is parsed as a float, so "4.5" shows four and a half stars. An
				// empty score resets the bar to zero so earlier stars do not remain.
				ratingBar.setRating(Float.parseFloat(commentItem.getScore()));
			} else {
				ratingBar.setRating(0);
			}
			if(!TextUtils.isEmpty(commentItem.getContent())){
				commentTV.setText(commentItem.getContent() + "");
			} else {
				commentTV.setText("啦啦啦啦");
			}
			// Without a thumbnail URL the image is set to GONE, so the layout closes the gap.
			// Otherwise the URL goes to the loader together with the default gc drawable.
			if (!TextUtils.isEmpty(commentItem.getImgs().getThumb_img())) {
				imgIV.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(commentItem.getImgs().getThumb_img(), imgIV, R.drawable.img_default_gc_normal);
			} else {
				imgIV.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
