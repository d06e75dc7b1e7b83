/*
 * Binds a top-level group-buy category row with an icon, a name and a count. setObject loads the
 * category icon through an ImageLoader, except for the all-categories entry, and then fills both
 * labels. It finishes with hasArrows, which puts a right-hand arrow on the count label only when
 * the category has children.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.groupon.item.GrouponFilterItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 团购列表条目 一级分类
 *
 */
public class GrouponFilterItemView extends MyLinearLayout {
	
	private ImageView iconIV;	// 缩略图
	private TextView 	nameTV,
						countTV;
	private ImageLoader imageLoader;	// 图片加载

	
	public GrouponFilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GrouponFilterItemView(Context context) {
		super(context);
	}
	@Override
	public void findViewsByIds() {
		iconIV = (ImageView) findViewById(R.id.igf_iv_icon);
		nameTV = (TextView) findViewById(R.id.igf_tv_name);
		countTV = (TextView) findViewById(R.id.igf_tv_num);
	}
	
	/**
	 * The arrow needs explicit bounds because setCompoundDrawables draws each drawable at the
	 * bounds it already has. Passing all nulls clears an arrow left by an earlier bind.
	 */
	private void hasArrows(boolean bool){
		//设置图片不填充 ，使图片设置的大小生效
		Drawable img_arrow = getResources().getDrawable(R.drawable.arrow_drawer);  
		// 设置图片大小
		img_arrow.setBounds(0, 0, img_arrow.getIntrinsicWidth(), img_arrow.getIntrinsicHeight());
		if(bool) {
			countTV.setCompoundDrawables(null, null, img_arrow, null);
		} else {
			countTV.setCompoundDrawables(null, null, null, null);
		}
	}
	
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item, position, onViewClickListener);
		GrouponFilterItem filterItem = (GrouponFilterItem) item;
		if (filterItem != null) {
			imageLoader = new ImageLoader();
			// The entry named 全部 gets no icon load here, so its ImageView is not touched on this
			// bind.
			if(!"全部".equals(filterItem.getName())){	// 全部
				imageLoader.DisplayImage(filterItem.getIcon(), iconIV, R.drawable.img_default_gc_normal);
			}
			nameTV.setText(filterItem.getName());
			countTV.setText(filterItem.getCount());
			// A null child list and an empty one both count as having no children, so neither
			// shows the arrow.
			if(filterItem.getChild_list()!= null &&
					filterItem.getChild_list().size() > 0) {	// 有子分类时显示箭头
				hasArrows(true);
			} else {
				hasArrows(false);
			}
		}
	}

}
