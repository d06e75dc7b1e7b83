package com.brivotra.near.acty;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.IMessageSqlManager;
import com.brivotra.near.chatting.ui.ConversationAdapter;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;

/**
 * Chat with one contact: extras "recipients" (the contact's uid = session id) and "contact_user" (its name).
 * Shows the stored messages and stores the ones written here (there is no IM server to deliver them).
 */
public class ChatRoomActivity extends Activity {
	private String recipients;
	private String contactUser;
	private ListView messageList;
	private EditText messageEdit;
	private ArrayAdapter<String> adapter;
	private List<String> messages = new ArrayList<String>();
	// told by IMessageSqlManager when messages change (one arrived): shows them
	private ConversationAdapter messageObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recipients = getIntent().getStringExtra("recipients");
		contactUser = getIntent().getStringExtra("contact_user");
		if (TextUtils.isEmpty(contactUser)) {
			contactUser = recipients;
		}
		setContentView(createContentView());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		messageList.setAdapter(adapter);
		messageObserver = new ConversationAdapter(this, new CCPListAdapter.OnListAdapterCallBackListener() {
			@Override
			public void OnListAdapterCallBack() {
				loadMessages();
			}
		});
		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IMessageSqlManager.registerMsgObserver(messageObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IMessageSqlManager.unregisterMsgObserver(messageObserver);
	}

	private View createContentView() {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText(contactUser);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad);
		title.setBackgroundColor(Color.parseColor("#3399ff"));
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		messageList = new ListView(this);
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(this);
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		messageEdit = new EditText(this);
		inputBar.addView(messageEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(this);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		inputBar.addView(sendButton);
		root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private void loadMessages() {
		messages.clear();
		String me = myUid();
		for (String[] message : IMessageSqlManager.getMessages(recipients)) {
			messages.add((me.equals(message[0]) ? "我" : contactUser) + ": " + message[1]);
		}
		adapter.notifyDataSetChanged();
		ConversationSqlManager.getInstance().setSessionRead(recipients);
	}

	private void sendMessage() {
		String text = messageEdit.getText().toString().trim();
		if (text.length() == 0 || TextUtils.isEmpty(recipients)) {
			return;
		}
		IMessageSqlManager.insertMessage(recipients, contactUser, myUid(), text, false);
		messageEdit.setText("");
		loadMessages();
	}

	private String myUid() {
		UserItem user = AppApplication.getUserItem();
		return user != null && user.getUid() != null ? user.getUid() : "";
	}
}
