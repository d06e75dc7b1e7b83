/*
 * Lets the user drill into a dot-separated category tree passed in as id=name strings, then
 * returns the chosen leaf to the caller. searchInfo rebuilds fcItems with the children of the
 * given parent id, or the top level for null, and marks the ones that have children of their own.
 * The handler then binds a fresh adapter over fcItems. Tapping a parent descends and adds its name
 * to selectName, and the back arrow or Back key climbs one level by trimming two characters from
 * bFather. Tapping a leaf sets an OK result with the joined name path, the leaf's id and vid.
 */
package com.brivotra.newbbs.acty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.bbs.info.CheckInfo;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;

public class NewBbs_select extends BaseActivity {

	private ArrayList<String> mylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.newbbs_select);
		// Each non-empty entry is read as id=name, and entries that searchInfo keeps need text
		// after the '='.
		mylist = getIntent().getStringArrayListExtra("list");
		// Only handed back unchanged in the result; defaults to 0 when the extra is absent.
		vid = getIntent().getIntExtra("vid", 0);
		initAll();

	}

	private RelativeLayout bb_layout;
	private TextView title_text;
	private ImageView select_close;
	private ImageView select_back;
	private ListView select_ListView;

	@Override
	public void initView() {
		bb_layout = (RelativeLayout) findViewById(R.id.bb_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		// When TeamUtils.isWhile() is true the header uses a blue title on the bg_3 colour and
		// blue close and back icons; otherwise it uses a white title on TeamUtils.getBaseColor().
		if(TeamUtils.isWhile()){
			title_text.setTextColor(Color.parseColor("#4FA5F1"));
		}else{
			title_text.setTextColor(getResources().getColor(R.color.white));
		}
		if(TeamUtils.isWhile()){
			bb_layout.setBackgroundColor(getResources().getColor(R.color.bg_3));
		}else{
			bb_layout.setBackgroundColor(TeamUtils.getBaseColor());
		}
		select_close = (ImageView) findViewById(R.id.select_close);
		select_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		select_back = (ImageView) findViewById(R.id.select_back);
		if(TeamUtils.isWhile()){
			select_close.setImageDrawable(getResources().getDrawable(R.drawable.btn_close_blue));
			select_back.setImageDrawable(getResources().getDrawable(R.drawable.top_back_blue));
		}

		select_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ids grow by two characters per level, so dropping the last two climbs one level.
				// For example, bFather '1.2' becomes '1', the current level's name is cut from
				// selectName, and bName becomes the name of '1'. A bFather of one character is a
				// top-level item, so the root list is shown and the close icon replaces the back
				// arrow.
				if (bFather.length() > 1) {

					String subfacter = bFather.subSequence(0,
							bFather.length() - 2).toString();
					selectName = selectName.replace(bName, "");
					bFather = subfacter;
					bName = findName(subfacter);
					searchInfo(subfacter);
				} else {
					searchInfo(null);
					selectName = "";
					bFather = null;
					select_back.setVisibility(View.GONE);
					select_close.setVisibility(View.VISIBLE);
				}
				handler.sendEmptyMessage(0);
			}
		});
		select_ListView = (ListView) findViewById(R.id.select_ListView);
	}

	@Override
	public void initData() {

		currentPage = 0;
		// Every list that searchInfo builds is appended here, starting with the root list.
		fcItemsCount = new ArrayList<ArrayList<CheckInfo>>();

		searchInfo(null);
		adapter = new mySelectAdapter();
		select_ListView.setAdapter(adapter);
	}

	/**
	 * Replaces fcItems with a new list; the adapter reads fcItems directly, so callers send the
	 * handler message afterwards to rebind the list.
	 */
	private void searchInfo(String facter) {
		fcItems = new ArrayList<CheckInfo>();
		if (facter == null) {

			for (int i = 0; i < mylist.size(); i++) {
				// The root pass keeps ids with no '.' and skips empty entries: '1=A' is kept,
				// '1.2=B' is not.
				if (mylist.get(i).split("=")[0].contains(".")) {

				} else if (StringUtils.isEmpty(mylist.get(i))) {
					
				}else {
					CheckInfo info = new CheckInfo();
					info.setId(mylist.get(i).split("=")[0]);
					info.setName(mylist.get(i).split("=")[1]);
					info.setIscheck(false);
					fcItems.add(info);

				}
			}

		} else {

			for (int i = 0; i < mylist.size(); i++) {
				// The child pass keeps ids that start with facter, differ from it and are exactly
				// two characters longer. For facter '1', '1.2' is kept, while '1.2.3' and '12' are
				// not.
				if (mylist.get(i).split("=")[0].indexOf(facter) == 0
						&& mylist.get(i).split("=")[0].equals(facter) == false) {
					if (mylist.get(i).split("=")[0].length() - facter.length() == 2) {

						CheckInfo info = new CheckInfo();
						info.setId(mylist.get(i).split("=")[0]);
						info.setName(mylist.get(i).split("=")[1]);
						info.setIscheck(false);
						fcItems.add(info);
					}
				}

			}
		}
		for (int i = 0; i < mylist.size(); i++) {

			for (int j = 0; j < fcItems.size(); j++) {
				// Marks an item as a branch when some entry id starts with its id plus '.' and
				// still contains a '.' once its id is removed: item '1' is marked because of
				// '1.2', which leaves '.2'.
				if (mylist.get(i).split("=")[0].indexOf(fcItems.get(j).getId() + ".") == 0
						&& mylist.get(i).split("=")[0].equals(fcItems.get(j)
								.getId()) == false) {
					if (mylist.get(i).split("=")[0]
							.replace(fcItems.get(j).getId(), "").contains(".")) {

						fcItems.get(j).setIscheck(true);
					}
				}
			}

		}
		fcItemsCount.add(fcItems);
	}

	/**
	 * Returns the name part of the first entry whose id equals id, or an empty string when no
	 * entry matches.
	 */
	private String findName(String id) {
		for (int i = 0; i < mylist.size(); i++) {
			String[] kv = mylist.get(i).split("=");
			if (kv.length > 1 && kv[0].equals(id)) {
				return kv[1];
			}
		}
		return "";
	}

	/**
	 * Rebuilding the adapter, rather than notifying it, makes the list read the fcItems list that
	 * searchInfo just replaced.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ccc", "aaaaaa");
			adapter = new mySelectAdapter();
			select_ListView.setAdapter(adapter);

		};
	};

	private ArrayList<ArrayList<CheckInfo>> fcItemsCount;

	private int pageCount;

	private int currentPage;

	private ArrayList<CheckInfo> fcItems;

	private mySelectAdapter adapter;

	private String bFather;

	private int vid;

	private String bName;

	private String selectName = "";

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Acts on the first Back press only. With the back arrow shown it climbs one level, as the
		// back arrow does, and consumes the key; at the root level it finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (select_back.getVisibility() == View.VISIBLE) {
				if (bFather.length() > 1) {

					String subfacter = bFather.subSequence(0,
							bFather.length() - 2).toString();
					selectName = selectName.replace(bName, "");
					bFather = subfacter;
					bName = findName(subfacter);
					searchInfo(subfacter);
				} else {
					searchInfo(null);
					selectName = "";
					bFather = null;
					select_back.setVisibility(View.GONE);
					select_close.setVisibility(View.VISIBLE);
				}
				handler.sendEmptyMessage(0);
				return true;
			} else {
				finish();
			}
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}

	class mySelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fcItems.size();

		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder = null;
			if (convertView == null) {
				vHolder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.newbbs_select_adapter, parent, false);
				vHolder.select_ly = (LinearLayout) convertView
						.findViewById(R.id.select_ly);
				vHolder.select_tv = (TextView) convertView
						.findViewById(R.id.select_tv);
				vHolder.select_arrow = (ImageView) convertView
						.findViewById(R.id.select_arrow);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			vHolder.select_tv.setText(fcItems.get(position).getName());
			vHolder.select_tv.setTag(fcItems.get(position).getId());
			// Branch rows show an arrow and descend: the tapped item becomes bFather, its name is
			// appended to selectName and its children are loaded.
			if (fcItems.get(position).isIscheck() == true) {
				vHolder.select_arrow.setVisibility(View.VISIBLE);
				vHolder.select_ly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						bFather = fcItems.get(position).getId();
						bName = fcItems.get(position).getName();
						selectName += bName;
						searchInfo(fcItems.get(position).getId());
						select_back.setVisibility(View.VISIBLE);
						select_close.setVisibility(View.GONE);
						handler.sendEmptyMessage(0);
					}
				});

			} else {
				vHolder.select_arrow.setVisibility(View.GONE);
				vHolder.select_ly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Leaf rows finish with RESULT_OK, carrying the name path plus this item's
						// name, its id and vid; the intent only carries the result and is never
						// started.
						Intent intent = new Intent(NewBbs_select.this,
								NewBbs_newthread.class);

						selectName += fcItems.get(position).getName();
						intent.putExtra("name", selectName);
						intent.putExtra("id", fcItems.get(position).getId());
						intent.putExtra("vid", vid);
						setResult(RESULT_OK, intent);
						finish();
					}
				});

			}

			return convertView;
		}

	}

	class ViewHolder {
		LinearLayout select_ly;
		TextView select_tv;
		ImageView select_arrow;

	}

}
