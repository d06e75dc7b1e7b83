/*
 * Identity check before changing a bound phone number. The current number comes in as the "phone"
 * extra; the full number is kept in edit_phone's tag and a masked form is shown as its text. The
 * verifycode button asks the server to send a code ("unbind_send") and starts a 60-second MyCount
 * on that button; bindbtn submits the typed code ("unbind_check"). Both go through queryCode,
 * which allows one request at a time through BaseActivity's lock and bRunning and handles the
 * result on the main thread. Sverifycode also serves as the mode: null means a send, non-null a
 * check. A successful check opens Personinfo_VerifyActivity.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.BindPhone_Abst;
import com.brivotra.info.GetnewCode;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.cyvimex.linquanbbs.R;

public class Personinfo_ReVerifyActivity extends BaseActivity {
	private EditText edit_phone, edit_verify;
	private Button verifycode, bindbtn;
	private String phone;
	private TopBarCommonView titlebar;
	private BindPhone_Abst bindphoneAbst;
	private GetnewCode getcodeAbst;
	private MyCount mc;
	private String Sverifycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_rebindphone);
		// initView dereferences this value, so the extra must be present and at least 11
		// characters long.
		phone = getIntent().getStringExtra("phone");
		initAll();
	}

	@Override
	public void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		// The requests read the full number from the tag; the text holds only the masked form.
		edit_phone.setTag(phone);
		// For "13812345678": subSequence(0,3) is "138", then "******", then substring(8,11) is
		// "678", then the last char '8', giving "138******6788".
		edit_phone.setText(phone.subSequence(0, 3) + "******"
				+ phone.substring(8, 11) + phone.charAt(phone.length() - 1));
		edit_verify = (EditText) findViewById(R.id.edit_verify);
		verifycode = (Button) findViewById(R.id.verifycode);
		bindbtn = (Button) findViewById(R.id.bindbtn);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
	}

	@Override
	public void initData() {
		bindphoneAbst = new BindPhone_Abst();
		titlebar.top_title.setText("身份验证");
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		verifycode.setOnClickListener(this);
		bindbtn.setOnClickListener(this);
		titlebar.tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.verifycode:
			// Validates the full number from the tag, not the masked text.
			if (!Util.checkPhoneNum(edit_phone.getTag().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(),
						"请输入正确的手机号哦~");
				return;
			}
			// Null tells the result callback that this was a send, so it shows a toast instead of
			// moving to the next screen.
			Sverifycode = null;
			getcodeAbst = new GetnewCode(edit_phone.getTag().toString(), null,
					Sverifycode, "unbind_send");
			queryCode(getcodeAbst);
			// Disables the button for 60 seconds with one-second ticks; a failed request cancels
			// the countdown early.
			mc = new MyCount(60000, 1000, verifycode);
			mc.start();
			break;
		case R.id.bindbtn:
			if(TextUtils.isEmpty(edit_verify.getText().toString())){
	    		CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
	    		return;
	    	}
			// A non-null value makes the success callback pass this code to
			// Personinfo_VerifyActivity.
			Sverifycode = edit_verify.getText().toString();
			getcodeAbst = new GetnewCode(edit_phone.getTag().toString(), null,
					Sverifycode, "unbind_check");
			queryCode(getcodeAbst);
			break;
		}
	}

	// 对话框
	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(this).show();
	}

	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	// 查询验证码
	public void queryCode(final MyHttpAbst Abst) {
		// Refuses a second request while one is running; the flag is claimed inside the lock
		// before any UI work.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					HttpConnect.postStringRequest(Abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pdClose();
							if (Abst.erroCode == 0) {
								// Send and check are told apart by Sverifycode, not by the request
								// type string.
								if (Sverifycode != null) {
									Intent intent = new Intent(
											Personinfo_ReVerifyActivity.this,
											Personinfo_VerifyActivity.class);
									// The next screen sends this code again as the second
									// GetnewCode argument with the bind request.
									intent.putExtra("code", Sverifycode);
									intent.putExtra("oldphone", edit_phone.getTag().toString());
									startActivity(intent);
									finish();
								} else {
									toastMy.toshow("验证码发送成功。");
								}

							} else {
								toastMy.toshow(Abst.errMsg);
								// mc exists only after a send click, so the try keeps a failed
								// check with no countdown from crashing the callback.
								try{
									mc.cancel();
									// cancel stops the ticks but does not call onFinish, so it is
									// called directly to enable the button again and restore its
									// label.
									mc.onFinish();
								}catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						}
					});

				}
			});
			th.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Turns the given view, which must be a TextView, into a disabled countdown label while
	 * ticking and back into the enabled get-code button when done.
	 */
	class MyCount extends CountDownTimer {
		private View view;

		public MyCount(long millisInFuture, long countDownInterval, View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms remaining shows as 59.
			view.setEnabled(false);

			((TextView) view).setTextColor(R.color.gray);
			((TextView) view).setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onFinish() {
			view.setEnabled(true);
			((TextView) view).setTextColor(R.color.title_color);
			((TextView) view).setText(R.string.register_get_verify);
		}
	}
}
