/*
 * Binds a list of TypeBean categories to rows that each show a tinted name tile, up to four
 * thumbnails, reply and praise counts, and a tap target. The constructor first gives any bean that
 * has no images a list of four empty entries. getView takes each row's cached views from the view
 * tag and hides every thumbnail. It then sizes the tiles from the screen width and shows only the
 * slots the bean's image list fills. Tapping a row opens WFXTypeActivity with that bean's id, the
 * bean itself and its name.
 */
package com.brivotra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.entity.TypeBean;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;
import java.util.List;

public class WFXtypeAdapter extends BaseAdapter {
	/**
	 * Holds the views of the row being bound. It is reassigned on every getView call, so it only
	 * means something inside that call.
	 */
	private ViewHolder vHolder = null;
	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<TypeBean> typeList;
	/**
	 * Five tints in #AARRGGBB form for the name tile. The leading aa byte is the alpha, so each
	 * tint is partly transparent.
	 */
	private String[] colors;
	class ViewHolder {
		TextView picnum;
		TextView zannum;
		TextView imgf;
		TextView activity;
		NoScrollGridView type_GridView;
		LinearLayout type_ly;
		ImageView img1, img2, img3, img4, arraw;
		FrameLayout fly;
		View  topview;

	}

	public WFXtypeAdapter(Context context, List<TypeBean> typeList) {
		this.typeList = typeList;
		// Items without images get four empty placeholders
		for (int i = typeList.size() - 1; i >= 0; i--) {
			// The beans in the caller's list are changed in place, so the caller sees the padded
			// image lists too.
			if (StringUtils.isList(typeList.get(i).getImagelist())) {
				ArrayList<String> imagelist = new ArrayList<String>();
				imagelist.add("");
				imagelist.add("");
				imagelist.add("");
				imagelist.add("");
				typeList.get(i).setImagelist(imagelist);
			}
		}
		colors = new String[]{"#aaf2ba70","#aa8197ec","#aa78bd50","#aae779c0","#aa6cbfe7"};
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return typeList.size();

	}

