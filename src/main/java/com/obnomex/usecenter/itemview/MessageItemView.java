/*
 * Row view for the message list that shows a MessageItem's subject, message and last update time.
 * Its delete button is shown only while the item's isDel flag is true. setObject needs
 * findViewsByIds to have run first, because it uses deleteBtn and the TextViews found there.
 */
package com.obnomex.usecenter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.usecenter.item.MessageItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 
 * 消息中心
 */
public class MessageItemView extends MyLinearLayout {

	/** 标题 **/
	private TextView titleTV;
	/** 内容 **/
	private TextView contentTV;
	/** 时间 **/
	private TextView timeTV;
	/** 删除 **/
	private Button deleteBtn;

	public MessageItemView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public MessageItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		titleTV = (TextView) findViewById(R.id.im_tv_title);
		contentTV = (TextView) findViewById(R.id.im_tv_content);
		timeTV = (TextView) findViewById(R.id.im_tv_time);
		deleteBtn = (Button) findViewById(R.id.im_btn_delete);
		// Hidden at setup, so a row starts without the delete button until delIsVisibility(true)
		// is called.
		deleteBtn.setVisibility(View.GONE);
	}

	public void delIsVisibility(boolean bo) {
		if (bo) {
			deleteBtn.setVisibility(View.VISIBLE);
			// The scaled_in animation replays on every call with true, including each rebind of an
			// item that is already marked.
			deleteBtn.startAnimation(AnimationUtils.loadAnimation(
					AppApplication.getMyContext(), R.anim.scaled_in));
		} else {
			deleteBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener listener) {
		super.setObject(item, position, listener);
		if (listener != null) {
			onViewClickListener = listener;
			this.position = position;
			// With a listener present, this view becomes the button's click handler. The inherited
			// onViewClickListener and position fields are filled first, so a tap can be traced to
			// this row.
			deleteBtn.setOnClickListener(this);
		}
		MessageItem messageItem = (MessageItem) item;
		if (messageItem != null) {
			titleTV.setText(messageItem.getSubject());
			contentTV.setText(messageItem.getMessage());
			timeTV.setText(messageItem.getLastupdate());
			delIsVisibility(messageItem.isDel());
		}
	}

}
