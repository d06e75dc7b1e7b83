/*
 * Opens a discount card described by the CardInfo passed in the launching intent under "ibean".
 * initView binds the form, paints the card from the card's colour, and wires two radio buttons
 * that set sex. Tapping sure runs checkInfo, then queryData. queryData builds a FiveopenInfo from
 * the form on a worker thread, sends it, and hands the result back to the main thread through
 * myHandler. initPop shows validation and result messages, and only a successful opening
 * broadcasts "broad_update_FIVE" and closes the screen.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.info.FiveopenInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

/**
 * 
 * @ClassName: FiveOpenActivity
 * @Description: 开通五折卡
 * 
 */
public class FiveOpenActivity extends BaseActivity {

	private TextView five_cardname;
	private RelativeLayout card_bg;
	private TextView agreement;
	private CheckBox five_open_check;
	private RadioButton man;
	private RadioButton lady;
	private TextView open_phone;
	private TextView open_name;
	private TextView open_age;
	private TextView five_msg;
	private TextView sure;
	private RadioGroup open_sax;
	/**
	 * Stays null until a radio button is checked; queryData passes it to FiveopenInfo as it is.
	 */
	private String sex = null;

	private NiftyDialogBuilder dialogBuilder;
	private CardInfo cardInfo;
	/**
	 * Created when the activity is constructed, so runnables posted to it run on that thread's
	 * looper.
	 */
	private Handler myHandler = new Handler();
	/**
	 * Written on the worker thread and read back inside the runnable posted to myHandler.
	 */
	private FiveopenInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_open);
		// Read before initAll, because initView, initCard2 and onClick all read this card's
		// fields.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sure:
			if (checkInfo()) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				} else {
					queryData();
				}
			}
			break;
		case R.id.agreement:
			Intent intent = new Intent(this, FiveAgreementActivity.class);
			// The agreement screen receives the card's rules text and a fixed title.
			intent.putExtra("text", cardInfo.getRules());
			intent.putExtra("title", "五折卡协议");
			this.startActivity(intent);
			break;
		}
	}

	private void initCard2() {
		int strokeWidth = 1; // 边框宽度
		int roundRadius = 15; // 圆角半径
		int strokeColor = Color.parseColor("#BBBBBB");// 边框颜色
		// Color.parseColor throws IllegalArgumentException unless the card colour is a form it
		// accepts, such as "#FF8800".
		int fillColor = Color.parseColor(cardInfo.getColor());// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		card_bg.setBackgroundDrawable(gd);
		five_cardname.setText(cardInfo.getName());
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("五折卡开通");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		five_open_check = (CheckBox) findViewById(R.id.five_open_check);
		sure = (TextView) findViewById(R.id.sure);
		sure.setBackgroundDrawable(TeamUtils.createShape(1, 15, getResources().getColor(R.color.white), TeamUtils.getBaseColor()));
		man = (RadioButton) findViewById(R.id.man);
		lady = (RadioButton) findViewById(R.id.lady);
		five_msg = (TextView) findViewById(R.id.five_msg);
		five_msg.setText(cardInfo.getCard_des());
		open_name = (TextView) findViewById(R.id.open_name);
		card_bg = (RelativeLayout) findViewById(R.id.card_bg);
		five_cardname = (TextView) findViewById(R.id.five_cardname);
		five_cardname.setText(cardInfo.getName());
		open_phone = (TextView) findViewById(R.id.open_phone);
		open_age = (TextView) findViewById(R.id.open_age);
		open_sax = (RadioGroup) findViewById(R.id.open_sax);

		initCard2();
		// The two listeners keep man and lady exclusive by hand: checking one unchecks the other,
		// swaps the highlight colours and sets sex to "1" for man or "2" for lady. The unchecked
		// callback (isChecked false) is ignored.
		man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					man.setBackgroundColor(TeamUtils.getBaseColor());
					lady.setChecked(false);
					lady.setBackgroundColor(getResources().getColor(R.color.white));
					sex = "1";
				}
			}
		});
		lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					lady.setBackgroundColor(TeamUtils.getBaseColor());
					man.setChecked(false);
					man.setBackgroundColor(getResources().getColor(R.color.white));
					sex = "2";
				}
			}
		});
		sure.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * The checks run in this order: network, phone not empty, name not empty, agreement ticked,
	 * then the name rule. The first failure shows its message and returns false.
	 */
	private boolean checkInfo() {
		boolean flag = false;
		if (!NetHelp.isNetworkConn()) {
			new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
		} else if (StringUtils.isEmpty(open_phone.getText().toString())) {
			initPop("提示", "请输入您的电话号码！", false);
		} else if (StringUtils.isEmpty(open_name.getText().toString())) {
			initPop("提示", "请输入您的姓名！", false);
		} else if (!five_open_check.isChecked()) {
			initPop("提示", "请勾选五折卡协议！", false);
		} else if (!StringUtils.isEmpty(open_name.getText().toString())) {
			flag = true;
			// Every character must pass StringUtils.isChinese. For example, "Li" fails at 'L' and
			// returns at once.
			for (int i = 0; i < open_name.getText().toString().length(); i++) {
				if (!StringUtils.isChinese(open_name.getText().toString().charAt(i))) {
					flag = false;
					initPop("提示", "姓名必须为中文汉字！", false);
					return flag;
				}
			}
			// A name that passes the character loop can still fail here, e.g. a single character
			// of length 1.
			if (open_name.getText().toString().length() < 2) {
				flag = false;
				initPop("提示", "姓名必须为2位以上中文汉字！", false);
			}
		} else {
			flag = true;
		}
		return flag;

	}

	/**
	 * isdo marks a success dialog: its sure button also broadcasts the update and finishes this
	 * activity. Any other dialog only dismisses itself.
	 */
	private void initPop(String title, String Msg, final boolean isdo) {

		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg, null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
				if (isdo) {
					Intent it = new Intent();
					it.setAction("broad_update_FIVE");
					AppApplication.getMyContext().sendBroadcast(it);
					finish();
				}

			}
		});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		// Touching outside does not close the dialog, so the user must tap its sure button.
		dialogBuilder.setCustomView(view, this, R.drawable.mainpop_bg).isCancelableOnTouchOutside(false).show();
	}

	private void queryData() {
		// Checking and setting bRunning under lock means repeated taps start at most one request.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				public void run() {
					// Reads the form fields from the worker thread. Age is sent as typed and is
					// not validated.
					info = new FiveopenInfo(open_name.getText().toString(), sex, open_age.getText().toString(), open_phone.getText().toString());
					// The outcome is read afterwards from info's erroCode and errMsg.
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								// Cleared before the dialog is shown, so a failed attempt can be
								// retried.
								bRunning = false;
							}
							// erroCode 0 is treated as success. Any other value shows errMsg.
							if (info.erroCode == 0) {
								initPop("恭喜！", "开卡成功", true);
							} else {
								initPop("抱歉！", "开卡失败：" + info.errMsg, false);

							}

						}
					});
				}
			}).start();
		} catch (Exception ex) {
			// Only creating or starting the thread is covered here. The flag is reset so that a
			// later tap can try again.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}
