/*
 * Base activity for the app's screens. It applies the stored skin theme before the window is built
 * and sets up a shared dialog helper and an error hook. On stop it releases every HTTP request
 * object that subclasses registered in myAbstList. It also finishes on the toolbar back button,
 * and viewgif loads smiley definitions from an asset XML file into smileyArray, turning each image
 * name into a drawable resource id.
 */
package com.obnomex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;

import com.google.gson.Gson;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BaseActy extends Activity implements View.OnClickListener {
	public Handler mHandler = new Handler();
	public Context context;
	public boolean bRunning = false;
	private boolean mNeedBackGesture = false;
	public Object lock = new Object();
	GestureDetector mGestureDetector;

	public Toast_Dialog_My toastMy;
	
	public Gson gson=new Gson();
public ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate so the chosen skin is in effect when the
		// window and its views are created.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());

		super.onCreate(savedInstanceState);
		toastMy=new Toast_Dialog_My(this);
		MyErroUtil.setMyError(this);
		toastMy=new Toast_Dialog_My(this);
		context = this;
		myAbstList=new ArrayList<MyHttpAbst>();

	}

	@Override
	protected void onResume() {
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());

        super.onResume();
		
	}
 public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	/**
	 * Releases the connection of each registered request and then empties the list, so requests
	 * started by this screen do not outlive it. Any exception here is only logged.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			
		
		if (!StringUtils.isList(myAbstList)) {
			for (int i=0;i<myAbstList.size();i++) {
				myAbstList.get(i).releaseConnection();	
			}
			myAbstList.clear();
			
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		default:
			break;
		}
	}
	public void myServerErro() {
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}
	
	/**
	 * Parses smiley.xml with SmileyParser and copies each entry's name and string into a new
	 * SmileyBean. The drawable id comes from the name minus its last four characters, so
	 * "smile.gif" becomes "smile". getIdentifier returns 0 when no such drawable exists. Entries
	 * are appended, so a second call adds duplicates.
	 */
	public  void viewgif() {
		 
		
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SmileyParser handler = new SmileyParser();
			parser.parse(is, handler);
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name=handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length()-4));
				
				int id=context.getResources().getIdentifier(name.substring(0, name.length()-4), "drawable", context.getPackageName())	;	
				
				smi.setId(id);
				smileyArray.add(smi);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
}
