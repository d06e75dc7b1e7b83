/*
 * Binds a topic list item to its row view. findViewsByIds caches the icon and title views, and
 * setObject fills them for each bound item. The image is loaded asynchronously at a width derived
 * from the screen, and the title is shown or hidden depending on the item's name.
 */
package com.obnomex.game.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.game.item.TopicsItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class TopicsItemView extends MyRelativeLayout {

	private ImageView imageIV;
	private TextView nameTV;
	private ImageLoader imageLoader;

	public TopicsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicsItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		imageIV = (ImageView) findViewById(R.id.it_iv_icon);
		nameTV = (TextView) findViewById(R.id.it_tv_title);
	}

	@Override
	public void setObject(Item item0, int position,
			ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item0, position, onViewClickListener);
		// Any item that is not a TopicsItem fails this cast; a null item passes it and leaves the
		// row as it was.
		TopicsItem item = (TopicsItem) item0;
		if (item != null) {
			imageLoader = new ImageLoader();
			// The cast binds to getScreenWidth() before the subtraction, so a 1080-pixel screen
			// gives a load width of 1060.
			int width = (int) Util.getScreenWidth()-20;
			imageLoader.loadImageAnsyW(item.getImage(), imageIV, R.drawable.img_default_happy, width);
			// A null or empty name hides the title view instead of leaving a blank line in the
			// row.
			if (!TextUtils.isEmpty(item.getName()))
				nameTV.setText(item.getName());
			else
				nameTV.setVisibility(View.GONE);
		}
	}

}