	@Override
	public TypeBean getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout once and stores its views in a holder set as the view tag.
		// A recycled row takes that holder back from the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.wfx_type_item, parent, false);
			vHolder.picnum = (TextView) convertView.findViewById(R.id.picnum);
			vHolder.zannum = (TextView) convertView.findViewById(R.id.zannum);
			vHolder.imgf = (TextView) convertView.findViewById(R.id.imgf);
			vHolder.activity = (TextView) convertView.findViewById(R.id.activity);
			vHolder.type_GridView = (NoScrollGridView) convertView.findViewById(R.id.type_GridView);
			vHolder.type_ly = (LinearLayout) convertView.findViewById(R.id.type_ly);
			vHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			vHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			vHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			vHolder.img4 = (ImageView) convertView.findViewById(R.id.img4);
			vHolder.arraw=(ImageView) convertView.findViewById(R.id.arraw);
			vHolder.fly=(FrameLayout) convertView.findViewById(R.id.fly);
			vHolder.topview=convertView.findViewById(R.id.topview);
			convertView.setTag(vHolder);
		} else
			vHolder = (ViewHolder) convertView.getTag();
		// Only the first row shows the top spacer. The else branch is needed because a recycled
		// first-row view would otherwise keep the spacer at a later position.
		if (position == 0){
			vHolder.topview.setVisibility(View.VISIBLE);
		}
		else{
			vHolder.topview.setVisibility(View.GONE);
		}
			
		// The thumbnails and the name tile are hidden on each bind, so a recycled row does not
		// keep slots from the bean it showed before. The loop below turns on only the slots this
		// bean fills.
		vHolder.img1.setVisibility(View.INVISIBLE);
		vHolder.imgf.setVisibility(View.INVISIBLE);
		vHolder.img2.setVisibility(View.INVISIBLE);
		vHolder.img3.setVisibility(View.INVISIBLE);
		vHolder.img4.setVisibility(View.INVISIBLE);
		// The tint cycles by position. For example, row 7 uses colors[7 % 5], the third entry.
		vHolder.imgf.setBackgroundColor(Color.parseColor(colors[position%colors.length]));
		vHolder.imgf.setText(typeList.get(position).getName());
		// The cast requires the adapter's context to be an Activity; any other Context throws
		// ClassCastException here.
		int screenWidth = ((Activity) context).getWindowManager ().getDefaultDisplay ().getWidth ();
		vHolder.activity.setTextColor(TeamUtils.getBaseColor());
		vHolder.arraw.setBackgroundColor(TeamUtils.getBaseColor());
		// Three 12dp gaps are taken off the width and the rest is split into four square tiles.
		// For example, on a 1080px screen where dip2px(12) gives 36, 1080 − 108 = 972, so each
		// tile is 243px square.
		screenWidth-=DensityUtil.dip2px(context, 12)*3;
		LinearLayout.LayoutParams 	layoutParamsL = new LinearLayout.LayoutParams
				(screenWidth/4, screenWidth/4);
		// The 4dp left margin is only on the linear-layout params, which the frame and the second
		// to fourth thumbnails use. The first thumbnail and the name tile sit inside the frame
		// without it.
		layoutParamsL .setMargins(DensityUtil.dip2px(context, 4),0,0,
				0);
		FrameLayout.LayoutParams 	layoutParamsF = new FrameLayout.LayoutParams
				(screenWidth/4, screenWidth/4);
		vHolder.img1.setLayoutParams(layoutParamsF);
		vHolder.imgf.setLayoutParams(layoutParamsF);
		vHolder.fly.setLayoutParams(layoutParamsL);
		vHolder.img2.setLayoutParams(layoutParamsL);
		vHolder.img3.setLayoutParams(layoutParamsL);
		vHolder.img4.setLayoutParams(layoutParamsL);
		// Entry i of the image list fills slot i. A list of two shows img1 with the name tile,
		// plus img2, and leaves img3 and img4 hidden. Entries past the fourth reach default and
		// are skipped.
		for (int i = 0; i < typeList.get(position).getImagelist().size(); i++) {

			switch (i) {
			// The first image also shows the name tile, which shares its frame. The INVISIBLE
			// calls after it repeat the reset above.
			case 0:
				AppApplication
						.getGameImageLoader()
						.DisplayImage(
								typeList.get(position).getImagelist().get(0),
								vHolder.img1,
								R.drawable.img_default_gc_normal);
				vHolder.img1.setVisibility(View.VISIBLE);
				vHolder.imgf.setVisibility(View.VISIBLE);
				vHolder.img2.setVisibility(View.INVISIBLE);
				vHolder.img3.setVisibility(View.INVISIBLE);
				vHolder.img4.setVisibility(View.INVISIBLE);
				break;
			case 1:
				AppApplication
						.getGameImageLoader()
						.DisplayImage(
								typeList.get(position).getImagelist().get(1),
								vHolder.img2,
								R.drawable.img_default_gc_normal);
				vHolder.img2.setVisibility(View.VISIBLE);
				break;
			case 2:
				AppApplication
						.getGameImageLoader()
						.DisplayImage(
								typeList.get(position).getImagelist().get(2),
								vHolder.img3,
								R.drawable.img_default_gc_normal);
				vHolder.img3.setVisibility(View.VISIBLE);
				break;
			case 3:
				AppApplication
						.getGameImageLoader()
						.DisplayImage(
								typeList.get(position).getImagelist().get(3),
								vHolder.img4,
								R.drawable.img_default_gc_normal);
				vHolder.img4.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

		// An empty reply count, and below an empty praise count, shows as 0 rather than blank.
		if (StringUtils.isEmpty(typeList.get(position).getTotal_replies())) {
			vHolder.picnum.setText("0");
		} else {
			vHolder.picnum.setText(typeList.get(position).getTotal_replies());
		}
		if (StringUtils.isEmpty(typeList.get(position).getTotal_pratimes())) {
			vHolder.zannum.setText("0");
		} else {
			vHolder.zannum.setText(typeList.get(position).getTotal_pratimes());
		}
		// The listener is set again on each bind, so a recycled row opens the bean at its current
		// position, which the final parameter captures.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WFXTypeActivity.class);
				intent.putExtra("typeid", typeList.get(position).getTypeid());
				// This putExtra overload only compiles if TypeBean is Serializable or Parcelable.
				intent.putExtra("bean",  typeList.get(position));
				intent.putExtra("title",  typeList.get(position).getName());
				context.startActivity(intent);

			}
		});

		return convertView;
	}

}
