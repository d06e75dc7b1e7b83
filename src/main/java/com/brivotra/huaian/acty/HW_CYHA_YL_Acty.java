/*
 * Submenu with two rows; each opens HW_List_Web_Acty with its own "titles" extra and the same
 * "webUrl" extra, and a back text in the title bar finishes the screen. The call order matches the
 * parent menu: layout, then title bar, then the inherited initAll, and onClick dispatches on the
 * clicked view's id.
 */
package com.brivotra.huaian.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.cyvimex.linquanbbs.R;

public class HW_CYHA_YL_Acty extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout btn1,btn2;
	private TitleBar mytitlebar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huanan_cyha_yl_index);
		// Must come before any initEvent call, which registers mytitlebar.backTV and would
		// otherwise dereference a null field.
		settitlebar();
		initAll();
	}

	@Override
	public void initView() {
		btn1=(RelativeLayout) findViewById(R.id.btn1);
		btn2=(RelativeLayout) findViewById(R.id.btn2);
	}

	@Override
	public void initViewData() {
		
	}

	public void settitlebar(){
		mytitlebar=(TitleBar) findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("娱乐休闲");
		mytitlebar.leftIM.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.GONE);
	}
	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		mytitlebar.backTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids without a case are ignored, and the back text is caught by R.id.tb_tv_back.
		switch (v.getId()) {
		case R.id.btn1:
			intent=new Intent(context, HW_List_Web_Acty.class);
			intent.putExtra("titles","生活娱乐");
			intent.putExtra("webUrl","http://www.baidu.com");
			startActivity(intent);
			break;
		case R.id.btn2:
			intent=new Intent(context, HW_List_Web_Acty.class);
			intent.putExtra("titles","影视查询");
			intent.putExtra("webUrl","http://www.baidu.com");
			startActivity(intent);
			break;
		case R.id.tb_tv_back:
			finish();
			break;
		}
	}



}
