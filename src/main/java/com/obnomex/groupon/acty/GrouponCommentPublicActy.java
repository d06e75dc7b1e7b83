/*
 * Shows a comment form for one order, checks the rating and text, posts them through HttpApi and,
 * on success, hands the rating back to the caller. onCreate shows the product name from the "name"
 * extra; the submit click fills the shared postCommentInfo request, adding the "order_id" extra,
 * and sends it with the POST_COMMENT_OK code. mHandler later reads the result from that same
 * request object. score is stored at submit time so the handler can put the posted value into the
 * result intent.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.PostCommentInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * Comment on a bought product: score, text, anonymous or not.
 * Result code COMMENT_OK with the extra "score" when the comment has been posted.
 */
public class GrouponCommentPublicActy extends BaseActy {

	public static final int COMMENT_OK = 274;
	/**
	 * Message code tying the doActionWithMsg call to the switch in mHandler; only messages with
	 * this what are acted on.
	 */
	private final int POST_COMMENT_OK = 18;

	private TitleBar titleBar;
	private TextView nameTV;
	private RatingBar scoreRB;
	private EditText contentET;
	private CheckBox anonymousCB;

	private PostCommentInfo postCommentInfo = new PostCommentInfo();
	private float score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_comment_public);
		titleBar = (TitleBar) findViewById(R.id.agcp_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("发表评价");
		titleBar.backTV.setOnClickListener(this);
		nameTV = (TextView) findViewById(R.id.agcp_tv_name);
		scoreRB = (RatingBar) findViewById(R.id.agcp_rb_score);
		contentET = (EditText) findViewById(R.id.agcp_et_content);
		anonymousCB = (CheckBox) findViewById(R.id.agcp_cb_anonymous);
		findViewById(R.id.agcp_btn_submit).setOnClickListener(this);
		nameTV.setText(getIntent().getStringExtra("name"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.agcp_btn_submit) {
			// A rating of 0 or less is rejected first, so a missing text is only reported once a
			// score has been given.
			score = scoreRB.getRating();
			String content = contentET.getText().toString().trim();
			if (score <= 0) {
				CustomToast.showToast(this, "请给商品评分");
			} else if (TextUtils.isEmpty(content)) {
				CustomToast.showToast(this, "请输入评价内容");
			} else {
				postCommentInfo.setOrder_id(getIntent().getStringExtra("order_id"));
				postCommentInfo.setScore(score);
				postCommentInfo.setContent(content);
				postCommentInfo.setAnonymous(anonymousCB.isChecked() ? 1 : 0);
				// No images are attached from this form.
				postCommentInfo.setCommentimg("");
				// The load dialog is dismissed at the top of mHandler before the result is
				// checked, so it closes on success and on failure alike.
				DialogUtil.getInstance().getLoadDialog(context).show();
				HttpApi.getInstance().doActionWithMsg(postCommentInfo, mHandler, POST_COMMENT_OK, "GBK");
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
				case POST_COMMENT_OK:
					// Result "0" counts as success; any other result shows the server message and
					// keeps the form open for another try.
					if ("0".equals(postCommentInfo.requestResult())) {
						CustomToast.showToast(GrouponCommentPublicActy.this, "评价成功");
						Intent data = new Intent();
						data.putExtra("score", score);
						setResult(COMMENT_OK, data);
						finish();
					} else {
						CustomToast.showToast(GrouponCommentPublicActy.this, postCommentInfo.getMessage());
					}
					break;
			}
		};
	};
}
