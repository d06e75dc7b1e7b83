/*
 * A search bar compound view: both constructors inflate the bar layout into this LinearLayout and
 * then look up the input field and the search icon. Callers use the public editText and searchIM
 * fields, for example to read the query or attach a click listener.
 */
package com.obnomex.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvimex.linquanbbs.R;

public class ToolSearchBar extends LinearLayout{
	
	private Context context;
	private LayoutInflater inflater;
	public EditText editText;	// 搜索输入框
	public ImageView searchIM;	// 搜索按钮
	
	public ToolSearchBar(Context context) {
		super(context);
		initView(context);
	}
	
	public ToolSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}	
	
	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.tool_search_abr, this);
		
		editText = (EditText) findViewById(R.id.tool_search_edt);
		searchIM = (ImageView) findViewById(R.id.tool_search_im);
	}
}
