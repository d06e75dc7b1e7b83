/*
 * Lists the post types passed in the intent extra 'type' as tappable rows and opens
 * BbsPostSendActy for the chosen one. initData reads that list and the 'fid' extra, then adds one
 * inflated row per entry to item_ly. Each row's click checks the network, then passes fid and,
 * unless the entry's sortid is 'normal', that sortid as well.
 */
package com.melmevio.bbs_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.entity.PosttypeBean;
import com.melmevio.mineviews.TopTitleView;

import java.util.List;

public class BbsPostTypeActy extends BaseActivity {
	private View item;
	private LinearLayout item_ly;
	private TopTitleView myTopBar;//标题栏
	private List<PosttypeBean> threadList;//分类
	private int fid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_post_type_acty);
		initAll();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void initView() {
		myTopBar = findViewById(R.id.myTopViewBar);
		myTopBar.top_title.setText("发帖类型");
		myTopBar.back_txt.setVisibility(View.VISIBLE);
		myTopBar.back_layout.setVisibility(View.VISIBLE);

	}

	@Override
	public void initViewData() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		threadList=(List<PosttypeBean>) getIntent().getSerializableExtra("type");
		// A missing fid extra gives 0.
		fid=getIntent().getIntExtra("fid", 0);
		// Rows are built only when isList reports the list as having data; otherwise no rows are
		// added and item_ly's visibility is left unchanged.
		if(!StringUtils.isList(threadList)){
			for(int i=0;i<threadList.size();i++){
				initItem(i);
			}
		}
		
	}

	@Override
	public void initEvent() {

	}

	/**
	 * Each call re-finds item_ly, makes it visible and appends a new row; the click handler reads
	 * its entry through the captured index i, so later calls overwriting the shared item field do
	 * not affect it.
	 */
	private void initItem(final int i) {
		item_ly=findViewById(R.id.item_ly);
		item_ly.setVisibility(View.VISIBLE);
		item=LayoutInflater.from(this).inflate(R.layout.bbsposttype_item, null,false);
		TextView item_name=item.findViewById(R.id.item_name);
		item_name.setText(threadList.get(i).getName());
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context)
					.toshow(context.getResources().getText(R.string.erro_no_net).toString());
					} else {
						// 'normal' marks the plain-post entry, so no sortid extra is sent for it.
						if ("normal".equals(threadList.get(i).getSortid())) {
							Intent intent=new Intent(BbsPostTypeActy.this,BbsPostSendActy.class);
							intent.putExtra("fid", fid);
							startActivity(intent);
						}else {
							Intent intent=new Intent(BbsPostTypeActy.this,BbsPostSendActy.class);
							intent.putExtra("sortid", threadList.get(i).getSortid());
							intent.putExtra("fid", fid);
							startActivity(intent);
						}
					}
			}
		});
		item_ly.addView(item);
	}
}
