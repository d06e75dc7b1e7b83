/*
 * Entry screen of the download section. onCreate inflates the layout and calls initAll, and
 * initEvent registers this activity as the click handler for the update, download and settings
 * buttons. On each resume the screen counts unfinished downloads in the database and shows or
 * hides a badge. Only the download button opens DownManagerActivity.
 */
package com.brivotra.games.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.cyvimex.linquanbbs.R;

/*
 * 
 * 
 * 下载管理的首页
 * 
 */
public class DownIndex_Acty extends BaseActivity
{
	// 布局组件
	private LinearLayout update_btn, down_btn, set_btn;
	private TextView update_nums, down_nums, set_nums;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downindex_acty);
		initAll();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The count is redone on every resume, so the badge reflects downloads that finished or
		// were removed while another screen was open. For example, three unfinished records show
		// "3" and zero hides the badge. Any exception from the query also hides the badge rather
		// than leaving a stale number.
		try
		{
			// 显示未完成的下载数量
			int nums = db.down_GetBad().size();
			if (nums > 0)
			{
				down_nums.setVisibility(View.VISIBLE);
				down_nums.setText("" + nums);
			}
			else
			{
				down_nums.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			down_nums.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView()
	{
		update_btn = (LinearLayout) findViewById(R.id.update_btn);
		down_btn = (LinearLayout) findViewById(R.id.down_btn);
		set_btn = (LinearLayout) findViewById(R.id.set_btn);

		update_nums = (TextView) findViewById(R.id.update_nums);
		down_nums = (TextView) findViewById(R.id.down_nums);
		set_nums = (TextView) findViewById(R.id.set_nums);
	}

	@Override
	public void initViewData()
	{

	}

	@Override
	public void initData()
	{

	}

	@Override
	public void initEvent()
	{
		update_btn.setOnClickListener(this);
		down_btn.setOnClickListener(this);
		set_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// Only the download button has an action; clicks on update and settings fall into default
		// and do nothing.
		switch (view.getId())
		{
		case R.id.down_btn:
		{
			Intent intent = new Intent(context, DownManagerActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
