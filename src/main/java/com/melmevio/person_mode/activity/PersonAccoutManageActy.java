/*
 * Manages the saved accounts held in AppApplication's shared user list. Tapping a row makes that
 * account the active one and logs in again. Swiping a row left shows a delete action that removes
 * the account from the list and from the local account table. The add button opens the login
 * screen, and on return the list is refreshed if the number of accounts has changed since the
 * stored count.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.swipemenulistview.SwipeMenu;
import com.brivotra.myviews.swipemenulistview.SwipeMenuCreator;
import com.brivotra.myviews.swipemenulistview.SwipeMenuItem;
import com.brivotra.myviews.swipemenulistview.SwipeMenuListView;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.AccountManageAdapter;

public class PersonAccoutManageActy extends BaseActivity{
	private TopTitleView myTopBar;
	private LinearLayout layoutIcon;
	private TextView textAdd;
	private RelativeLayout layoutAdd;
	
	private SwipeMenuListView listAccout;
	private AccountManageAdapter accountManageAdapter;
	
	/**
	 * The list size as of the last build or delete. onResume compares it with the current size to
	 * detect accounts added elsewhere.
	 */
	private int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_account_manage);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		listAccout = (SwipeMenuListView) findViewById(R.id.listAccout);
		layoutAdd = (RelativeLayout) findViewById(R.id.layoutAdd);
		layoutIcon = (LinearLayout) findViewById(R.id.layoutIcon);
		textAdd = (TextView) findViewById(R.id.textAdd);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("多账户管理");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		TeamUtils.setTextViewBag(layoutIcon);
		TeamUtils.setTextViewText(textAdd);
	}

	@Override
	public void initData() {
		// The adapter wraps the shared user list itself, so removing an item from that list plus
		// notifyDataSetChanged is enough to update the rows.
		accountManageAdapter = new AccountManageAdapter(context, AppApplication.getUserItems());
		listAccout.setAdapter(accountManageAdapter);
		
		count = accountManageAdapter.getCount();
	}

	@Override
	public void initEvent() {
		layoutAdd.setOnClickListener(this);
		listAccout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// isClick makes any further taps in the next 1000 ms do nothing, so a double tap
				// does not switch accounts twice.
				if(!isClick){
					isClick = true;
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 1000);
					
					AppApplication.getInstance().deleteBaiDuTags();
					// Sets the tapped account as the current user before the chat session is
					// logged out and loginOk re-runs the login flow. A logout failure is printed
					// and the switch goes on.
					AppApplication.setUserItem(AppApplication.getUserItems().get(position));
					try {
						SDKCoreHelper.logout();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ContentData.loginOk(context);
					
					accountManageAdapter.notifyDataSetChanged();
				}
			}
		});
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
								.getDisplayMetrics());
				
				deleteItem.setWidth(width);
				// set item title
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listAccout.setMenuCreator(creator);
		
		listAccout.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete button added by the creator.
				switch (index) {
				case 0:
					AppApplication.getInstance().deleteBaiDuTags();
					String sql = "";
					AppApplication.getSQLHelper();
					// The uid is read before the item is removed from the shared list; it is then
					// used for the SQL delete and the active-user check.
					String uid = AppApplication.getUserItems().get(position).getUid();
					sql = "delete from account" + " where "
							+ "uid" + "=" + uid;
					AppApplication.getUserItems().remove(position);
					
					DBUtil.getInstance(context).deleteData(sql);
					// When the deleted account is the active one, the current user is cleared.
					if(uid.equals(AppApplication.getUserItem().getUid())){
						AppApplication.setUserItem(null);						
					}
					try {
						SDKCoreHelper.logout();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// count is refreshed after the removal so that onResume does not treat the
					// delete as a newly added account.
					count = accountManageAdapter.getCount();
					accountManageAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
		
	}
	
	private boolean isClick = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAdd:
			LoginActivity.startMine((Activity) context, null);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only when the account count has changed, for example after the login screen
		// added an account.
		if(count != AppApplication.getUserItems().size()){
			accountManageAdapter.notifyDataSetChanged();
		}
	}
}
