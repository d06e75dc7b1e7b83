/*
 * Binds a list of posts to list rows, showing for each post the author, text with smiley spans,
 * relative time, a praise-name line, up to five replies and a one-image or grid photo layout. The
 * post, image, reply and reply-count lists are indexed by the same position, so each must hold an
 * entry for every position in the post list. Row taps start a reply dialog: a reply is posted
 * through `HttpApi`, and `reployhand` then bumps the count string and appends the new reply in
 * memory. Praise toggles run on a worker thread and apply the response on the main thread before
 * refreshing. A registered broadcast also triggers a refresh.
 */
package com.brivotra.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.BottomDialog;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.activity.WfxTypeinfoActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.ResView;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxReplyInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the click listener for the reply dialog's send button,
 * which `initPre` wires to `this`.
 */
public class MyWFXTypeadapter extends BaseAdapter implements
		OnClickListener {
	/**
	 * Set from `convertView.getId()` on each `getView` call and copied into `reid` when a reply or
	 * detail view starts, so it reflects the most recently bound row.
	 */
	private int id;
	private List<WfxlistBean> fcbs;
	/**
	 * Replies per post, indexed like `fcbs`; an entry may be null or empty, and the reply handler
	 * creates a list there before appending.
	 */
	private List<List<ReplayBean>> reps;
	/**
	 * Total reply count per post as a decimal string, indexed like `fcbs`; an empty entry is read
	 * as zero by `getView` and by reply case 0.
	 */
	private List<String> replies;
	private Share_Dialog shareDialog;
	private String shareText = "";
	private String shareLink = "";
	private String shareIcon;
	private Handler myHandler = new Handler();
	LayoutInflater inflater;
	private EditText commentTV;
	private SimleAdapter simleAdapter;
	/**
	 * Number of replies already loaded for the post being replied to; it is compared with 5 to
	 * decide whether a new reply is appended in memory or only counted.
	 */
	private int ressize = 0;
	private GridView detail_gird;
	private View commentView;
	private LayoutInflater mLayoutInflater;
	private int pagesize;
	private ViewHolder vHolder = null;
	private Context context;
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private BottomDialog popupWindow;
	private int praiseleng = 0;
	private List<List<WfxImgsBean>> imgs;
	private TextView praiseText;
	/**
	 * Non-null means a new reply may be appended to the in-memory list; it is assigned only when
	 * fewer than five replies are loaded and is never cleared in this class.
	 */
	private ResView resView;
	private ImageView mimageView;
	private boolean isViewshow;// 点赞的列表下是否有回复列表
	private ProgressDialog pd;
	private WfxReplyInfo reployinfo;
	/**
	 * Index into `fcbs`, `reps` and `replies` of the post that the open reply dialog belongs to,
	 * read by `reployhand` after the request returns.
	 */
	private int reposition;
	/**
	 * Parent reply id for the next submission; `initPre` sets it to null when replying to the post
	 * itself.
	 */
	private String pid;
	private int reid;
	/**
	 * Refreshes every row when the broadcast action registered in the constructor arrives, for
	 * example after another screen changes shared beans.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyDataSetChanged();
		}
	};

	private Handler praiseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;
			}
			super.handleMessage(msg);
		};

	};
	private boolean isReceiver;
	private SmileyParser parser;
	/**
	 * The keyboard flag and `lasttime` together let the dialog's layout listener tell a keyboard
	 * being hidden from the layout pass right after it opens.
	 */
	private boolean iskeyboardShow = false;
	/**
	 * Text of the last submitted reply, kept so case 0 can build the local reply bean once the
	 * server answers.
	 */
	private String resContent;
	/**
	 * Name shown after "回复" in a locally added reply; null for replies to the post itself.
	 */
	private String resto;
	private long lasttime;
	/**
	 * Receives the reply result; `Submit` passes what value 0 to `HttpApi`, and case 1 instead
	 * takes the message text from the `prmsg` bundle key.
	 */
	Handler reployhand = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:// 回复
				pd.cancel();
				int errcode = reployinfo.errcode;

				if (errcode == 0) {
					popupWindow.dismiss();
					CustomToast.showToast(AppApplication
							.getApp().getApplicationContext(), "回复成功");
					// Parses the stored count, treating an empty string as 0, then adds one; for
					// example "7" becomes 8 and is written back as "8".
					int replie = (StringUtils.isEmpty(replies.get(reposition)) ? 0
							: Integer.parseInt(replies.get(reposition))) + 1;
					Log.i("ccc", "replie==" + replie);
					replies.set(reposition, Integer.toString(replie));
					// Only appends locally when a tap set `resView` while fewer than five replies
					// were loaded; after the increment, a sixth reply just refreshes so the row
					// shows the "more" link.
					if (resView != null) {
						ressize++;
						if(ressize>5){
							notifyDataSetChanged();
							return;
						}
						ReplayBean addbean = new ReplayBean();
						addbean.setAuthor(AppApplication.getUserItem()
								.getUsername());
						addbean.setMessage(resContent);
						addbean.setAuthorid(AppApplication
								.getUserItem().getUid());
						// `resto` is non-null only when the reply targets another reply, which
						// makes `getView` render the "A 回复B: text" form.
						if (!StringUtils.isEmpty(resto)) {
							addbean.setRequtename(resto);
						}
						// The reply list for a post with no replies may be null, so one is created
						// before adding.
						if (reps.get(reposition) == null) {
							reps.set(reposition, new ArrayList<ReplayBean>());
						}

						reps.get(reposition).add(addbean);

						notifyDataSetChanged();
					}

				} else {
					CustomToast.showToast(AppApplication
							.getApp().getApplicationContext(), reployinfo.errmsg+"");
				}
				break;
			// Same local update as case 0 but without dismissing the dialog or progress, taking
			// the reply text from the message data.
			case 1:
				CustomToast.showToast(AppApplication
						.getApp().getApplicationContext(), "回复成功");
				int replie = Integer.parseInt(replies.get(reposition)) + 1;
				Log.i("ccc", "replie==" + replie);
				replies.set(reposition, Integer.toString(replie));
				if (resView != null) {
					ressize++;
					if(ressize>5){
						notifyDataSetChanged();
						return;
					}
					ReplayBean addbean = new ReplayBean();
					addbean.setAuthor(AppApplication.getUserItem()
							.getUsername());
					resContent = msg.getData().getString("prmsg");
					addbean.setMessage(resContent);
					addbean.setAuthorid(AppApplication
							.getUserItem().getUid());
					if (reps.get(reposition) == null) {
						reps.set(reposition, new ArrayList<ReplayBean>());
					}
					reps.get(reposition).add(addbean);
					notifyDataSetChanged();
				}

				break;
			}
		};
	};

	/**
	 * Loads the smiley table and parser before any row is bound, because `getView` and the emoji
	 * grid both depend on them.
	 */
	public MyWFXTypeadapter(Context context, List<WfxlistBean> fcbs,
			List<List<WfxImgsBean>> imgs, List<List<ReplayBean>> reps,
			int pagesize, List<String> replies) {
		this.context = context;
		this.fcbs = fcbs;
		this.imgs = imgs;
		this.reps = reps;
		this.replies = replies;
		viewgif();
		SmileyParser.init(context);
		parser = SmileyParser.getInstance();
		// Registers the refresh receiver on the given context; the flag starts false for each new
		// adapter, so every construction registers once.
		if (!isReceiver) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.MY_BROADCAST_TYPE");
			context.registerReceiver(receiver, filter);
			isReceiver = true;
		}
		mLayoutInflater = LayoutInflater.from(context);
		this.pagesize = pagesize;
	}

	/**
	 * Returns the receiver registered in the constructor; `setReceiver` only replaces the field
	 * and does not register the new one.
	 */
	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public List<WfxlistBean> getFcbs() {
		return fcbs;
	}

	public void setFcbs(List<WfxlistBean> fcbs) {
		this.fcbs = fcbs;
	}

	public List<List<ReplayBean>> getReps() {
		return reps;
	}

	public void setReps(List<List<ReplayBean>> reps) {
		this.reps = reps;
	}

	/**
	 * Row count follows `fcbs` alone, so `imgs`, `reps` and `replies` must be at least as long.
	 */
	public int getCount() {
		return fcbs.size();
	}

	public WfxlistBean getItem(int position) {
		return fcbs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates or reuses a row, fills it from the beans at `position`, and attaches handlers that
	 * capture `position` for praise, reply, share, image viewing and opening the detail page.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.wfx_listview_adapter, parent, false);
			// 头像
			vHolder.userPhoto_head = (ImageView) convertView
					.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			vHolder.type = (TextView) convertView.findViewById(R.id.type);
			vHolder.mPublishDate = (TextView) convertView
					.findViewById(R.id.publishDate);
			vHolder.mUserMsg = (TextView) convertView.findViewById(R.id.userMsg);
			vHolder.mGv = (NoScrollGridView) convertView
					.findViewById(R.id.myGridView);
			vHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
			vHolder.resGridView = (NoScrollGridView) convertView
					.findViewById(R.id.resGridView);
			vHolder.share = (LinearLayout) convertView.findViewById(R.id.share);
			vHolder.praise_icon = (ImageView) convertView
					.findViewById(R.id.praise_icon);
			vHolder.praise = (LinearLayout) convertView
					.findViewById(R.id.praise);
			vHolder.comments = (LinearLayout) convertView
					.findViewById(R.id.comments);
			vHolder.praise_ly = (LinearLayout) convertView
					.findViewById(R.id.praise_ly);
			// 第一条回复
			vHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			vHolder.ly1 = (LinearLayout) convertView.findViewById(R.id.ly1);
			vHolder.ly2 = (LinearLayout) convertView.findViewById(R.id.ly2);
			vHolder.ly3 = (LinearLayout) convertView.findViewById(R.id.ly3);
			vHolder.ly4 = (LinearLayout) convertView.findViewById(R.id.ly4);
			vHolder.ly5 = (LinearLayout) convertView.findViewById(R.id.ly5);
			vHolder.checkmore = (RelativeLayout) convertView
					.findViewById(R.id.checkmore);
			vHolder.praise_list = (TextView) convertView
					.findViewById(R.id.praise_list);
			vHolder.praise_name = (TextView) convertView
					.findViewById(R.id.praise_name);
			// 回复
			vHolder.praise_name1 = (TextView) convertView
					.findViewById(R.id.praise_name1);
			vHolder.praise_name2 = (TextView) convertView
					.findViewById(R.id.praise_name2);
			vHolder.praise_name3 = (TextView) convertView
					.findViewById(R.id.praise_name3);
			vHolder.praise_name4 = (TextView) convertView
					.findViewById(R.id.praise_name4);
			vHolder.praise_name5 = (TextView) convertView
					.findViewById(R.id.praise_name5);
			vHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
			vHolder.requtename = (TextView) convertView
					.findViewById(R.id.requtename);

			vHolder.praise_view = convertView.findViewById(R.id.praise_view);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Stores the row view's id on the bean; the same value goes into the `id` field further
		// down.
		fcbs.get(position).setId(convertView.getId());
		// 名字
		vHolder.userName.setText(fcbs.get(position).getAuthor());
		// 内容
		vHolder.mUserMsg.setText(parser.addSmileySpans(fcbs.get(
				position).getMessage()));
		// 时间
		int dTime = (int) (System.currentTimeMillis() / 1000 - Long
				.parseLong(fcbs.get(position).getDateline())) / 60;
		String time;
		if (dTime <= 60) {
			time = dTime + "分钟之前";

		} else if (60 <= dTime && dTime <= 1440) {
			time = dTime / 60 + "小时之前";
		} else {
			time = dTime / 60 / 24 + "天之前";
		}
		// A non-empty server-formatted time takes precedence over the computed relative time.
		String newTime = fcbs.get(position).getShowtime();
		if (StringUtils.isEmpty(newTime)) {
			vHolder.mPublishDate.setText(time);
		} else {
			vHolder.mPublishDate.setText(newTime);
		}
		// 类型
		vHolder.type.setText(fcbs.get(position)
				.getTypehtml());
		// 点赞
		if (!StringUtils.isList(fcbs.get(position).getPraiselist())) {
			vHolder.praise_ly.setVisibility(View.VISIBLE);
			isViewshow = true;
			vHolder.praise_view.setVisibility(View.VISIBLE);
			String praises = "";
			int praiseSize = fcbs.get(position).getPraiselist().size();
			// The 20-name cap shortens only `praiseSize`; the loop still appends every name in the
			// list.
			int pcout = String.valueOf(praiseSize).length();
			if (praiseSize > 20) {
				praiseSize = 20;
			}
			for (int i = 0; i < fcbs.get(position).getPraiselist().size(); i++) {

				if (praises == null || !(praises.trim().length() > 0)) {
					praises = fcbs.get(position).getPraiselist().get(i);
					if (praises == null
							&& fcbs.get(position).getPraiselist().size() == 1) {
						vHolder.praise_ly.setVisibility(View.GONE);
						vHolder.praise_view.setVisibility(View.GONE);
						isViewshow = false;
					}
				} else {
					if (StringUtils.isEmpty(praises)) {
						praises = fcbs.get(position).getPraiselist()
								.get(i);
					} else {
						praises += "、"
								+ fcbs.get(position).getPraiselist().get(i);
					}
				}
			}
			if (praiseSize > 20) {
				praises += "等" + String.valueOf(praiseSize) + "人点赞";
			}
			if (praises == null) {
				praises = "";
			}
			// A leading space is prepended, and the blue span runs from index 0 for
			// `praises.length()` characters, starting at that space.
			SpannableString replyString = new SpannableString(" " + praises);

			replyString.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.wfx_blue)), 0, praises.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vHolder.praise_list.setText(replyString);
		} else {
			vHolder.praise_ly.setVisibility(View.GONE);
			vHolder.praise_view.setVisibility(View.GONE);
			isViewshow = false;
		}
		// Parallel arrays of the six reply text views and their containers; only the first five
		// are filled, because the loop stops at 5.
		TextView[] praise_names = new TextView[] { vHolder.praise_name,
				vHolder.praise_name1, vHolder.praise_name2,
				vHolder.praise_name3, vHolder.praise_name4, vHolder.praise_name5 };
		LinearLayout[] praise_lys = new LinearLayout[] { vHolder.ly,
				vHolder.ly1, vHolder.ly2, vHolder.ly3, vHolder.ly4, vHolder.ly5 };
		id = convertView.getId();
		for (int i = 0; i < praise_lys.length; i++) {
			final int nums = i;
			// Tapping a shown reply opens a reply to that reply; the container tag holds
			// "pid,author,authorid" as set further down, and a tap on an untagged container
			// returns early in the catch.
			praise_lys[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppApplication.userItem == null
							|| TextUtils.isEmpty(AppApplication.userItem
									.getAuth())) {
						LoginActivity.startMine(
								(Activity) context, null);
						return;
					}
					String tag;
					try {
						tag = v.getTag().toString();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Replying to one's own reply is ignored by comparing the third tag field with
					// the current user id.
					if (AppApplication.getUserItem()
							.getUid().equals(tag.split(",")[2])) {
						return;
					}
					// Records how many replies are loaded so `reployhand` knows whether to append;
					// below five, it arms `resView`.
					if (!StringUtils.isList(reps
							.get(position))) {
						ressize = reps.get(position).size();
					} else {
						ressize = 0;
					}
					if (ressize < 5) {
						resView = new ResView();
					}
					reposition = position;
					reid = id;
					// Passes the tag's author as `resto` and its pid as the parent id; the hint
					// uses the author at the same index in `reps`.
					initPre(fcbs.get(position).getTid(), tag.split(",")[1],
							tag.split(",")[0],
							reps.get(position).get(nums).getAuthor());
				}
			});
		}
		// Hides all reply rows first so a recycled view shows none from its previous post.
		for (int i = 0; i < praise_lys.length; i++) {
			praise_lys[i].setVisibility(View.GONE);
		}
		vHolder.checkmore.setVisibility(View.GONE);
		// `StringUtils.isList` is true for an empty or missing list, so this branch runs only when
		// the post has replies.
		if (!StringUtils.isList(reps.get(position))) {
			int size = reps.get(position).size();
			int resize = 0;
			if (!StringUtils.isEmpty(replies.get(position))) {
				resize = Integer.parseInt(replies.get(position));
			}
			Log.i("ccc", "size==" + resize);
			// Shows "more" when the server count exceeds five and five are loaded, or when six are
			// loaded; for example count "9" with five loaded shows five rows plus the link.
			if ((resize > 5 && reps.get(position).size() == 5)
					|| reps.get(position).size() == 6) {
				size = 5;
				vHolder.checkmore.setVisibility(View.VISIBLE);
			}
			// The divider under the praise line is shown only when both praises and replies exist.
			if (size > 0 && isViewshow) {
				vHolder.praise_view.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < reps.get(position).size()
					&& i < 5; i++) {
				String name = reps.get(position).get(i)
						.getAuthor();
				String text = reps.get(position).get(i)
						.getMessage();
				String requt = reps.get(position).get(i)
						.getRequtename();
				if (!StringUtils.isEmpty(requt)) {
					SpannableString replyString = new SpannableString(name
							+ " 回复" + requt + ": " + text);

					replyString.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.wfx_blue)), 0,
							name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Colours the quoted name and colon: with name "Ann" and text "Ann 回复Bob: hi",
					// the span runs from index 6 to 10 and covers "Bob:".
					replyString.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.wfx_blue)), name
							.length() + 3, name.length() + 3 + requt.length()
							+ 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					praise_names[i].setText(parser
							.addSmileySpans(replyString));
				} else {
					SpannableString replyString = new SpannableString(name
							+ ": " + text);

					// Covers the name plus the following colon; for "Ann: hi" that is indices 0 to
					// 4, "Ann:".
					replyString.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.wfx_blue)), 0,
							name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					praise_names[i].setText(parser
							.addSmileySpans(replyString));
				}
				// The tag is split on commas by the click handler above, so a comma inside an
				// author name would shift the fields.
				praise_lys[i].setTag(reps.get(position)
						.get(i).getPid()
						+ ","
						+ reps.get(position).get(i).getAuthor()
						+ ","
						+ reps.get(position).get(i).getAuthorid());
				praise_lys[i].setVisibility(View.VISIBLE);
			}
		} else {
			vHolder.checkmore.setVisibility(View.GONE);
			if (isViewshow) {
				vHolder.praise_view.setVisibility(View.GONE);
			}
			for (int i = 0; i < 5; i++) {
				praise_lys[i].setVisibility(View.GONE);
			}
		}
		// Resets both image views, then picks a layout by image count: one image uses the single
		// view, four use a 2-column grid and any other positive count uses 3 columns.
		int Attachsize = imgs.get(position).size();
		vHolder.mGv.setVisibility(View.GONE);
		vHolder.photo.setVisibility(View.GONE);
		if (Attachsize > 0) {
			// Each cell is 90 dp with 2 dp dividers; at density 2 this gives 180 px cells, so the
			// 3-column width is 3*180+2*4 = 548 px.
			int width = DensityUtil.dip2px(context, 90);
			int dividerWidth = DensityUtil.dip2px(context, 2);
			vHolder.photo.setVisibility(View.GONE);
			if (Attachsize == 1) {
				vHolder.mGv.setVisibility(View.GONE);
				vHolder.photo.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader()
						.DisplayImage(
								imgs.get(position).get(0).getThumb(),
								vHolder.photo, R.drawable.img_default_gc_normal);
				// Opens the pager at index 0 with this post's image list, serialized into the
				// intent.
				vHolder.photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TeamUtils.singleCheck(vHolder.photo);
						Intent it = new Intent(context,
								ViewPagerActivity.class);

						it.putExtra("select", 0);
						it.putExtra("ibs", (Serializable) imgs
								.get(position));
						context.startActivity(it);
					}
				});
			} else if (Attachsize == 4) {
				vHolder.mGv.setVisibility(View.VISIBLE);
				vHolder.photo.setVisibility(View.GONE);
				vHolder.mGv.setNumColumns(2);
				LayoutParams layoutParams = (LayoutParams) vHolder.mGv
						.getLayoutParams();
				// Two cells plus one divider, for example 2*180+4 = 364 px at density 2.
				layoutParams.width = width * 2 + dividerWidth;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				vHolder.mGv.setLayoutParams(layoutParams);
			} else {
				vHolder.mGv.setVisibility(View.VISIBLE);
				vHolder.photo.setVisibility(View.GONE);
				vHolder.mGv.setNumColumns(3);
				android.view.ViewGroup.LayoutParams layoutParams = vHolder.mGv
						.getLayoutParams();
				layoutParams.width = width * 3 + dividerWidth * 2;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				vHolder.mGv.setLayoutParams(layoutParams);
			}
			// A fresh photo adapter is built on every bind, so recycled rows always show the
			// current post's images.
			WFXPhotoAdapter fccaAdapter = new WFXPhotoAdapter(
					imgs.get(position), mLayoutInflater, context);
			vHolder.mGv.setAdapter(fccaAdapter);
			vHolder.mGv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int selectIndex, long id) {
					TeamUtils.singleCheck(vHolder.mGv);
					Intent it = new Intent(context, ViewPagerActivity.class);

					it.putExtra("select", selectIndex);
					it.putExtra("ibs", (Serializable) imgs.get(position));
					context.startActivity(it);
				}
			});
		}
		// A touch in an empty part of the grid opens the detail page as a row tap would, also
		// recording the post for a later reply update.
		vHolder.mGv
				.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						TeamUtils.singleCheck(vHolder.mGv);
						Intent intent = new Intent(context,
								WfxTypeinfoActivity.class);
						intent.putExtra("name", "详情");
						intent.putExtra("praid",
								fcbs.get(position).getPraid());
						intent.putExtra("tid", fcbs.get(position).getTid());
						intent.putExtra("url",
								fcbs.get(position).getDetailurl());
						intent.putExtra("position", position);
						if (!StringUtils.isList(reps
								.get(position))) {
							ressize = reps.get(position).size();
						}
						if (ressize < 5) {
							resView = new ResView();
						}
						reposition = position;
						reid = id;
						context.startActivity(intent);
						return false;
					}
				});
		// Shares the post text and link, using the first image thumbnail as the icon when one
		// exists; the catch leaves the icon null when this post has no images.
		vHolder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareText = fcbs.get(position).getSharetext();
				shareLink = fcbs.get(position).getWeiurl();
				shareIcon = null;
				if (!StringUtils.isList(imgs)) {// 含有图片
					try {
						shareIcon = imgs.get(position).get(0).getThumb();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				shareMoreDialog();
			}

		});
		// A non-empty praise id means the current user has praised this post, so the pressed icon
		// is shown.
		if (!StringUtils.isEmpty(fcbs.get(position).getPraid())) {
			vHolder.praise_icon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.wfx_praise_press));
		} else {
			vHolder.praise_icon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.wfx_praise));
		}
		// Checks the network first, then login, before toggling the praise through `praise`.
		vHolder.praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context
							.getResources()
							.getText(R.string.erro_no_net)
							.toString());
				} else {
					if (AppApplication.userItem == null
							|| TextUtils.isEmpty(AppApplication.userItem
									.getAuth())) {
						LoginActivity.startMine(
								(Activity) context, null);
						return;
					}
					praise(fcbs.get(position).getTid(), fcbs
							.get(position).getPraid(), position, id);

				}
			}
		});
		// Opens a reply to the post itself, with "楼主" and a null pid, so `initPre` clears `resto`
		// and the reply has no parent.
		vHolder.comments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppApplication.userItem == null
						|| TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					LoginActivity.startMine(
							(Activity) context, null);
					return;
				}
				if (!StringUtils.isList(reps
						.get(position))) {
					ressize = reps.get(position).size();
				} else {
					ressize = 0;
				}
				if (ressize < 5) {
					resView = new ResView();
				}
				reposition = position;
				reid = id;
				initPre(fcbs.get(position).getTid(), "楼主", null,
						fcbs.get(position).getAuthor());
			}
		});
		ImageView image = vHolder.userPhoto_head;

		String url = fcbs.get(position).getAvatar();
		if (!StringUtils.isEmpty(url)) {
			AppApplication.getGameImageLoader().DisplayImage(url, image,
					R.drawable.default_round_head);
		}

		// Tapping anywhere else on the row opens the detail page with the post's praise id, tid,
		// URL and position.
		final View finalConvertView = convertView;
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去详情页面
				TeamUtils.singleCheck(finalConvertView);
				Intent intent = new Intent(context, WfxTypeinfoActivity.class);
				intent.putExtra("name", "详情");
				intent.putExtra("praid", fcbs.get(position).getPraid());
				intent.putExtra("tid", fcbs.get(position).getTid());
				intent.putExtra("url", fcbs.get(position).getDetailurl());
				intent.putExtra("position", position);
				if (!StringUtils.isList(reps.get(position))) {
					ressize = reps.get(position).size();
				}
				if (ressize < 5) {
					resView = new ResView();
				}
				reposition = position;
				reid = id;
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Toggles a praise on a worker thread: with a `praid` it sends a delete, otherwise a click,
	 * then applies the response on the main thread through `myHandler`.
	 */
	private void praise(final String tid, final String praid,
			final int position, final int id) {
		try {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					JSONObject map = new JSONObject();
					try {
						map.put("id", tid);
						if (!StringUtils.isEmpty(praid)) {
							map.put("praid", praid);
							map.put("type", "delete");
						} else {
							map.put("type", "click");
						}
						map.put("idtype", "tid");
						map.put("server", "1");
						// Adds the shared statistics fields to the request map before posting.
						map = Util.getStatisticalData(map);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					String restult = HttpConnect.postStringRequest(URLApiInfo.praisethread, map);
					JSONObject jss = null;
					try {
						// A non-JSON reply leaves `jss` null, which the main-thread check then
						// skips.
						jss = new JSONObject(restult);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					final JSONObject js = jss;
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							// Only an OK response is applied; errcode 0 updates the bean and
							// refreshes, and -1 only shows the message.
							if (StringUtils.JSONOK(js)) {// 访问成功
								LogTools.printLog("--onResponse--"
										+ js.toString());

								String erro;
								try {
									erro = js.getString("errmsg");

									int errcode = js.getInt("errcode");

									switch (errcode) {
									case 0:
										CustomToast.showToast(AppApplication
												.getApp()
												.getApplicationContext(), erro);
										// A `praid` in the response marks a new praise; its
										// absence marks a removal.
										String praid = null;
										// 点赞成功 将praid赋值
										try {
											praid = js.getString("praid");
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											// 设置上praid 显示点赞
											if (!StringUtils.isEmpty(praid)) {
												fcbs.get(position).setPraid(praid);
												// Adds the current user's name, creating the list
												// when the post had no praises.
												if (StringUtils
														.isList(fcbs
																.get(position)
																.getPraiselist())) {
													List<String> list = new ArrayList<String>();
													list.add(AppApplication
															.getUserItem()
															.getUsername());
													fcbs.get(position)
															.setPraiselist(list);
												} else {
													fcbs.get(position)
															.getPraiselist()
															.add(AppApplication
																	.getUserItem()
																	.getUsername());
												}

											} else {
												fcbs.get(position).setPraid(
														null);
												// Removing the only praise clears the list;
												// otherwise the first entry equal to the current
												// user name is removed.
												if (fcbs.get(position)
														.getPraiselist().size() == 1) {
													fcbs.get(position)
															.setPraiselist(null);
												} else {
													List<String> list = new ArrayList<String>();
													String a;
													for (int i = 0; i < fcbs
															.get(position)
															.getPraiselist()
															.size(); i++) {
														a = fcbs.get(position)
																.getPraiselist()
																.get(i);

														String b = AppApplication
																.getUserItem()
																.getUsername();

														if ((a != null && a
																.equals(b))) {

															fcbs.get(position)
																	.getPraiselist()
																	.remove(i);
															break;

														}
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										notifyDataSetChanged();
										break;
									case -1:
										CustomToast.showToast(AppApplication
												.getApp()
												.getApplicationContext(), erro);
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Builds and shows the bottom reply dialog for post `tid`; `pid` chooses a reply to a reply or
	 * to the post itself, and `name` fills the hint. It must run before `onClick` on the send
	 * button, which reads `commentTV` and `pid`.
	 */
	@SuppressWarnings("deprecation")
	private void initPre(final String tid, String resto, String pid,
			String name) {
		commentView = mLayoutInflater.inflate(R.layout.wfx_huifu, null);
		// When the keyboard was flagged shown more than 400 ms ago, any later layout change is
		// taken as the keyboard closing and dismisses the dialog; the delay skips the layout pass
		// caused by the keyboard opening.
		commentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (iskeyboardShow && System.currentTimeMillis() > 0) {
							if (System.currentTimeMillis() - lasttime > 400) {
								iskeyboardShow = false;
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						}
					}
				});
		final LinearLayout im_face_layout = (LinearLayout) commentView
				.findViewById(R.id.im_face_layout);
		final ImageView biaoqing = (ImageView) commentView
				.findViewById(R.id.biaoqing);
		TextView huifubtn = (TextView) commentView.findViewById(R.id.huifubtn);
		detail_gird = (GridView) commentView.findViewById(R.id.detail_gird);

		// `resto` is kept only with a parent pid, so top-level replies never get a "回复" prefix
		// locally.
		if (!StringUtils.isEmpty(pid)) {
			this.resto = resto;
		} else {
			this.resto = null;
		}
		this.pid = pid;
		Log.i("ccc", "pid==" + pid);
		commentTV = (EditText) commentView.findViewById(R.id.huifuEd);
		commentTV.setHint("回复" + name);
		commentTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (im_face_layout.getVisibility() == View.VISIBLE) {
					// 隐藏
					im_face_layout.setVisibility(View.GONE);
				}
				iskeyboardShow = true;
				lasttime = System.currentTimeMillis();
			}
		});
		// The tid travels on the field's tag and is read back in `onClick` to submit.
		commentTV.setTag(tid);
		huifubtn.setOnClickListener(this);
		biaoqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidKeyBoard(commentTV);
				// Toggles the emoji grid; when opening it, the keyboard is hidden and the grid
				// adapter inserts smileys into the reply field.
				if (im_face_layout.getVisibility() == View.GONE) {
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(commentTV);
					detail_gird.setAdapter(simleAdapter);
					final InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentTV.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					im_face_layout.setVisibility(View.VISIBLE);

				} else {
					im_face_layout.setVisibility(View.GONE);
				}

			}
		});
		popupWindow = new BottomDialog(commentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Outside touches do not close the dialog; it closes through a successful reply, the close
		// button or the keyboard-hide detection.
		popupWindow.setCanceledOnTouchOutside(false);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.popup_in_out);
		// Whatever closes the dialog, the keyboard is hidden with it.
		popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager iimm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				iimm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
			}
		});
		popupWindow.show();
		// Forces the keyboard open and starts the 400 ms window used by the layout listener.
		popkeyBoard(commentTV);
	}

	/**
	 * Clears the keyboard flag first so the layout listener does not dismiss the dialog while the
	 * emoji grid replaces the keyboard.
	 */
	private void hidKeyBoard(View view) {
		iskeyboardShow = false;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void popkeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		view.requestFocus();
		iskeyboardShow = true;
		lasttime = System.currentTimeMillis();
	}

	/**
	 * Handles the reply dialog's buttons: send validates the text and network, then submits and
	 * shows progress; close hides the keyboard and dismisses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huifubtn:
			final InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg" + commentTV.getText() + "----");
			imm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
			// Empty text shows a toast and sends nothing.
			if (StringUtils.isEmpty(commentTV.getText().toString())) {
				CustomToast.showToast(AppApplication.getApp()
						.getApplicationContext(), "亲！发表内容不能为空哦!");
			} else {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources()
							.getText(R.string.erro_no_net).toString());
				} else {
					// The progress dialog is shown after the request is queued and is cancelled in
					// `reployhand` case 0.
					Submit(commentTV.getText().toString(), commentTV.getTag()
							.toString());
					pdShow();
				}
			}

			break;
		case R.id.comment_close_im:
			final InputMethodManager imm1 = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg" + commentTV.getText() + "----");
			imm1.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
			popupWindow.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 发表回复加载对话框
	 */
	private void pdShow() {
		// A non-cancelable dialog blocks input until `reployhand` cancels it.
		pd = new ProgressDialog(context);
		pd.setMessage("回复提交中...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Reads the smiley definitions from the `smiley.xml` asset with SAX, and for each entry looks
	 * up a drawable named after the entry name minus its last four characters.
	 */
	private void viewgif() {
		SmileyBean smi;
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			// 取得SAXParserFactory实例
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 从factory获取SAXParser实例
			SAXParser parser = factory.newSAXParser();
			// 实例化Handler
			com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();
			// 根据规则Parser解析文件xml
			parser.parse(is, handler);
			for (int i = 0; i < handler.getBooks().size(); i++) {
				smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				// `getIdentifier` returns 0 when no drawable has that name, and the entry is still
				// added with id 0.
				int id = context.getResources().getIdentifier(
						name.substring(0, name.length() - 4), "drawable",
						context.getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 提交回复
	 */
	private void Submit(String prmsg, String tid) {
		// Requires a logged-in user; every path into the reply dialog checks login before opening
		// it.
		String auth = AppApplication.userItem.getAuth();
		// Bundles the tid, current `pid`, text and auth into the request object, which
		// `reployhand` reads again for errcode and errmsg.
		reployinfo = new WfxReplyInfo(tid, pid, prmsg, auth);
		resContent = prmsg;
		HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
	}

	private void shareMoreDialog() {
		// The dialog is rebuilt whenever there is no icon, so an icon from an earlier share does
		// not carry over.
		if (shareDialog == null || StringUtils.isEmpty(shareIcon)) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setOtherData();
			shareDialog.shareUtils.setBackSon(null);
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}

		shareDialog.shareUtils.shareTitile = shareText;
		shareDialog.shareUtils.shareNeiRong = "点击查看详情";
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

	/**
	 * Caches a row's child views on the row's tag; `getView` fills it once per inflated row and
	 * then reuses it.
	 */
	class ViewHolder {
		LinearLayout praise_ly;
		ImageView userPhoto_head;
		TextView userName;
		TextView type;
		TextView mPublishDate;
		TextView mUserMsg;
		NoScrollGridView mGv;
		ImageView photo;
		NoScrollGridView resGridView;
		LinearLayout share;
		ImageView praise_icon;
		LinearLayout praise;
		LinearLayout comments;
		LinearLayout ly, ly1, ly2, ly3, ly4, ly5;
		RelativeLayout checkmore;
		TextView praise_list, praise_name, praise_name1, praise_name2,
				praise_name3, praise_name4, praise_name5,huifu,requtename1,
				requtename2,requtename3,requtename4,requtename5,huifu1,huifu2,huifu3,huifu4,huifu5,requtename;
		View praise_view;
	}
}
