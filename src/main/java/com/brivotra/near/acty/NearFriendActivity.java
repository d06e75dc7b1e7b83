/*
 * Shows the friend list held in the shared static UserCenterFragment.names in a ListView, with a
 * "new friends" header row, a letter side index and a search box. initView has to run before
 * initData, because initData sets an adapter on list_contacts and initHeadView adds the header to
 * it. Search replaces the adapter with one built on a filtered list. onResume rebuilds and
 * re-sorts the list when the size of names has changed. A broadcast raises the shared new-friend
 * count kept in UserCenterFragment.newNum, and the header badge shows that count.
 */
package com.brivotra.near.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.fragment.UserCenterFragment;
import com.brivotra.myviews.MyLetterListView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.NearFriendAdapter;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.info.NearGetFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class NearFriendActivity extends BaseActivity implements  AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Replaced on every search and re-sort, so item clicks always read from the list that is
	 * currently shown, whether it is filtered or full.
	 */
	private NearFriendAdapter adapter;
	private ListView list_contacts;
	public Toast_Dialog_My toastMy;
	private EditText search;
	/*侧边显示一个区域*/
	private WindowManager windowManager;
	private MyLetterListView myLetterListView01;
	private Handler handler;
	private DisapearThread disapearThread;
	private String[] sections = new String[]{"A", "B", "C", "D", "E", "F", "G","H", "I", "J", "K", "L", "M", "N","O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	/*新加的好友数目*/
	private TextView msg_num;
	
	/**
	 * Holds the last state from onScrollStateChanged; DisapearThread reads it and hides the letter
	 * bubble only while the list is idle.
	 */
	private int scrollState;
	/**
	 * A floating letter bubble added straight to the WindowManager in initView rather than to the
	 * layout.
	 */
	private TextView txtOverlay;
	private String mSortKey="#";
	private NearGetFriend myInfo;
	/**
	 * Size of names when the list was last built; onResume compares it to detect changes, so a
	 * change that keeps the same count does not trigger a rebuild.
	 */
	private int namecount;

	private List<GetFriendBean> searchList;
	/**
	 * Stays null until the field first holds text; after that, every change runs gotosearch,
	 * including clearing the field, which brings back the full list.
	 */
	private CharSequence beforeSearch;
	private static final String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private int[] counts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.near_friend);
		// The loading dialog is dismissed at the end of initData.
		DialogUtil.getInstance().getLoadDialog(context).show();
		initAll();
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("NOTIFY_NEWFRIEND_COUNT_UPDATE");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(msgUpdateReceiver, filter_dynamic);
	}
	 @Override
	protected void onDestroy() {
			super.onDestroy();	
			unregisterReceiver(msgUpdateReceiver);
		}
	private void initHeadView() {
		
	    View newFriends = LayoutInflater.from(this).inflate(R.layout.near_newfriends, null);
        msg_num = (TextView) newFriends.findViewById(R.id.msg_num);
       
        // A null or empty count hides the badge; otherwise the stored string is shown as it is.
        if (StringUtils.isEmpty(UserCenterFragment.newNum)) {
        	msg_num.setVisibility(View.GONE);
		}else{
			msg_num.setText(UserCenterFragment.newNum);
			
		}
        newFriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the shared counter keeps the badge hidden until the next broadcast
				// raises it again.
				msg_num.setVisibility(View.GONE);
				 UserCenterFragment.newNum = null;
				Intent intent = new Intent(NearFriendActivity.this, GetNewfriendsActivity.class);
				
				startActivity(intent);
				
			}
		});
        // The header takes list position 0, so the item click handler and the letter jump both
        // shift positions by one.
        list_contacts.addHeaderView(newFriends);
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.tv_submit:
			startActivity(new Intent(NearFriendActivity.this,NearPerson_AddFriendsActy.class));
			break;
		default:
			break;
		}
	}
	
	
	private BroadcastReceiver msgUpdateReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			 //收到一条新好友通知后，更新提示数字，从零开始加1计算
			 if(StringUtils.isEmpty(UserCenterFragment.newNum)){
				 UserCenterFragment.newNum="1";
			 }else{
				 // The count is kept as a string, so it is parsed, raised and written back, for
				 // example "3" becomes "4"; msg_num must already exist, which initHeadView
				 // ensures.
				 UserCenterFragment.newNum = Integer.toString(Integer.parseInt(UserCenterFragment.newNum)+1);
			 }
			 msg_num.setVisibility(View.VISIBLE);
			 msg_num.setText(UserCenterFragment.newNum);
		}
    };
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// For each name, the first character of its pinyin is stored as an int before sorting, so
		// the sort in the next step uses fresh keys.
		if (namecount!=UserCenterFragment.names.size()) {
						
			for (int i = 0; i < UserCenterFragment.names.size(); i++){
				char xx = StringUtils.getPinYin(UserCenterFragment.names.get(i).getUsername()).charAt(0);
				UserCenterFragment.names.get(i).setFirstCar((int)xx);	
			}
			Collections.sort(UserCenterFragment.names);
			namecount=UserCenterFragment.names.size();
			adapter = new NearFriendAdapter(this, UserCenterFragment.names);
			list_contacts.setAdapter(adapter);
		}
	}
	
	@Override
	public void initView() {
    	search = (EditText)findViewById(R.id.search);
	     search.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The first empty callback before any search is skipped; once beforeSearch is set,
				// an empty string also passes and restores the full list.
				if (beforeSearch!=null||(s!=null&&s.length()>0)) {
					beforeSearch=s;
					gotosearch(s,UserCenterFragment.names);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable  s) {}
		});
		
        myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_friend);
		myTopBar.top_title.setText("好友");
		
		myTopBar.tv_submit.setText("添加");
		txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.contacts_popup, null);
		txtOverlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches pass through the bubble to the list and the
		// index beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(txtOverlay, lp);
		handler = new Handler();
		disapearThread = new DisapearThread();
     	myTopBar.tv_submit.setVisibility(View.VISIBLE);
	    myTopBar.tv_submit.setOnClickListener(this);
	    
	    
	    list_contacts = (ListView) findViewById(R.id.list_contacts);
		list_contacts.setOnScrollListener(this);
		list_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去列表头部的“新的好友”一项
				position--;
				Intent intent = new Intent(NearFriendActivity.this, ChatRoomActivity.class);
				// getItem uses the current adapter, so during a search the shifted position
				// indexes the filtered list.
				intent.putExtra("contact_user", adapter.getItem(position).getUsername());
				intent.putExtra("recipients", adapter.getItem(position).getUid());
				startActivity(intent);
			}
		});
        myLetterListView01 = (MyLetterListView) findViewById(R.id.myLetterListView01);
		myLetterListView01.setOnTouchingLetterChangedListener(new LetterListViewListener());
		myLetterListView01.setOnResizeListener(new MyLetterListView.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}
		});
	}
	
	/**
	 * A name matches when the upper-cased query appears in its full pinyin, its pinyin initials or
	 * its upper-cased username. The loop reads UserCenterFragment.names by index, so the list
	 * passed in must be that same list.
	 */
	protected void gotosearch(CharSequence c, final List<GetFriendBean> list) {
		if(c.length()>0){
     		searchList = new ArrayList<GetFriendBean>();
			for (int i = 0; i < list.size(); i++) {
				String suoxie = StringUtils.getPinYinSimple(UserCenterFragment.names.get(i).getUsername());
				// Upper-casing means a typed "zs" is compared as "ZS".
				String key = c.toString().toUpperCase();
				String pinyin = StringUtils.getPinYin(UserCenterFragment.names.get(i).getUsername());
				Log.i("ccc", "suoxie=="+suoxie);
				Log.i("ccc", "key=="+key);
				Log.i("ccc", "pinyin=="+pinyin);
				if ((pinyin.contains(key))||(suoxie.contains(key))
						||(UserCenterFragment.names.get(i).getUsername().toUpperCase().contains(key))
					) {
					searchList.add(UserCenterFragment.names.get(i));
				}
			}
			adapter = new NearFriendAdapter(this, searchList);
			list_contacts.setAdapter(adapter);
		}else{
			adapter = new NearFriendAdapter(this, UserCenterFragment.names);
			list_contacts.setAdapter(adapter);
		}
	}


	/**
	 * Shows the touched letter, restarts the one-second hide timer, and jumps to the first name
	 * whose pinyin starts with that letter.
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			txtOverlay.setText(s);
			txtOverlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);
			int position = binSearch(UserCenterFragment.names, s);
			if(position!=-1){
				// The header count is added because the position comes from names, which has no
				// header row.
				list_contacts.setSelection(position + list_contacts.getHeaderViewsCount());
			}

		}
	}

	/**
	 * Despite its name, this is a linear scan. It returns the index of the first name whose pinyin
	 * starts with s, ignoring case, or -1 if no name does.
	 */
	public static int binSearch(List<GetFriendBean> list,String s){
		int localPosition=-1;
		for (int i = 0; i < list.size(); i++) {
			String name=list.get(i).getUsername();
			if(s.equalsIgnoreCase(""+StringUtils.getPinYin(name).charAt(0))){
					localPosition=i;
					break;
			}
		}
		return localPosition;
	}

	/**
	 * A Runnable posted on the main-thread handler, not a separate thread.
	 */
	private class DisapearThread implements Runnable {

		public void run() {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void initData() {
		// Recording the size here stops onResume from rebuilding the list right after it is first
		// shown.
		namecount=UserCenterFragment.names.size();
		initHeadView();
		adapter = new NearFriendAdapter(this, UserCenterFragment.names);
		list_contacts.setAdapter(adapter);
		myLetterListView01.setVisibility(View.VISIBLE);
		DialogUtil.getInstance().dismiss();
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Any change in scroll state hides the soft keyboard of the search box.
		StringUtils.hideSoftInput(context, search);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Removing the callback first means only the latest one-second hide is pending.
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);
		}

	}
	private Object lock = new Object();
	public Handler mHandler = new Handler();

	
}
