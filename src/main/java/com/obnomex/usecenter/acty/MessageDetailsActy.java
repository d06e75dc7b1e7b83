/*
 * Shows a two-person message thread and lets the user send new messages to the same recipient.
 * onCreate reads the serialized MyMsgBean from the launching intent, wires the views and asks for
 * the first page. Each header pull calls requestData again for an older page. Both network calls
 * post their outcome to mHandler by message code, and the handler reads the result back from the
 * shared GetMessageDetailsInfo or SendMessageInfo object. The page, pageest and curPage fields tie
 * these requests together, so older pages are prepended above the messages already shown.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.GetMessageDetailsInfo;
import com.obnomex.usecenter.info.SendMessageInfo;
import com.obnomex.usecenter.item.ChatMsgItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.entity.MyMsgBean;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

public class MessageDetailsActy extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener {
	private TitleBar titleBar;
	private ListView listView;
	private PullToRefreshView plv;
	private ItemAdapter itemAdapter;
	private ChatMsgItem chatMsgItem;
	private GetMessageDetailsInfo getMessageDetailsInfo=new GetMessageDetailsInfo();
	private final int GET_DIALOG_OK=18;
	private MyMsgBean messageItem;
	private Button sendBtn;
	private EditText contentET;
	private SendMessageInfo sendMessageInfo=new SendMessageInfo();
	private final int SEND_MSG_OK=19;
	private int perPage=10;
	/**
	 * The page number reported by the last successful response; it starts at 0, so the first
	 * requestData call gets past the page-1 check.
	 */
	private int page;
	/**
	 * Holds the page number of the first response, which separates the initial load from older
	 * pages fetched later.
	 */
	private int pageest;
	/**
	 * The next page to ask for: it is set to the returned page and then decremented after each
	 * success.
	 */
	private int curPage;
	private boolean isFirstRequest=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_message_details);

		messageItem=(MyMsgBean) getIntent().getSerializableExtra("item");
		findViews();

		requestData();
	}
	private void requestData() {
		// page 1 is the oldest page, nothing more to load
		if(page == 1)
		{
			plv.onHeaderRefreshComplete();
		}else
		{
			if(messageItem != null)
			{
				getMessageDetailsInfo.setTouid(messageItem.getMsgtoid());
				// The first request leaves the page at whatever GetMessageDetailsInfo holds by
				// default; later pulls ask for curPage.
				if(!isFirstRequest)
					getMessageDetailsInfo.setCurPage(curPage);
				HttpApi.getInstance().doActionWithMsg(getMessageDetailsInfo,mHandler,GET_DIALOG_OK);
			}
		}
	}
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DIALOG_OK:
				if("0".equals(getMessageDetailsInfo.requestResult()))
				{
					List<ChatMsgItem> list=getMessageDetailsInfo.getList();
					page = getMessageDetailsInfo.getPage();
					plv.onHeaderRefreshComplete();
					if(page == 1){
						plv.onHeaderRefreshComplete();
					}
					if( isFirstRequest)
					{
						pageest=page;
					}
					curPage = page;

					if(list != null && list.size()>0)
					{
						// Older pages are inserted at index 0 so they sit above the messages
						// already in the list.
						itemAdapter.addItems(0,(List)list);
						itemAdapter.notifyDataSetChanged();
						listView.setSelection(itemAdapter.getCount()+1);
						plv.setVisibility(View.VISIBLE);
						if(list.size() < perPage)
						{
							plv.onHeaderRefreshComplete();
						}

						// For an older page, select the first message that was already on screen,
						// so the view stays in place instead of jumping to the bottom.
						if(page<pageest)
						{
							listView.setSelection(list.size());
						}
					}else
					{
						// An empty result on the first loaded page means there is nothing to show,
						// so the pull view is hidden.
						if(page==pageest)
						{
							plv.setVisibility(View.GONE);
						}else
						{
							plv.setVisibility(View.VISIBLE);
						}
						plv.onHeaderRefreshComplete();
					}
					isFirstRequest=false;
					// Trace: the first response reports page 3, so pageest and curPage become 3,
					// then curPage drops to 2. The next pulls request 2 and then 1, and once page
					// is 1, requestData only ends the refresh.
					curPage--;
				}
				else
				{
					CustomToast.showToast(AppApplication.getMyContext(),getMessageDetailsInfo.getMessage());
					plv.setVisibility(View.GONE);
					plv.onHeaderRefreshComplete();
				}
				break;
			case SEND_MSG_OK:
				if("0".equals(sendMessageInfo.requestResult()))
				{
					contentET.setText("");
					// chatMsgItem is the local copy built in onClick. It is appended only after a
					// "0" result, so a failed send leaves the list unchanged.
					itemAdapter.add(chatMsgItem);
					itemAdapter.notifyDataSetChanged();
					listView.setSelection(itemAdapter.getCount()+1);
					Util.closeInput(MessageDetailsActy.this);
				}else
				{
					CustomToast.showToast(AppApplication.getMyContext(),sendMessageInfo.getMessage());
				}
				break;

			default:
				break;
			}
		};
	};

	private void findViews() {
		titleBar=(TitleBar) findViewById(R.id.amd_tb_titleBar);
		titleBar.setTitleText("消息");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		contentET=(EditText) findViewById(R.id.amd_et_chatMsg);
		sendBtn=(Button) findViewById(R.id.amd_btn_send);
		sendBtn.setOnClickListener(this);
		plv=(PullToRefreshView) findViewById(R.id.amd_prv_pull);
		plv.setOnHeaderRefreshListener(this);
		plv.setFooterViewVisable(false);
		plv.setEnablePullLoadMoreDataStatus(false);
		itemAdapter=new ItemAdapter(this);
		listView=(ListView) findViewById(R.id.amd_lv_listView);
		listView.setAdapter(itemAdapter);
		findViewById(R.id.amd_rl_all).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the outer layout only hides the soft keyboard when it is showing.
		case R.id.amd_rl_all:
			if(Util.isInputShow(MessageDetailsActy.this))
			{
				Util.closeInput(MessageDetailsActy.this);
			}
			break;

		case R.id.amd_btn_send:
			// The blank check uses trimmed text, but the untrimmed text is what gets sent and
			// displayed.
			if(TextUtils.isEmpty(contentET.getText().toString().trim()))
			{
				CustomToast.showToast(this,"发送消息不能为空...");
			}else
			{
				sendMessageInfo.setTouid(messageItem.getMsgtoid());
				sendMessageInfo.setMessage(contentET.getText().toString());

				// Built before the request so the handler can append it on success; the sender
				// fields come from the signed-in user in AppApplication.
				chatMsgItem=new ChatMsgItem();
				chatMsgItem.setAvatar(AppApplication.getUserItem().getAvatar());
				chatMsgItem.setMsgfromid(AppApplication.getUserItem().getUid());
				chatMsgItem.setMsgtoid(messageItem.getMsgtoid());
				chatMsgItem.setMessage(contentET.getText().toString());
				chatMsgItem.setDateline(Util.getCurTime());
				HttpApi.getInstance().doActionWithMsg(sendMessageInfo,mHandler,SEND_MSG_OK);
			}
			break;

		default:
			break;
		}

	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
