/*
 * Shows a merchant back-office menu of four rows. The first three rows each launch another screen:
 * a QR capture screen flagged with "isfive", or one of two shop screens. The fourth row asks for
 * confirmation before logging out. The activity itself is the click listener for all rows. Logging
 * out replaces the application-wide user with an empty SuserInfo, opens the merchant entrance
 * screen and closes this one.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.MerchantsInfo;
import com.brivotra.fivefold.entity.SuserInfo;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

public class Merchantsback extends BaseActivity {

	private LinearLayout mback1;
	private LinearLayout mback2;
	private LinearLayout mback3;
	private LinearLayout mback4;
	/**
	 * Merchant record passed in under the "ibean" extra; it stays null if the launching intent
	 * carried none.
	 */
	private MerchantsInfo minfo;
	/**
	 * Both dialog helpers store their builder here, and the dialog buttons dismiss whatever
	 * builder this field holds when they are clicked.
	 */
	private NiftyDialogBuilder dialogBuilder;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.merchantsback);
		minfo = (MerchantsInfo) this.getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) this.findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("商家后台");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		mback1 = (LinearLayout) this.findViewById(R.id.mback1);
		mback2 = (LinearLayout) this.findViewById(R.id.mback2);
		mback3 = (LinearLayout) this.findViewById(R.id.mback3);
		mback4 = (LinearLayout) this.findViewById(R.id.mback4);
		// Registering the activity itself routes all four rows to onClick, which switches on the
		// clicked view's id.
		mback1.setOnClickListener(this);
		mback2.setOnClickListener(this);
		mback3.setOnClickListener(this);
		mback4.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.mback1:
			intent = new Intent(this, CaptureActivity.class);
			// Marks this scan as started from the merchant menu through the boolean "isfive"
			// extra.
			intent.putExtra("isfive", true);
			startActivity(intent);
			break;
		case R.id.mback2:
			intent = new Intent(this, FiveShopcastActivity.class);
			startActivity(intent);
			break;
		case R.id.mback3:
			intent = new Intent(this, FiveShopInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.mback4:
			// Passing isdo=true makes the confirm button perform the logout; cancel only closes
			// the dialog.
			initPop("提示", "确定退出当前账号？", true);
			break;
		}
	}

	/**
	 * Builds a two-button confirmation dialog from five_dia_bg11. The title and message fill the
	 * text views, and the title and both divider lines take the team base color. Touching outside
	 * the dialog does not dismiss it.
	 */
	private void initPop(String title, String Msg, final boolean isdo) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.five_dia_bg11, null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
						if (isdo) {
							Intent intent=new Intent(Merchantsback.this,MerchantsEntranceActivity.class);
							startActivity(intent);
							// Clears the logged-in user application-wide by installing an empty
							// SuserInfo before this screen finishes.
							AppApplication.setsUserItem(new SuserInfo());
							finish();
						}
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TeamUtils.setTextViewText(poptitle);
		view.findViewById(R.id.line1).setBackgroundColor(
				TeamUtils.getBaseColor());
		view.findViewById(R.id.line2).setBackgroundColor(
				TeamUtils.getBaseColor());
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, this, R.drawable.mainpop_bg)
				.isCancelableOnTouchOutside(false).show();
	}

	/**
	 * Single-button variant built from five_diag_bg with a different background and no cancel
	 * button. When isdo is true, its OK button performs the same logout as initPop.
	 */
	private void initPop1(String title, String Msg, final boolean isdo) {
		View view=LayoutInflater.from(this).inflate(R.layout.five_diag_bg, null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
						if(isdo){
							Intent intent=new Intent(Merchantsback.this,MerchantsEntranceActivity.class);
							startActivity(intent);
							AppApplication.setsUserItem(new SuserInfo());
							finish();
						}
					}
				});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
				.isCancelableOnTouchOutside(false).show();
	}
}
