/*
 * Row view for a chat message, bound from a ChatMsgItem the same way as ChatMsgSayHeItemView but
 * with views found by idsm ids.
 */
package com.obnomex.usecenter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.appview.RoundImageView;
import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.usecenter.item.ChatMsgItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class ChatMsgSayMeItemView extends MyRelativeLayout {

	/** 头像 **/
	private RoundImageView headRIV;
	/** 内容 **/
	private TextView contentTV;
	/** 时间 **/
	private TextView timeTV;
	private ImageLoader imageLoader;

	public ChatMsgSayMeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatMsgSayMeItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		// These ids must exist in the layout this view is inflated with. Otherwise findViewById
		// returns null and setObject fails on its first setter.
		headRIV = (RoundImageView) findViewById(R.id.idsm_riv_head);
		contentTV = (TextView) findViewById(R.id.idsm_tv_content);
		timeTV = (TextView) findViewById(R.id.idsm_tv_time);
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener listener) {
		super.setObject(item, position, listener);
		ChatMsgItem chatMsgItem = (ChatMsgItem) item;
		// A null item skips every setter, so a reused row keeps its earlier avatar, message and
		// time. A non-ChatMsgItem fails the cast above.
		if (chatMsgItem != null) {
			imageLoader = new ImageLoader();
			imageLoader.DisplayImage(chatMsgItem.getAvatar(), headRIV,
					R.drawable.default_round_head);
			contentTV.setText(chatMsgItem.getMessage());
			timeTV.setText(chatMsgItem.getDateline());
		}
	}

}
