/*
 * Shows a read-only text page whose title and body come from the launching Intent's "title" and
 * "text" extras. When an extra is empty, the default title or the layout's own text is used
 * instead.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;

/**
*
* @Description: 五折卡协议
*/
public class FiveAgreementActivity extends BaseActivity{
	private TextView five_text;
	/**
	 * Default heading, used when the Intent gives no title.
	 */
	private String title = "五折卡协议";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.five_empty);
		initAll();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void initView() {
		myTopViewBar = (TopTitleView)findViewById(R.id.myTopViewBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		// An empty title extra leaves the default in place.
		if(!StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
			title = getIntent().getStringExtra("title");
		}
		myTopViewBar.top_title.setText(title);
		five_text = (TextView)findViewById(R.id.five_text);
		// Without a text extra, the body keeps whatever the layout defines.
		if(!StringUtils.isEmpty(getIntent().getStringExtra("text"))) {
			five_text.setText(getIntent().getStringExtra("text"));
		}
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

}
