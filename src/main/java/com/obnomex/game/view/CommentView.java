/*
 * Compound view that inflates the comment layout into itself. Its text field and its close and
 * submit images are public fields, so callers can read the text and attach their own behaviour.
 */
package com.obnomex.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvimex.linquanbbs.R;

public class CommentView extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	
	public EditText editText;
	public ImageView closeIM,submitIM;
	
	
	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentView(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * Every constructor ends here, so the child views exist once any constructor returns;
	 * inflating with this as root attaches them directly under the view.
	 */
	private void initView(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		inflater.inflate(R.layout.comment_view, this);
		editText=(EditText) findViewById(R.id.comment_tv);
		closeIM=(ImageView) findViewById(R.id.comment_close_im);
		submitIM=(ImageView) findViewById(R.id.comment_submit_im);
		closeIM.setOnClickListener(this);
		submitIM.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		// Both images send their clicks here, but no case acts on them. Any reaction to close or
		// submit comes only from listeners that callers set on the public fields, which replace
		// this one.
		switch (v.getId()) {
		case R.id.comment_close_im:
			
			break;

		default:
			break;
		}
		
	}
}
