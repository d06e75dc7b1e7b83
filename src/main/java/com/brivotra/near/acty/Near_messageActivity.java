/*
 * Builds the conversation list screen in code: a blue title bar, an empty-state text and a list
 * that fills the rest of the height. A ConversationAdapter feeds the list, and its callback shows
 * the empty text only when the adapter holds no rows. While the screen is in the foreground, the
 * adapter is registered with IMessageSqlManager so that message writes refresh it. Tapping a row
 * opens ChatRoomActivity for that conversation.
 */
package com.brivotra.near.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.near.chatting.Conversation;
import com.brivotra.near.chatting.IMessageSqlManager;
import com.brivotra.near.chatting.ui.ConversationAdapter;

/** The chat conversations ("消息"); a click opens the chat with that contact. */
public class Near_messageActivity extends Activity {
	private ConversationAdapter mAdapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts 10 dp to pixels for the current screen density. The title pads all sides with
		// it; the empty text uses three times that at the top.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText("消息");
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad);
		title.setBackgroundColor(Color.parseColor("#3399ff"));
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyText = new TextView(this);
		emptyText.setText("暂无消息");
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setPadding(pad, pad * 3, pad, pad);
		root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView listView = new ListView(this);
		// A height of 0 with weight 1 makes the list take all the vertical space left below the
		// title and the empty text.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		mAdapter = new ConversationAdapter(this, new CCPListAdapter.OnListAdapterCallBackListener() {
			@Override
			public void OnListAdapterCallBack() {
				// The adapter invokes this callback. A count of 0 shows the empty text; any other
				// count, such as 3, hides it with GONE so it takes no space.
				emptyText.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation conversation = mAdapter.getItem(position);
				// A position without a conversation opens nothing.
				if (conversation == null) {
					return;
				}
				Intent intent = new Intent(Near_messageActivity.this, ChatRoomActivity.class);
				// The session id is passed as "recipients" and the display name as "contact_user".
				intent.putExtra("recipients", conversation.getSessionId());
				intent.putExtra("contact_user", conversation.getUsername());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// registerMsgObserver ignores an adapter that is already registered, so repeated resumes
		// never add it twice. The direct notifyChange catches up on changes made while the screen
		// was paused and unregistered.
		IMessageSqlManager.registerMsgObserver(mAdapter);
		mAdapter.notifyChange();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the static observer list stops holding this
		// adapter, and through it the activity, while the screen is paused.
		IMessageSqlManager.unregisterMsgObserver(mAdapter);
	}
}
