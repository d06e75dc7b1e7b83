/*
 * Shows every category from Getlifemods as a grid. onCreate shows a loading dialog and starts the
 * request. When the reply arrives, handler pads the list with empty items, closes the dialog and
 * binds the adapter. Clicking a cell passes that Mods and its position to ADSUtil.jump.
 */
package com.pridania.focus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.HttpApi;
import com.pridania.bbs.bean.Mods;
import com.pridania.focus.adapter.ConvModelItemAdapter;
import com.pridania.focus.info.Getlifemods;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class MoreMods extends Activity {
	private TitleBar conv_main_titlbar;
	private GridView conv_model_gridView;
	private List<Mods> list = null;
	private Getlifemods getlifemods;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// what is not checked, so any message this handler receives rebuilds the grid from
		// getlifemods.
		public void handleMessage(Message msg) {
			list = getlifemods.getModelBeans();
			int length = list.size();
			Mods mods = new Mods();

			// 用空项补齐到4的整数倍，使网格每行填满
			if (list.size() % 4 != 0) {
				// For 6 items, size is (6/4+1)*4 = 8, so indices 6 and 7 each get the same empty
				// Mods instance; a count already divisible by 4, including 0, is left as is.
				int size = (list.size() / 4 + 1) * 4;
				for (int i = 0; i < size; i++) {
					if (i >= length) {
						list.add(mods);
					}
				}
			}
			// Closes the loading dialog opened in onCreate.
			DialogUtil.getInstance().dismiss();
			conv_model_gridView.setAdapter(new ConvModelItemAdapter(list, MoreMods.this));

		};
	};
	public List<Mods> modelBeans = new ArrayList<Mods>();
	Mods bean = new Mods();

	public void onCreate(Bundle savedInstanceState) {
		// 先应用皮肤主题
		SkinSettingManager ssm = new SkinSettingManager(this);
		// Set before super.onCreate and setContentView so the chosen skin applies to the inflated
		// views.
		setTheme(ssm.getCurrentSkinRes());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_convenient);
		getlifemods = new Getlifemods();
		initView();
		DialogUtil.getInstance().getLoadDialog(this).show();
		HttpApi.getInstance().doActionWithMsg(getlifemods, handler, 1);
		
	}

	private void initView() {
		conv_main_titlbar = (TitleBar) findViewById(R.id.conv_main_titlbar);
		conv_main_titlbar.titleTV.setText("全部分类");
		conv_main_titlbar.backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		conv_model_gridView = (GridView) findViewById(R.id.conv_model_gridView);
		conv_model_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the padded list, so clicking a filler cell passes the empty
				// Mods.
				ADSUtil.jump(MoreMods.this, list.get(position), position); 
			}
		});
	}

}
