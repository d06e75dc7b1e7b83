/*
 * Menu screen with five tappable rows. Four of the rows open HW_List_Web_Acty with a "titles"
 * extra and a "webUrl" extra, the third opens the HW_CYHA_YL_Acty submenu, and the title bar's
 * back text finishes the screen. onCreate sets the layout, then configures the title bar, then
 * calls the inherited initAll. initView fills the row fields, and initEvent points every row and
 * the back text at this activity's onClick, which dispatches on the clicked view's id.
 */
package com.brivotra.huaian.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.cyvimex.linquanbbs.R;

public class HW_CYHA_Acty extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout btn1,btn2,btn3,btn4,btn5;
	private TitleBar mytitlebar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huanan_cyha_index);
		// initEvent reads mytitlebar.backTV, so the title bar has to be looked up here first; if
		// initEvent ran before this, that call would hit a null field.
		settitlebar();
		initAll();
	}

	@Override
	public void initView() {
		btn1=(RelativeLayout) findViewById(R.id.btn1);
		btn2=(RelativeLayout) findViewById(R.id.btn2);
		btn3=(RelativeLayout) findViewById(R.id.btn3);
		btn4=(RelativeLayout) findViewById(R.id.btn4);
		btn5=(RelativeLayout) findViewById(R.id.btn5);
	}

	@Override
	public void initViewData() {
		
	}

	public void settitlebar(){
		mytitlebar=(TitleBar) findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("畅游淮安");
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
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		mytitlebar.backTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Clicks from a view whose id matches no case fall through and do nothing.
		switch (v.getId()) {
		case R.id.btn1://景点查询
			intent=new Intent(context, HW_List_Web_Acty.class);
			intent.putExtra("titles","景点查询");
			intent.putExtra("webUrl","http://www.baidu.com");
			startActivity(intent);
			break;
		case R.id.btn2://淮扬美食
			intent=new Intent(context, HW_List_Web_Acty.class);
			intent.putExtra("titles","淮扬美食");
			intent.putExtra("webUrl","http://www.baidu.com");
			startActivity(intent);
			break;
		case R.id.btn3://娱乐休闲
			startActivity(new Intent(context, HW_CYHA_YL_Acty.class));
			break;
		case R.id.btn4://游记分享
			intent=new Intent(context, HW_List_Web_Acty.class);
			intent.putExtra("titles","游记分享");
			intent.putExtra("webUrl","http://www.baidu.com");
			startActivity(intent);
			break;
		case R.id.btn5://旅游服务
			intent=new Intent(context, HW_List_Web_Acty.class);
			intent.putExtra("titles"," 旅游服务");
			intent.putExtra("webUrl","http://www.baidu.com");
			startActivity(intent);
			break;
		// The back text registered in initEvent is matched here by this id.
		case R.id.tb_tv_back:
			finish();
			break;
		}
	}



}
