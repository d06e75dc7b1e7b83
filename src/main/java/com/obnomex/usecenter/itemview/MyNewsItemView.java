/*
 * Row view that shows a MyNewsItem's title and a delete button whose visibility follows the item's
 * isDel flag. The click wiring matches the message row.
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
import com.obnomex.usecenter.item.MyNewsItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 
 * @title MyNewsItemView
 */
public class MyNewsItemView extends MyLinearLayout {

	/** 内容 **/
	private TextView contentTV;
	private Button delBtn;

	public MyNewsItemView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public MyNewsItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		contentTV = (TextView) findViewById(R.id.imn_tv_content);
		delBtn = (Button) findViewById(R.id.imn_btn_delete);
		// The button starts hidden; delIsVisibility later shows it with the scaled_in animation or
		// hides it again.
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
			// Position and listener are stored on the inherited fields before this view is set as
			// the button's click handler.
			delBtn.setOnClickListener(this);
		}
		MyNewsItem myNewsItem = (MyNewsItem) item;
		if (myNewsItem != null) {
			contentTV.setText(myNewsItem.getTitle());

			// When the title takes one line, the button text is set to 13 sp and gets 20 px of
			// padding left and right, with 0 top and bottom.
			if (contentTV.getLineCount() == 1) {
				delBtn.setTextSize(13);
				delBtn.setPadding(20, 0, 20, 0);
			}
			delIsVisibility(myNewsItem.isDel());
		}
	}
}
