/*
 * Lets a signed-in user change their password. savePassword checks the form on the main thread,
 * and queryData sends one reused ChangePassword_Abst from a worker thread. The reply is handled
 * back on the main thread through mHandler. On success it deletes the stored account row, clears
 * the application's user, and opens LoginActivity with the username and new password. When
 * getIswechat returns "1", the original-password row is hidden and its empty check is skipped, so
 * the old password is not required for those accounts.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.ChangePassword_Abst;

import java.util.HashMap;
import java.util.Map;

public class PersonChangePasswordActy extends BaseActivity {
	private TopTitleView myTopBar;
	private EditText editSourcePsd;
	private EditText editNewPsd;
	private EditText editSurePsd;
	private TextView textChange;
	private LinearLayout layoutSourcePsd;
	/**
	 * The same request object is reused for every submit: queryData overwrites its fields, adds it
	 * to the inherited myAbstList and removes it in the reply callback.
	 */
	private ChangePassword_Abst passwordAbst = new ChangePassword_Abst();
	private UserItem userItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_change_password);
		// This reference is kept on purpose: the success path sets AppApplication.userItem to
		// null, but this object still holds the new password used to fill the login map.
		userItem = AppApplication.getUserItem();
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editSourcePsd = (EditText) findViewById(R.id.editSourcePsd);
		editNewPsd = (EditText) findViewById(R.id.editNewPsd);
		editSurePsd = (EditText) findViewById(R.id.editSurePsd);
		textChange = (TextView) findViewById(R.id.textChange);
		layoutSourcePsd = (LinearLayout) findViewById(R.id.layoutSourcePsd);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("修改密码");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10; // 圆角半径
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textChange.setBackgroundDrawable(gd);
		// The same "1" test appears in savePassword, so hiding the row here and skipping its empty
		// check there stay in step.
		if ("1".equals(AppApplication.getUserItem().getIswechat())) {
			layoutSourcePsd.setVisibility(View.GONE);
		} else {
			layoutSourcePsd.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		textChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textChange:
			TeamUtils.singleCheck(textChange);
			savePassword();
			break;
		}
	}

	private void savePassword() {
		// Checks run in order and stop at the first failure: old empty, new empty, confirm empty,
		// new equals old, new differs from confirm, then length. For accounts where getIswechat
		// returns "1", the hidden old field is usually empty, so the same-as-old check only fires
		// if it holds text.
		if (!"1".equals(AppApplication.getUserItem().getIswechat())) {
			if (StringUtils.isEmpty(editSourcePsd.getText().toString().trim())) {
				CustomToast.showToast(AppApplication.getMyContext(), "原密码不能为空!");
				return;
			}
		}
		if (StringUtils.isEmpty(editNewPsd.getText().toString().trim())) {
			CustomToast.showToast(AppApplication.getMyContext(), "新密码不能为空!");
		} else if (StringUtils.isEmpty(editSurePsd.getText().toString().trim())) {
			CustomToast.showToast(AppApplication.getMyContext(), "确认密码不能为空!");
		} else if (editNewPsd.getText().toString().equals(editSourcePsd.getText().toString())) {
			CustomToast.showToast(AppApplication.getMyContext(), "新密码不能与原密码相同");
		} else if (!editNewPsd.getText().toString().equals(editSurePsd.getText().toString())) {
			CustomToast.showToast(AppApplication.getMyContext(), "两次新密码输入不一致");
		} else if (editNewPsd.getText().toString().trim().length() < 6) {
			CustomToast.showToast(AppApplication.getMyContext(), "密码至少6位哦！");
		} else {
			queryData();
		}
	}

	public void queryData() {
		// bRunning, guarded by lock, allows one request at a time; a tap while a request is in
		// flight returns silently. It is cleared in the posted callback or in the catch below.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				public void run() {
					// The values are trimmed again here, so the server gets trimmed passwords even
					// though the comparisons above used raw text.
					passwordAbst.setOldpassword(editSourcePsd.getText().toString().trim());
					passwordAbst.setNewpassword(editNewPsd.getText().toString().trim());
					passwordAbst.setIswechat(AppApplication.getUserItem().getIswechat());
					myAbstList.add(passwordAbst);
					HttpConnect.postStringRequest(passwordAbst);
					mHandler.post(new Runnable() {

						public void run() {
							try {
								synchronized (lock) {
									// The flag is reset first inside the try, so a later exception
									// while handling the reply still lets the user submit again.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(passwordAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								// A reply is handled only when checkJson_new accepts it, and only
								// an erroCode of 0 counts as success; any other result just leaves
								// the form as it is.
								if (myJsonErro.checkJson_new(passwordAbst)) {
									if (passwordAbst.erroCode == 0) {
										CustomToast.showToast(AppApplication.getMyContext(), passwordAbst.errMsg);
										userItem.setPassword(editNewPsd.getText().toString().trim());
										CustomToast.showToast(context, "密码修改成功，需重新登录以获取最新信息！");
										// 改过密码后 数据库中密码不对 因此删除数据库中数据 跳转到登录页面
										String userName = AppApplication.getUserItem().getUsername();
										AppApplication.getSQLHelper();
										// The uid is concatenated straight into the SQL, removing
										// this account's stored row.
										String sql = "delete from account where uid="
												+ AppApplication.getUserItem().getUid();
										DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
										AppApplication.userItem = null;
										AppApplication.setUserItem(AppApplication.userItem);
										ContentData.exitLbs();
										Map<String, String> maps = new HashMap<String, String>();
										maps.put("loginName", userName);
										maps.put("password", userItem.getPassword());
										// The activity finishes before the login screen starts,
										// and context is cast to Activity for
										// LoginActivity.startMine.
										finish();
										LoginActivity.startMine((Activity) context, maps);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}
