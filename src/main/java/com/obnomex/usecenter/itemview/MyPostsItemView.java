/*
 * Row view for the user's posts that accepts two item types, MyCollectPostsItem and
 * MyOperPostsItem. Both types fill the title and date. MyOperPostsItem also shows the forum name,
 * the reply count and the comment icon. MyCollectPostsItem blanks those fields and drives the
 * delete button from isDel. Any other type, or null, changes nothing here, because instanceof is
 * false for both.
 */
package com.obnomex.usecenter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.usecenter.item.MyCollectPostsItem;
import com.obnomex.usecenter.item.MyOperPostsItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 
 * @title MyPostsItemView
 * @description 我的帖子
 */
public class MyPostsItemView extends MyLinearLayout {

	/** 标题 **/
	private TextView titleTV;
	/** 模块 **/
	private TextView moduleTV;
	/** 评论数 **/
	private TextView commentTV;
	/** 评论图标 **/
	private ImageView commentIV;
	/** 时间 **/
	private TextView datelineTV;
	/** 删除 **/
	private Button delBtn;

	public MyPostsItemView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public MyPostsItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		titleTV = (TextView) findViewById(R.id.imp_tv_title);
		moduleTV = (TextView) findViewById(R.id.imp_tv_module);
		datelineTV = (TextView) findViewById(R.id.imp_tv_time);
		commentTV = (TextView) findViewById(R.id.imp_tv_comment);
		commentIV = (ImageView) findViewById(R.id.imp_iv_comment);
		delBtn = (Button) findViewById(R.id.imp_btn_delete);
		// Hidden at setup; only delIsVisibility shows it, and only the MyCollectPostsItem branch
		// calls that method.
		delBtn.setVisibility(View.GONE);
	}

	public void delIsVisibility(boolean bo) {
		if (bo) {
			delBtn.setVisibility(View.VISIBLE);
			delBtn.startAnimation(AnimationUtils.loadAnimation(
					AppApplication.getMyContext(), R.anim.scaled_in));
		} else {
			delBtn.setVisibility(View.GONE);
		}

	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener listener) {
		super.setObject(item, position, listener);
		if (listener != null) {
			onViewClickListener = listener;
			this.position = position;
			// Position and listener are stored before this view becomes the delete button's click
			// handler. A null listener skips this wiring.
			delBtn.setOnClickListener(this);
		}
		if (item instanceof MyCollectPostsItem) {
			MyCollectPostsItem collectPostsItem = (MyCollectPostsItem) item;
			if (collectPostsItem != null) {
				titleTV.setText(collectPostsItem.getSubject());
				datelineTV.setText(collectPostsItem.getDateline());
				delIsVisibility(collectPostsItem.isDel());
				// The same view can be bound more than once, so text and the icon left from an
				// earlier MyOperPostsItem are cleared here.
				moduleTV.setText("");
				commentTV.setText("");
				commentIV.setVisibility(View.GONE);
			}
		} else if (item instanceof MyOperPostsItem) {
			MyOperPostsItem myOperPostsItem = (MyOperPostsItem) item;
			if (myOperPostsItem != null) {
				titleTV.setText(myOperPostsItem.getSubject());
				moduleTV.setText(myOperPostsItem.getForumname());
				datelineTV.setText(myOperPostsItem.getDateline());
				commentTV.setText(myOperPostsItem.getReplies());
				// The icon is made visible again because an earlier MyCollectPostsItem bind may
				// have hidden it.
				commentIV.setVisibility(View.VISIBLE);
			}
		}

	}
}
