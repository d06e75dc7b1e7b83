/*
 * Lists the rings in ConvRingModel's shared downloadedRings list, with a footer row that shows how
 * many there are. A tap resets every ring's selection and playback status and stops the shared
 * MPMediaPlayer, then marks the tapped ring as selected. A long press asks whether to set that
 * ring's file as the phone ringtone. The back button runs the same reset before finishing, and the
 * right title icon builds a help dialog.
 */
package com.obnomex.convinient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.pridania.appview.AlertdialogSet;
import com.obnomex.BaseActy;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.convinient.adapter.ConvRingListAdapter;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

/**铃声管理
 */
public class ConvRingManagerActy extends BaseActy implements AdapterView.OnItemLongClickListener
{
	private TitleBar titleBar;
	/**铃声列表*/
	private ListView listView;
    /**
     * Added to the ListView as a footer, so it takes the position just after the last ring.
     */
    private View footView = null;
    /**铃声总数*/
    private TextView conv_ring_count;
    private ConvRingListAdapter adapter;
    /**显示Dlg*/
    private Dialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_ring_manager);
		initData();
		initView();
	}
	
	private void initData()
	{
		adapter = new ConvRingListAdapter(this, ConvRingModel.getInstance().downloadedRings);
		adapter.type = 1;
		adapter.notifyDataSetChanged();
	}

	private void initView()
	{
		titleBar = (TitleBar) findViewById(R.id.conv_ring_manager_title);
		titleBar.setDrawableLeftBack();
		titleBar.titleTV.setText("铃声管理");
		titleBar.backTV.setOnClickListener(this);
		if(TeamUtils.isWhile())
		    titleBar.setRightIM(R.drawable.ring_title_info_blue);
		else
			titleBar.setRightIM(R.drawable.ring_title_info);
		titleBar.rightIM.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.conv_ring_manager_list);
		footView = LayoutInflater.from(this).inflate(R.layout.conv_ring_manager_foot, null);
		conv_ring_count = (TextView) footView.findViewById(R.id.conv_ring_count);
		listView.addFooterView(footView);
		// The count is written once, while the view is built, and nothing in this class updates it
		// later.
		conv_ring_count.setText("共"+ConvRingModel.getInstance().downloadedRings.size()+"首");
		adapter.isFoot = true;
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				
				// The footer also receives clicks: with 3 rings, positions 0 to 2 are rings and
				// position 3 is the footer, which this check ignores.
				if (position >= ConvRingModel.getInstance().downloadedRings.size()) return;
				for(int i=0;i<ConvRingModel.getInstance().downloadedRings.size();i++)
				{
					ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(i);
					bean.isSelected = false;
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
				}
				MPMediaPlayer.getInstance().finish();
				ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(position);
				bean.isSelected = true;
				adapter.notifyDataSetChanged();
			}});
	}
	
	private void resetAllData()
	{
		for(int i=0;i<ConvRingModel.getInstance().downloadedRings.size();i++)
		{
			ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(i);
			bean.isSelected = false;
			bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
		}
		MPMediaPlayer.getInstance().finish();
		adapter.notifyDataSetChanged();
	}
	
	

	@Override
	public void onClick(View v)
	{
		// Back resets selection and preview before finishing, so no preview outlives the screen.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.tb_tv_back:
				resetAllData();
				finish();
				break;
				
			case R.id.tb_im_right:
				// Builds the help dialog with a title and a hint about the long press, and hides
				// its message selector, second line and "no" button.
				Game_DelApk_Dialog helpDialog = new Game_DelApk_Dialog(context, R.style.teams_dialog);
				helpDialog.setMyTitile("帮助提示");
				helpDialog.setMyContent("亲~长按列表设置手机铃声哦！");
				helpDialog.getMsg_select().setVisibility(View.GONE);
				helpDialog.getLine2().setVisibility(View.GONE);
				helpDialog.getNo_btn().setVisibility(View.GONE);
				break;
				
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press on the footer returns false, leaving the event unconsumed.
		if (position >= ConvRingModel.getInstance().downloadedRings.size()) return false;
		ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(position);
		// The ringtone file path is built from the music root, the title and the file type. For
		// example, title "abc" with file_type "mp3" gives FILE_ROOT_MUSIC + "abc.mp3".
		final String filePath = StroageUtils.FILE_ROOT_MUSIC + bean.getTitle() + "." + bean.file_type;
		dlg = AlertdialogSet.createAlertDialog(this, "是否设置为铃声", "确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭弹出框
				dlg.dismiss();
				Util.setMyRingtone(filePath,ConvRingManagerActy.this);

				
			}
		});
		// Returning true consumes the long press, so the item click listener does not also fire
		// for it.
		return true;
	}
	
	
	
}
