/*
 * Records a discounted sale against a card. The screen asks the server for the card's shop and
 * user levels and shows which price tier may be chosen. It then validates the original and
 * discounted prices and submits them with an optional serial number. querylevel starts inside
 * initView and querydata runs after the user confirms; each sends its request on a new thread and
 * posts the outcome back through myHandler, so views are updated on the main thread. The inherited
 * lock and bRunning flag let only one request be in flight, so a second call returns without
 * sending anything.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.info.GetShopInfo;
import com.brivotra.fivefold.info.RecordInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

public class RegistActivity extends BaseActivity {

	private RadioGroup rd_ly;
	private TextView user_p, price, cprice, mNum, sure;
	private RecordInfo info;
	private RadioButton rd1, rd2;
	/**
	 * Tier sent as the first RecordInfo argument: "1" or "2", set by whichever radio button was
	 * last checked.
	 */
	private String Checklevel = "1";
	/**
	 * Created with the activity, so runnables posted to it run on the main thread after the
	 * current UI work, such as initView, has returned.
	 */
	private Handler myHandler = new Handler();
	private NiftyDialogBuilder dialogBuilder;
	private GetShopInfo getShopInfo;
	/**
	 * Both levels default to "1" until a successful querylevel reply overwrites them with the
	 * server's values.
	 */
	private String Shoplevel = "1";
	private String Userlevel = "1";
	private String uid;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.five_regist);
		// Id from the launching intent; it is sent with both the level query and the submission,
		// and is null if the extra is absent.
		uid = getIntent().getStringExtra("uid");
		initAll();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void initView() {
		// The query starts before the views below are looked up. Its result reaches the UI through
		// myHandler, so the callback runs after this method has assigned rd1, rd2, rd_ly and
		// user_p.
		querylevel();
		myTopViewBar = (TopTitleView) this.findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("登记信息");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		user_p = (TextView) this.findViewById(R.id.user_p);
		rd_ly = (RadioGroup) this.findViewById(R.id.rd_ly);
		price = (TextView) this.findViewById(R.id.price);
		cprice = (TextView) this.findViewById(R.id.cprice);
		mNum = (TextView) this.findViewById(R.id.mNum);
		sure = (TextView) this.findViewById(R.id.sure);
		rd1 = (RadioButton) this.findViewById(R.id.rd1);
		rd2 = (RadioButton) this.findViewById(R.id.rd2);
		// The two buttons uncheck each other by hand. Checking one paints it with the base color,
		// resets the other to white and records its tier in Checklevel. The unchecked event itself
		// is ignored.
		rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					rd1.setBackgroundColor(TeamUtils.getBaseColor());
					rd2.setChecked(false);
					rd2.setBackgroundColor(getResources().getColor(
							R.color.white));
					Checklevel = "1";
				}
			}
		});
		rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					rd2.setBackgroundColor(TeamUtils.getBaseColor());
					rd1.setChecked(false);
					rd1.setBackgroundColor(getResources()
							.getColor(R.color.white));
					Checklevel = "2";
				}
			}
		});
		sure.setBackgroundDrawable(TeamUtils.createShape(1, 15, getResources()
				.getColor(R.color.white), TeamUtils.getBaseColor()));
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Validation runs before the confirmation dialog, and that dialog's OK calls
				// querydata directly, so prices are not rechecked there. The serial-number line
				// appears only when mNum is not empty.
				if (checkInfo()) {
					if (StringUtils.isEmpty(mNum.getText().toString())) {
						initPop("提示",
								"原价："
										+ price.getText().toString()
										+ "\n折后价："
										+ cprice.getText().toString() + "\n",
								false, true);
					} else {
						initPop("提示",
								"原价："
										+ price.getText().toString()
										+ "\n折后价："
										+ cprice.getText().toString()
										+ "\n流水号："
										+ mNum.getText().toString() + "\n",
								false, true);
					}
				}
			}
		});
	}

	/**
	 * Checks the network, then that the original price is present, then that the discounted price
	 * is present, then compares the two. It shows a message for the first failure and returns
	 * false. Equal prices pass because only a strictly larger discount is rejected: price 100 with
	 * cprice 120 fails, while 100 with 100 returns true. Text such as "abc" makes parseDouble
	 * throw and is reported as an invalid price.
	 */
	private boolean checkInfo() {
		if (!NetHelp.isNetworkConn()) {
			new Toast_Dialog_My(context).toshow(context.getResources()
					.getText(R.string.erro_no_net).toString());
		} else if (StringUtils.isEmpty(price.getText().toString())) {
			initPop1("提示", "请输入原价！", false, false);
		} else if (StringUtils.isEmpty(cprice.getText().toString())) {
			initPop1("提示", "请输入折后价！", false, false);
		} else {
			try {
				if (Double.parseDouble(cprice.getText().toString()) > Double
						.parseDouble(price.getText().toString())) {
					initPop1("提示", "折后价不能大于原价！", false, false);
				} else {
					return true;
				}
			} catch (NumberFormatException e) {
				initPop1("提示", "请输入正确的价格！", false, false);
			}
		}
		return false;
	}

	/**
	 * Submits the sale by posting, on a worker thread, a RecordInfo built from the tier, both
	 * prices, the serial number and uid. An erroCode of 0 shows a success dialog whose OK finishes
	 * the screen. Any other code shows the server's errMsg and leaves the screen open.
	 */
	private void querydata() {
		DialogUtil.getInstance().getLoadDialog(this);
		// Guard shared with querylevel: if a request is already running, the call returns here
		// after the loading dialog has been requested.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					info = new RecordInfo(Checklevel, price.getText()
							.toString(), cprice.getText().toString(), mNum
							.getText().toString(), uid);
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							// The flag is cleared before the result dialog is shown, so a later
							// request is not blocked by this one.
							synchronized (lock) {
								bRunning = false;
							}
							if (info.erroCode == 0) {
								initPop1("提示", "提交成功！", true, false);
							} else {
								initPop1("提示", "提交失败！" + info.errMsg, false,
										false);
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			// Only failures to create or start the thread land here; exceptions thrown inside
			// run() are not caught by this block.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Fetches the card's shop and user levels for uid and sets up the tier choice and card label
	 * from them.
	 */
	private void querylevel() {
		DialogUtil.getInstance().getLoadDialog(this);
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getShopInfo = new GetShopInfo(uid);
					HttpConnect.postStringRequest_No(getShopInfo);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							if (getShopInfo.erroCode == 0) {
								Shoplevel = getShopInfo.getShoplevel();
								Userlevel = getShopInfo.getUserlevel();
								setUserLevel();
								// Tier 2 is offered only when neither level is "1"; with either at
								// "1", the second child of rd_ly is hidden and tier 1 is checked.
								// Otherwise tier 2 is preselected only when both levels are "2",
								// so shop "2" with user "3" shows both options with tier 1
								// checked.
								if (Shoplevel.equals("1")
										|| Userlevel.equals("1")) {
									rd1.setChecked(true);
									rd_ly.getChildAt(1).setVisibility(View.GONE);
								}else{
									rd_ly.getChildAt(1).setVisibility(View.VISIBLE);
									if (Shoplevel.equals("2")
											&& Userlevel.equals("2")) {
										rd2.setChecked(true);
									} else {
										rd1.setChecked(true);
									}
								}
							} else {
								// A failed lookup shows the server message, and because isdo is
								// true, its OK button closes the screen.
								initPop1("提示", "发生错误，该卡不存在！" + getShopInfo.errMsg, true, false);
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

	/**
	 * One-button dialog. OK first finishes the activity when isdo is true, then, when isok is
	 * true, reruns checkInfo and submits only if it passes.
	 */
	private void initPop1(String title, String Msg, final boolean isdo,
			final boolean isok) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg,
				null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
						if (isdo) {
							finish();
						}
						if (isok) {
							if (checkInfo()) {
								querydata();
							}
						}
					}
				});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		TeamUtils.setTextViewText(poptitle);
		view.findViewById(R.id.line1).setBackgroundColor(
				TeamUtils.getBaseColor());
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
				.isCancelableOnTouchOutside(false).show();
	}

	/**
	 * Two-button confirmation. OK dismisses the dialog and, with isok true as passed from the
	 * submit button, starts querydata. Cancel only dismisses, leaving the entered values in place.
	 */
	private void initPop(String title, String Msg, final boolean isdo,
			final boolean isok) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_dia_bg1,
				null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
						if (isdo) {
							finish();
						}
						if (isok) {
							querydata();
						}
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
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
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
				.isCancelableOnTouchOutside(false).show();
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
		// Uses the same mapping as setUserLevel: "1" gives the ordinary-card text and any other
		// value the advanced-card text. Until the query answers, Userlevel still holds its default
		// "1".
		if(Userlevel.equals("1")){
			user_p.setText("当前卡为普通权益卡");
		}else{
			user_p.setText("当前卡为高级权益卡");
		}
	}

	/**
	 * Called from querylevel's main-thread callback to refresh the label once the server's user
	 * level is known.
	 */
	private void setUserLevel() {
		if(Userlevel.equals("1")){
			user_p.setText("当前卡为普通权益卡");
		}else{
			user_p.setText("当前卡为高级权益卡");
		}
	}

	@Override
	public void initEvent() {
	}
}
