/*
 * A compound title bar that inflates its own layout into itself and exposes each child widget as a
 * public field for the owning screen to configure. The constructor must finish before the fields
 * are usable, since it fills them by id lookup after inflation. Five image buttons send clicks to
 * this view's own handler, while the spinner, page text and remaining images are left for callers
 * to wire.
 */
package com.pridania.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class ButtonBarView extends RelativeLayout implements View.OnClickListener
{
	public ImageView title_btn_left;
	public ImageView title_btn_refsh;
	public ImageView title_btn_top;
	public Spinner title_btn_page;
	public ImageView title_btn_buttom;
	public ImageView title_btn_left_right;
	public ImageView title_gary_checked;
	public ImageView louzhucheckinput;
	public ImageView louzhucheckout;
	public TextView title_text_page;

	public ButtonBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout's children directly to this RelativeLayout, so
		// the findViewById calls below search them.
		inflater.inflate(R.layout.buttonbarview, this);

		title_btn_left = (ImageView)findViewById(R.id.title_btn_left);
		title_btn_refsh = (ImageView)findViewById(R.id.title_btn_refsh);
		title_btn_top = (ImageView)findViewById(R.id.title_btn_top);
		title_btn_page = (Spinner)findViewById(R.id.title_spinner_page);
		title_text_page = (TextView)findViewById(R.id.title_text_page);
		title_btn_buttom = (ImageView)findViewById(R.id.title_btn_buttom);
		title_btn_left_right = (ImageView)findViewById(R.id.title_btn_left_right);
		title_gary_checked = (ImageView)findViewById(R.id.title_gary_checked);
		louzhucheckinput = (ImageView)findViewById(R.id.louzhucheck);
		louzhucheckout = (ImageView)findViewById(R.id.louzhucheck_canel);

		// Each lookup above must match an id in the layout; a missing one leaves a null field and
		// this call throws NullPointerException.
		title_btn_left.setOnClickListener(this);
		title_btn_refsh.setOnClickListener(this);
		title_btn_top.setOnClickListener(this);
		title_btn_buttom.setOnClickListener(this);
		title_btn_left_right.setOnClickListener(this);

	}


	public void onClick(View v)
	{
		switch (v.getId())
		{
		   case R.id.title_btn_left:
			break;
		}
	}

   
	/**
	 * Sets the left button's icon from a drawable resource id.
	 */
	public void setpopImg(int resId)
	{
		this.title_btn_left.setImageResource(resId);
	}
	public void setrefshImg(int resId)
	{
		this.title_btn_refsh.setImageResource(resId);
	}

	public void setpageText(String text)
	{
	
	}

}
