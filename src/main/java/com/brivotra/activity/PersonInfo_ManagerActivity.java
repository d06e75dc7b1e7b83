/*
 * Lists the saved accounts held by AppApplication.getUserItems(), with a footer row that opens
 * login to add another account. Tapping a row makes that account current; swiping a row shows a
 * delete button that removes it from both the list and the account table. The adapter shows the
 * same shared list the handlers change, so they only call notifyDataSetChanged after a change.
 * count keeps the last known list size so onResume refreshes only when an account was added or
 * removed elsewhere.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.brivotra.adapter.ManagerAccountAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.myviews.swipemenulistview.SwipeMenu;
import com.brivotra.myviews.swipemenulistview.SwipeMenuCreator;
import com.brivotra.myviews.swipemenulistview.SwipeMenuItem;
import com.brivotra.myviews.swipemenulistview.SwipeMenuListView;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;

/**
 *账号管理页面
 */
public class PersonInfo_ManagerActivity extends BaseActivity {
   private TopBarCommonView personinfo_titlebar;
   private SwipeMenuListView accountmanager_listview;
   private ManagerAccountAdapter madapter;
   private View footerview;
   /**
    * Set in initData and after each delete, and compared against the shared list in onResume.
    */
   private int count = 0; //判断当前账户个数
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.personinfo_accountmanager);
	initAll();
   }
  @Override
public void initView() {
	  personinfo_titlebar = (TopBarCommonView) findViewById(R.id.personinfo_titlebar);
	  accountmanager_listview = (SwipeMenuListView) findViewById(R.id.accountmanager_listview);
	  footerview = LayoutInflater.from(this).inflate(R.layout.personinfo_amfooter, null);
}
  @Override
public void initData() {
	   madapter = new ManagerAccountAdapter(context, AppApplication.getUserItems());
	   // The footer is added before setAdapter because older ListView versions accept footers only
	   // at that point.
	   accountmanager_listview.addFooterView(footerview);
	   accountmanager_listview.setAdapter(madapter);
	   count = madapter.getCount();
   }
  @Override
public void initViewData() {
	   
   }
  @Override
public void initEvent() {
	   accountmanager_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
        		   long arg3) {
        	   // Order matters: the old account's tags are removed while it is still current, then
        	   // the tapped account becomes current, gets its tags and restarts location, and only
        	   // then are the chat SDK and stored login data signed out.
        	   AppApplication.getInstance().deleteBaiDuTags();
        	   
        	   AppApplication.setUserItem(AppApplication.getUserItems().get(arg2));
        	   AppApplication.getInstance().setBaiDuTags();
        	   AppApplication.getInstance().loactionStart();
        	   // A failing chat logout is only printed, so the remaining sign-out step and the
        	   // list refresh still run.
        	   try {
        		   SDKCoreHelper.logout(context);
               } catch (Exception e) {
            	   e.printStackTrace();
               }
        	   ContentData.loginOut(context);
        	   madapter.notifyDataSetChanged();
           }
       });
	   SwipeMenuCreator creator = new SwipeMenuCreator() {
           @Override
           public void create(SwipeMenu menu) {
               // create "delete" item
               SwipeMenuItem deleteItem = new SwipeMenuItem(
                       getApplicationContext());
               // set item background
               deleteItem
                       .setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
               // set item width
               int width = (int) TypedValue.applyDimension(
                       TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
                               .getDisplayMetrics());
               deleteItem.setWidth(width);
               // set item title
               deleteItem.setTitle("删除");
               // set item title fontsize
               deleteItem.setTitleSize(16);
               // set item title font color
               deleteItem.setTitleColor(Color.WHITE);
               // add to menu
               menu.addMenuItem(deleteItem);
           }
       };
       accountmanager_listview.setMenuCreator(creator);
       accountmanager_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
           @Override
           public void onMenuItemClick(int position, SwipeMenu menu, int index) {
               // Index 0 is the only item the creator adds, the delete button.
               switch (index) {
                   case 0:// 删除
                	   AppApplication.getInstance().deleteBaiDuTags();
                	   AppApplication.getSQLHelper();
                	   // The uid is read before the remove call, since removing shifts later
                	   // entries down by one.
                	   String uid = AppApplication.getUserItems().get(position).getUid();
                	   String execteSql = "delete from account where uid="+uid;
                	   AppApplication.getUserItems().remove(position);   
                	   DBUtil.getInstance(context).deleteData(execteSql);
                	   // When the deleted account was the current one, no account stays current.
                	   if(AppApplication.getUserItem() != null && uid.equals(AppApplication.getUserItem().getUid())){  //判断删除的是否为当前帐号
                		   AppApplication.setUserItem(null);
                	   }
                	   // Refreshing count here keeps onResume from seeing a size change that this
                	   // page already showed.
                	   count = madapter.getCount();
                       madapter.notifyDataSetChanged();
                       break;
               }
               
           }
       });
	   footerview.findViewById(R.id.accountmanager_linear).setOnClickListener(this);
   }
  @Override
public void onClick(View arg0) {
	  switch (arg0.getId()) {
	  case R.id.accountmanager_linear: //添加账户
		  // The new account is added by the login page; onResume then sees the larger list and
		  // refreshes.
		  LoginActivity.startMine((Activity) context, null);
		  break;
	  }
   }
  
  
  @Override
protected void onResume() {
    super.onResume();
	// 如果当前的账号与之前的登陆帐号不相等时
	if(count!=AppApplication.getUserItems().size()){
		  madapter.notifyDataSetChanged();
	}
}
  
}
