/*
 * Binds a feed of posts to list rows, each showing author, avatar, message with smiley spans, a
 * relative or server-supplied time, a category link, a praise (like) list, up to five replies and
 * image thumbnails. Row data comes from index-aligned lists: fcbs for posts, imgs for image lists,
 * reps for loaded replies and replies for total reply counts as strings. Praise toggles run on a
 * worker thread and post their result back through myHandler. Replies open a bottom dialog in
 * initPre, whose send button goes through onClick to Submit. The result arrives in reployhand,
 * which uses the row recorded in reposition, ressize, resView, resto and pid by the click that
 * opened the dialog.
 */
package com.brivotra.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.ResView;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxReplyInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.myviews.NoScrollGridView.OnTouchInvalidPositionListener;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.ToolUtils;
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
 * Acts as its own click listener for the reply dialog's send button; onClick dispatches on the
 * clicked view's id.
 */
public class MyWFXadapter extends BaseAdapter implements OnClickListener {
	private TextView praiseText;
	/**
	 * 内容数据
	 */
	private List<WfxlistBean> fcbs;
	/**
	 * 内容，回复数据
	 */
	private List<List<ReplayBean>> reps;
	/***
	 * 内容图片列表
	 */
	private List<List<WfxImgsBean>> imgs;

	/**
	 * LayoutInflater
	 */
	private LayoutInflater mLayoutInflater;

	private SimleAdapter simleAdapter;
	private ImageView mimageView;
	LayoutInflater inflater;
	private EditText commentTV;
	private View commentView;

	/**
	 * share Dialog
	 */
	private Share_Dialog shareDialog;
	/**
	 * Share fields are filled by a row's share click just before shareMoreDialog reads them.
	 */
	private String shareText = "";
	private String shareLink = "";
	private String shareIcon;
	/**
	 * Set to the current time whenever the soft keyboard is shown or the reply box is tapped.
	 */
	private long lasttime;
	/**
	 * Bound to the thread that builds the adapter; praise results are posted here so list edits
	 * and notifyDataSetChanged run on that thread rather than on the worker.
	 */
	private Handler myHandler = new Handler();
	private int pagesize;
	/**
	 * Reply count of the row captured when a reply flow starts, then incremented on success to
	 * choose between appending the reply locally (result at most 5) or only refreshing.
	 */
	private int ressize = 0;

	/**
	 * Holder of the row most recently bound; the click listeners created in getView read this
	 * field when they run, not the holder from their own bind.
	 */
	private ViewHolder vHolder = null;
	private Context context;
	/**
	 * Filled once by viewgif from the smiley asset and handed to a new SimleAdapter each time the
	 * emoji panel opens.
	 */
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	/**
	 * Created by pdShow after a reply is sent and cancelled when reployhand receives the result
	 * with what 0.
	 */
	private ProgressDialog pd;
	/**
	 * Text of the last submitted reply, reused as the message of the locally appended ReplayBean.
	 */
	private String resContent;
	/**
	 * 记录id，position
	 */
	private int id, reid, reposition;
	/**
	 * Name shown after "回复" in a locally appended reply; initPre keeps it only when replying to a
	 * specific reply (pid not empty), otherwise null.
	 */
	private String resto;

	/**
	 * 回复编号
	 */
	private String pid;

	/**
	 * GridView表情列表
	 */
	private GridView detail_gird;
	/**
	 * Bottom dialog holding the reply box; rebuilt by every initPre call and dismissed after a
	 * successful reply.
	 */
	private BottomDialog popupWindow;

	private int praiseleng = 0;

	/**
	 * Total reply count per row as a string, aligned with fcbs; an empty entry counts as zero and
	 * the entry is incremented after each successful reply.
	 */
	private List<String> replies;
	/**
	 * Marker checked by reployhand: only when non-null does a successful reply update ressize and
	 * the row's reply list.
	 */
	private ResView resView;
	/**
	 * Whether the praise section of the row being bound is visible; read later in the same getView
	 * to decide the praise_view divider.
	 */
	private boolean isViewshow;
	/**
	 * Keeps the constructor from registering the receiver a second time.
	 */
	private boolean isReceiver;
	/**
	 * Any broadcast with the custom action redraws every row from the current lists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyDataSetChanged();

		}
	};
	private Handler praiseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

	/**
	 * The lists are held by reference, so callers and this adapter see the same data; all four
	 * must have an entry for every position because getView indexes each of them. With a null
	 * context none of the setup below runs, including the inflater that getView needs.
	 */
	public MyWFXadapter(Context context, List<WfxlistBean> fcbs, List<List<WfxImgsBean>> imgs,
			List<List<ReplayBean>> reps, int pagesize, List<String> replies) {
		super();
		this.context = context;
		this.fcbs = fcbs;
		this.imgs = imgs;
		this.reps = reps;
		this.replies = replies;
		this.pagesize = pagesize;
		if (context != null) {
			// Smileys must be loaded before the emoji panel opens, and SmileyParser must be
			// initialised before getInstance is called.
			viewgif();
			SmileyParser.init(context);
			parser = SmileyParser.getInstance();

			try {
				if (!isReceiver) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.intent.action.MY_BROADCAST");
					if (context != null) {
						// Registered on the given context; getReceiver exposes the same receiver
						// object.
						context.registerReceiver(receiver, filter);
						isReceiver = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mLayoutInflater = LayoutInflater.from(context);
		}
	}

	/**
	 * Returns the live list, not a copy; changes show up after notifyDataSetChanged.
	 */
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

	@Override
	public int getCount() {
		// Row count comes from fcbs alone; the other lists must be at least as long.
		return fcbs.size();
	}

	@Override
	public WfxlistBean getItem(int position) {
		return fcbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply positions.
		return position;
	}

	/**
	 * Binds one post row. Views are created once per recycled row and cached in a ViewHolder, and
	 * each bind resets visibility for praises, replies and images because a recycled view keeps
	 * the state of the row it showed before. Click listeners capture the position, so they act on
	 * the post they were bound to.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vHolder = new ViewHolder();
			// item layout
			convertView = mLayoutInflater.inflate(R.layout.wfx_listview_adapter, parent, false);

			vHolder.userPhoto_head = (ImageView) convertView.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) convertView.findViewById(R.id.userName);
			vHolder.type = (TextView) convertView.findViewById(R.id.type);

			vHolder.mPublishDate = (TextView) convertView.findViewById(R.id.publishDate);
			vHolder.mUserMsg = (TextView) convertView.findViewById(R.id.userMsg);

			vHolder.mGv = (NoScrollGridView) convertView.findViewById(R.id.myGridView);
			vHolder.photo = (ImageView) convertView.findViewById(R.id.photo);

			vHolder.resGridView = (NoScrollGridView) convertView.findViewById(R.id.resGridView);
			vHolder.share = (LinearLayout) convertView.findViewById(R.id.share);
			vHolder.praise_icon = (ImageView) convertView.findViewById(R.id.praise_icon);
			vHolder.praise = (LinearLayout) convertView.findViewById(R.id.praise);
			vHolder.comments = (LinearLayout) convertView.findViewById(R.id.comments);
			vHolder.praise_ly = (LinearLayout) convertView.findViewById(R.id.praise_ly);
			vHolder.main_lay = (LinearLayout) convertView.findViewById(R.id.main_lay);
			vHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			vHolder.ly1 = (LinearLayout) convertView.findViewById(R.id.ly1);
			vHolder.ly2 = (LinearLayout) convertView.findViewById(R.id.ly2);
			vHolder.ly3 = (LinearLayout) convertView.findViewById(R.id.ly3);
			vHolder.ly4 = (LinearLayout) convertView.findViewById(R.id.ly4);
			vHolder.ly5 = (LinearLayout) convertView.findViewById(R.id.ly5);
			vHolder.type_icon = (ImageView) convertView.findViewById(R.id.type_icon);
			vHolder.checkmore = (RelativeLayout) convertView.findViewById(R.id.checkmore);

			vHolder.praise_list = (TextView) convertView.findViewById(R.id.praise_list);
			vHolder.praise_name = (TextView) convertView.findViewById(R.id.praise_name);
			vHolder.praise_name1 = (TextView) convertView.findViewById(R.id.praise_name1);
			vHolder.praise_name2 = (TextView) convertView.findViewById(R.id.praise_name2);
			vHolder.praise_name3 = (TextView) convertView.findViewById(R.id.praise_name3);
			vHolder.praise_name4 = (TextView) convertView.findViewById(R.id.praise_name4);
			vHolder.praise_name5 = (TextView) convertView.findViewById(R.id.praise_name5);

			vHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
			vHolder.requtename = (TextView) convertView.findViewById(R.id.requtename);

			vHolder.praise_view = convertView.findViewById(R.id.praise_view);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Writes the row view's id into the bean; the same id is also kept in the id field and
		// later copied to reid and passed to praise.
		fcbs.get(position).setId(convertView.getId());
		vHolder.userName.setText(fcbs.get(position).getAuthor());
		vHolder.mUserMsg.setText(parser.addSmileySpans(fcbs.get(position).getMessage()));

		// Minutes since the dateline, which is read as epoch seconds; a non-numeric dateline makes
		// parseLong throw. Example: a difference of 7200 s gives 120 minutes, which falls in the
		// second branch as 120/60 = "2小时之前"; exactly 60 minutes stays in the first branch, and
		// 1441 minutes gives 1441/60/24 = 1 day.
		int dTime = (int) (System.currentTimeMillis() / 1000 - Long.parseLong(fcbs.get(position).getDateline())) / 60;
		String time;
		String newTime = fcbs.get(position).getShowtime();
		if (dTime <= 60) {
			time = dTime + "分钟之前";
		} else if (60 <= dTime && dTime <= 60 * 24) {
			time = dTime / 60 + "小时之前";
		} else {
			time = dTime / 60 / 24 + "天之前";
		}
		// A non-empty showtime from the server is preferred over the computed relative time.
		if (StringUtils.isEmpty(newTime)) {
			vHolder.mPublishDate.setText(time);
		} else {
			vHolder.mPublishDate.setText(newTime);
		}
		vHolder.type.setText(fcbs.get(position).getTypehtml());
		vHolder.type.setVisibility(View.VISIBLE);
		vHolder.type_icon.setVisibility(View.VISIBLE);
		// Tapping the category opens the type list, passing a TypeBean built from this post's fid,
		// display order, type name and type id.
		vHolder.type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TeamUtils.singleCheck(vHolder.type);
				Intent intent = new Intent(context, WFXTypeActivity.class);
				TypeBean bean = new TypeBean();
				bean.setFid(fcbs.get(position).getFid());
				bean.setDisplayorder(fcbs.get(position).getDisplayorder());
				bean.setName(fcbs.get(position).getTypehtml());
				bean.setTypeid(fcbs.get(position).getTypeid());

				intent.putExtra("typeid", fcbs.get(position).getTypeid());
				intent.putExtra("bean", bean);
				intent.putExtra("title", fcbs.get(position).getTypehtml());
				context.startActivity(intent);
			}
		});
		// The section is hidden when StringUtils.isList flags the praise list; otherwise the names
		// are joined below.
		if (!StringUtils.isList(fcbs.get(position).getPraiselist())) {
			vHolder.praise_ly.setVisibility(View.VISIBLE);
			vHolder.main_lay.setVisibility(View.VISIBLE);
			vHolder.praise_view.setVisibility(View.VISIBLE);
			isViewshow = true;
			String praises = "";
			int praiseSize = fcbs.get(position).getPraiselist().size();
			int praiseSizeLength = String.valueOf(praiseSize).length();
			// The cap limits only praiseSize; the loop below still walks the whole list.
			if (praiseSize > 20) {
				praiseSize = 20;
			}
			// Joins names with "、", e.g. ["a","b","c"] gives "a、b、c". While the joined text is
			// still blank, each name replaces it instead of being appended, so leading blank names
			// are dropped; a list holding a single null name hides the whole section.
			for (int i = 0; i < fcbs.get(position).getPraiselist().size(); i++) {

				if (praises != null && praises.trim().length() > 0) {
					if (StringUtils.isEmpty(praises)) {
						praises = fcbs.get(position).getPraiselist().get(i);
					} else {
						praises = praises + "、" + fcbs.get(position).getPraiselist().get(i);
					}
				} else {
					praises = fcbs.get(position).getPraiselist().get(i);
					if (praises == null && fcbs.get(position).getPraiselist().size() == 1) {
						vHolder.praise_ly.setVisibility(View.GONE);
						vHolder.main_lay.setVisibility(View.GONE);
						vHolder.praise_view.setVisibility(View.GONE);
						isViewshow = false;
					}
				}
			}
			if (praiseSize > 20) {
				praises = praises + "等" + String.valueOf(praiseSize) + "人点赞";
			}
			// The loop can assign a null name, so this guards the SpannableString built next.
			if (praises == null) {
				praises = "";
			}
			// The text is prefixed with a space and the blue span starts at index 0.
			SpannableString replyString = new SpannableString(" " + praises);
			replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)), 0,
					praises.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			vHolder.praise_list.setText(replyString);
		} else {

			vHolder.praise_ly.setVisibility(View.GONE);
			vHolder.main_lay.setVisibility(View.GONE);
			vHolder.praise_view.setVisibility(View.GONE);
			isViewshow = false;
		}
		// Six reply slots; each text view is paired with the layout at the same index, so the
		// arrays must stay in the same order.
		TextView[] replyViews = new TextView[] { vHolder.praise_name, vHolder.praise_name1, vHolder.praise_name2,
				vHolder.praise_name3, vHolder.praise_name4, vHolder.praise_name5, };
		LinearLayout[] relys = new LinearLayout[] { vHolder.ly, vHolder.ly1, vHolder.ly2, vHolder.ly3, vHolder.ly4,
				vHolder.ly5, };
		// Shared field, overwritten by every bind; reply and praise clicks copy it at click time.
		id = convertView.getId();
		// Tapping a reply slot starts a reply to that reply. Logged-out users go to login instead.
		// The slot tag has the form "pid,author,authorid", set further down; a slot that never got
		// a tag throws on toString and the click is ignored. When the reply's authorid matches the
		// current user's uid nothing happens, so users cannot reply to themselves.
		for (int i = 0; i < relys.length; i++) {
			final int nums = i;
			relys[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
						LoginActivity.startMine((Activity) context, null);
					} else {
						String tag = "";
						try {
							tag = v.getTag().toString();
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// 不能回复自己
						if (!AppApplication.getUserItem().getUid().equals(tag.split(",")[2])) {
							if (!StringUtils.isList(MyWFXadapter.this.reps.get(position))) {
								ressize = MyWFXadapter.this.reps.get(position).size();
							} else {
								ressize = 0;
							}
							// resView is created only when the row holds fewer than 5 replies,
							// which lets a successful reply be appended to this row without
							// reloading.
							if (ressize < 5) {
								resView = new ResView();
							}

							reposition = position;
							reid = id;
							// Tag part 1 (author) becomes the quoted name and part 0 (pid) the
							// reply target; the hint uses the reply's author.
							initPre(fcbs.get(position).getTid(), tag.split(",")[1], tag.split(",")[0], MyWFXadapter.this.reps.get(position).get(nums).getAuthor());
						}
					}
				}
			});
		}
		// Every slot is hidden first; only slots filled below are shown again.
		for (int i = 0; i < relys.length; i++) {
			relys[i].setVisibility(View.GONE);
		}
		vHolder.checkmore.setVisibility(View.GONE);
		int size;
		// size only decides the praise_view divider. "查看更多" shows when the server count exceeds 5
		// while 5 replies are loaded (e.g. count "12" with 5 beans), or when 6 replies are loaded;
		// at most the first five are drawn either way.
		if (!StringUtils.isList(reps.get(position))) {
			size = reps.get(position).size();
			int resize = 0;
			// An empty count is treated as 0; a non-numeric one makes parseInt throw.
			if (!StringUtils.isEmpty(replies.get(position))) {
				resize = Integer.parseInt(replies.get(position));
			}
			if (resize > 5 && reps.get(position).size() == 5) {
				vHolder.checkmore.setVisibility(View.VISIBLE);
				size = 5;
			} else if (reps.get(position).size() == 6) {
				vHolder.checkmore.setVisibility(View.VISIBLE);
				size = 5;
			}
			if (size > 0 && isViewshow) {
				vHolder.praise_view.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < reps.get(position).size(); i++) {
				if (i < 5) {
					String name = reps.get(position).get(i).getAuthor();
					String text = reps.get(position).get(i).getMessage();
					String requt = reps.get(position).get(i).getRequtename();
					if (!StringUtils.isEmpty(requt)) {
						// Colours the author and the quoted name. For name "Ann" and requt "Bo"
						// the text is "Ann 回复Bo: hi": the first span covers 0 to 3 ("Ann"), the
						// second covers 6 to 9 ("Bo:"), since " 回复" adds 3 characters and the +1
						// takes in the colon.
						SpannableString replyString = new SpannableString(name + " 回复" + requt + ": " + text);
						replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)),
								0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)),
								name.length() + 3, name.length() + 3 + requt.length() + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						replyViews[i].setText(parser.addSmileySpans(replyString));
					} else {
						// For "Ann: hi" the span 0 to 4 colours "Ann:", colon included.
						SpannableString replyString = new SpannableString(name + ": " + text);
						replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)),
								0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						replyViews[i].setText(parser.addSmileySpans(replyString));

					}
					// This tag is what the slot click handler above splits by commas, so its field
					// order must match the indexes used there.
					relys[i].setTag(this.reps.get(position).get(i).getPid() + "," + this.reps.get(position).get(i).getAuthor()
							+ "," + this.reps.get(position).get(i).getAuthorid());
					relys[i].setVisibility(View.VISIBLE);
					vHolder.main_lay.setVisibility(View.VISIBLE);
				}
			}
		} else {

			vHolder.checkmore.setVisibility(View.GONE);
			if (isViewshow) {
				vHolder.praise_view.setVisibility(View.GONE);
			}
			for (int i = 0; i < 5; i++) {
				relys[i].setVisibility(View.GONE);
			}
		}
		// imgs must hold a non-null list for every position.
		int Attachsize = imgs.get(position).size();
		vHolder.mGv.setVisibility(View.GONE);
		vHolder.photo.setVisibility(View.GONE);
		if (Attachsize > 0) {
			// Thumbnail cells are 90dp wide with 2dp gaps: four images form a 2-column grid 2*90+2
			// = 182dp wide, while any other count of two or more uses 3 columns, 3*90+2*2 = 274dp
			// wide.
			int width = DensityUtil.dip2px(context, 90);
			int dividerWidth = DensityUtil.dip2px(context, 2);
			vHolder.photo.setVisibility(View.GONE);
			// A single image uses the standalone ImageView instead of the grid; tapping it opens
			// the pager at index 0.
			if (Attachsize == 1) { // 单图
				vHolder.mGv.setVisibility(View.GONE);
				vHolder.photo.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(imgs.get(position).get(0).getThumb(), vHolder.photo,
						R.drawable.img_default_gc_normal);
				vHolder.photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TeamUtils.singleCheck(vHolder.photo);
						Intent intent = new Intent(context, ViewPagerActivity.class);
						intent.putExtra("select", 0);
						// The extra is cast to Serializable, so the row's image list must be a
						// serializable list implementation.
						intent.putExtra("ibs", (Serializable) imgs.get(position));
						context.startActivity(intent);
					}
				});
			} else if (Attachsize == 4) {
				vHolder.mGv.setVisibility(View.VISIBLE);
				vHolder.photo.setVisibility(View.GONE);
				vHolder.mGv.setNumColumns(2);
				// This cast requires the grid's parent to be a RelativeLayout.
				LayoutParams layoutParams = (LayoutParams) vHolder.mGv.getLayoutParams();
				layoutParams.width = width * 2 + dividerWidth;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				vHolder.mGv.setLayoutParams(layoutParams);
			} else {
				vHolder.mGv.setVisibility(View.VISIBLE);
				vHolder.photo.setVisibility(View.GONE);
				vHolder.mGv.setNumColumns(3);
				android.view.ViewGroup.LayoutParams layoutParams = vHolder.mGv.getLayoutParams();
				layoutParams.width = width * 3 + dividerWidth * 2;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				vHolder.mGv.setLayoutParams(layoutParams);
			}
			// A new photo adapter is built on every bind for the row's images.
			WFXPhotoAdapter fccaAdapter = new WFXPhotoAdapter(imgs.get(position), mLayoutInflater, context);
			vHolder.mGv.setAdapter(fccaAdapter);
			vHolder.mGv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int selectIndex, long arg3) {
					TeamUtils.singleCheck(vHolder.mGv);
					Intent intent = new Intent(context, ViewPagerActivity.class);
					intent.putExtra("select", selectIndex);
					intent.putExtra("ibs", (Serializable) imgs.get(position));
					context.startActivity(intent);
				}
			});
		}
		// A touch on an empty part of the grid opens the post detail, the same as tapping the row,
		// and records the row for a later reply.
		vHolder.mGv.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				TeamUtils.singleCheck(vHolder.mGv);
				Intent intent = new Intent(context, WfxinfoActivity.class);
				intent.putExtra("name", "详情");
				intent.putExtra("praid", fcbs.get(position).getPraid());
				intent.putExtra("tid", fcbs.get(position).getTid());
				intent.putExtra("url", fcbs.get(position).getDetailurl());
				intent.putExtra("position", position);

				/**
				 * 回复数据
				 */
				if (!StringUtils.isList(MyWFXadapter.this.reps.get(position))) {
					ressize = MyWFXadapter.this.reps.get(position).size();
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

		/**
		 * 分享
		 */
		vHolder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The icon is the first image's thumbnail; a row without images throws inside the
				// try, leaving shareIcon null.
				shareText = fcbs.get(position).getSharetext();
				shareLink = fcbs.get(position).getWeiurl();
				shareIcon = null;
				if (!StringUtils.isList(imgs)) {
					try {
						shareIcon = imgs.get(position).get(0).getThumb();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				shareMoreDialog();
			}
		});
		// A non-empty praid means the current user has already praised this post, shown with the
		// pressed icon.
		if (!StringUtils.isEmpty(fcbs.get(position).getPraid())) {
			vHolder.praise_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wfx_praise_press));
		} else {
			vHolder.praise_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wfx_praise));
		}
		// Requires a network connection and a logged-in user; the post's current praid decides in
		// praise whether the request adds or removes the praise.
		vHolder.praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				} else if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					LoginActivity.startMine((Activity) context, null);
				} else {
					praise(fcbs.get(position).getTid(), fcbs.get(position).getPraid(), position, id);
				}
			}
		});
		// Replies to the post itself: pid is null, so initPre drops the "楼主" label and the reply
		// carries no quoted name.
		vHolder.comments.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					LoginActivity.startMine((Activity) context, null);
				} else {
					if (!StringUtils.isList(MyWFXadapter.this.reps.get(position))) {
						ressize = MyWFXadapter.this.reps.get(position).size();
					} else {
						ressize = 0;
					}
					if (ressize < 5) {
						resView = new ResView();
					}
					reposition = position;
					reid = id;
					initPre(fcbs.get(position).getTid(), "楼主", null, fcbs.get(position).getAuthor());
				}
			}
		});
		ImageView image = vHolder.userPhoto_head;
		String url = fcbs.get(position).getAvatar();
		Log.i("cxy", "url=====" + url);
		// The avatar is loaded only when the URL is non-empty.
		if (!StringUtils.isEmpty(url)) {
			AppApplication.getGameImageLoader().DisplayImage(url, image, R.drawable.default_round_head);
		}

		final View finalConvertView = convertView;
		// Tapping anywhere else on the row opens the detail page with this post's praid, tid,
		// detail URL and position.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(finalConvertView);
				Intent intent = new Intent(context, WfxinfoActivity.class);
				intent.putExtra("name", "详情");
				intent.putExtra("praid", fcbs.get(position).getPraid());
				intent.putExtra("tid", fcbs.get(position).getTid());
				intent.putExtra("url", fcbs.get(position).getDetailurl());
				intent.putExtra("position", position);
				/**
				 * 回复数据
				 */
				if (!StringUtils.isList(MyWFXadapter.this.reps.get(position))) {
					ressize = MyWFXadapter.this.reps.get(position).size();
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
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView userPhoto_head;// 用户头像

		TextView type;
		TextView praise_list;

		TextView userName;// 用户名称
		TextView mPublishDate, mUserMsg; // 发布时间、内容
		TextView huifu;
		LinearLayout comments;
		// 图片布局

		NoScrollGridView resGridView, mGv;// NoScrollGridView展示图片

		// 点赞、分享布局
		LinearLayout share, praise, praise_ly, ly, ly1, ly2, ly3, ly4, ly5;
		RelativeLayout checkmore;
		ImageView praise_icon, photo, type_icon;

		TextView praise_name, praise_name1, praise_name2, praise_name3, praise_name4, praise_name5, requtename;

		LinearLayout main_lay;
		View praise_view;
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * 点赞
	 */
	private void praise(final String tid, final String praid, final int position, final int id) {
		// Sends the praise toggle on a new thread. The body carries the tid as id, "delete" plus
		// praid when already praised or "click" otherwise, idtype "tid" and server "1", enriched
		// by Util.getStatisticalData. The parsed response is handed to myHandler for the UI
		// update.
		try {
			Thread thread;
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					JSONObject map = new JSONObject();
					try {
						map.put("id", tid);
						if (!StringUtils.isEmpty(praid)) {
							map.put("praid", praid);
							map.put("type", "delete");// delete,click
						} else {
							map.put("type", "click");
						}
						map.put("idtype", "tid");
						map.put("server", "1");
						
						map = Util.getStatisticalData(map);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					String restult = HttpConnect.postStringRequest(URLApiInfo.praisethread, map);
					JSONObject jss = null;
					try {
						jss = new JSONObject(restult);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					final JSONObject js = jss;
					// Posting to myHandler keeps the edits to fcbs and notifyDataSetChanged off
					// the worker thread.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							// The response is acted on only when StringUtils.JSONOK accepts it;
							// errcode -1 only shows the message.
							if (StringUtils.JSONOK(js)) {
								LogTools.printLog("--onResponse--" + js.toString());
								try {
									String erro = js.getString("errmsg");
									int errcode = js.getInt("errcode");
									switch (errcode) {
									case -1:
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(), erro);
										break;
									// On success a non-empty praid in the response means the post
									// is now praised: the praid is stored and the user's name is
									// added to the list, which is created if needed. An empty
									// praid means the praise was removed.
									case 0:
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(), erro);
										String praid = null;
										try {
											praid = js.getString("praid");
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											if (!StringUtils.isEmpty(praid)) {
												fcbs.get(position).setPraid(praid);
												if (StringUtils.isList(fcbs.get(position).getPraiselist())) {
													List<String> list = new ArrayList<String>();
													list.add(AppApplication.getUserItem().getUsername());
													fcbs.get(position).setPraiselist(list);
												} else {
													fcbs.get(position).getPraiselist()
															.add(AppApplication.getUserItem().getUsername());
												}
											} else {
												fcbs.get(position).setPraid(null);
												// A single remaining entry is replaced by null, so
												// the next bind hides the praise section.
												if (fcbs.get(position).getPraiselist().size() == 1) {
													fcbs.get(position).setPraiselist(null);
												} else {
													List<String> praiselist = new ArrayList<String>();
													// Removes only the first entry matching the current
													// username, then stops.
													for (int i = 0; i < fcbs.get(position).getPraiselist().size(); i++) {
														String a = fcbs.get(position).getPraiselist().get(i);
														String b = AppApplication.getUserItem().getUsername();
														if (a != null && a.equals(b)) {
															fcbs.get(position).getPraiselist().remove(i);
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
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			});
			thread.start();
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
	 * Shared parser, set in the constructor, that turns smiley codes in messages and replies into
	 * image spans.
	 */
	private SmileyParser parser;
	private boolean iskeyboardShow = false;

	/**
	 * Builds and shows a fresh reply dialog. The tid is stored as the EditText tag and read back
	 * when sending; pid is kept in a field for Submit; resto is kept only for replies to a reply;
	 * name is used only in the hint.
	 */
	private void initPre(final String tid, String resto, String pid, String name) {
		commentView = mLayoutInflater.inflate(R.layout.wfx_huifu, null);
		final LinearLayout im_face_layout = (LinearLayout) commentView.findViewById(R.id.im_face_layout);

		ImageView biaoqing = (ImageView) commentView.findViewById(R.id.biaoqing);
		TextView huifubtn = (TextView) commentView.findViewById(R.id.huifubtn);
		detail_gird = (GridView) commentView.findViewById(R.id.detail_gird);
		if (!StringUtils.isEmpty(pid)) {
			this.resto = resto;
		} else {
			this.resto = null;
		}
		this.pid = pid;
		commentTV = (EditText) commentView.findViewById(R.id.huifuEd);
		commentTV.setHint("回复" + name);
		// Tapping the input box hides the emoji panel so the keyboard and panel are not shown
		// together.
		commentTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (im_face_layout.getVisibility() == View.VISIBLE) {
					im_face_layout.setVisibility(View.GONE);
				}
				iskeyboardShow = true;
				lasttime = System.currentTimeMillis();
			}
		});
		commentTV.setTag(tid);
		huifubtn.setOnClickListener(this);
		// Toggles the emoji panel. Each opening binds a new SimleAdapter to commentTV so that
		// picked smileys are inserted into the reply box, and the keyboard is hidden first.
		biaoqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hidKeyBoard(commentTV);
				if (im_face_layout.getVisibility() == View.GONE) {
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(commentTV);
					detail_gird.setAdapter(simleAdapter);

					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentTV.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					im_face_layout.setVisibility(View.VISIBLE);

				} else {
					im_face_layout.setVisibility(View.GONE);
				}

			}
		});

		// Dismissing the dialog in any way hides the keyboard through the listener below.
		popupWindow = new BottomDialog(commentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setCanceledOnTouchOutside(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.popup_in_out);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				hidKeyBoard(commentTV);

			}
		});
		// The dialog is shown before the keyboard is requested so that the input box can take
		// focus.
		popupWindow.show();
		popkeyBoard(commentTV);
	}

	/**
	 * Uses the view's own context to reach the input method service.
	 */
	private void hidKeyBoard(View view) {
		iskeyboardShow = false;
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	private void popkeyBoard(View view) {
		ToolUtils.showInput(context);
		view.requestFocus();

		iskeyboardShow = true;
		lasttime = System.currentTimeMillis();
	}

	/**
	 * Send button: hides the keyboard, rejects empty text with a toast, then checks the network.
	 * Submit is called before pdShow; reployhand cancels that progress dialog when the result
	 * comes back.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huifubtn:
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg" + commentTV.getText() +"----");
			imm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0); 
			if (StringUtils.isEmpty(commentTV.getText().toString())) {
				CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "亲！发表内容不能为空哦!");
			} else {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				} else {
					Submit(commentTV.getText().toString(), commentTV.getTag().toString());
					pdShow();
				}
			}
			break;
		// Closing hides the keyboard and dismisses the reply dialog.
		case R.id.comment_close_im:
			InputMethodManager immm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg" + commentTV.getText() +"----");
			immm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0); 
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Non-cancelable, so the user waits until the reply result closes it.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("回复提交中...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Parses assets/smiley.xml with SAX. Each entry's name minus its last four characters (e.g.
	 * "smile.png" gives "smile") is looked up as a drawable in this package; getIdentifier returns
	 * 0 when no drawable matches. Any exception stops loading and keeps the entries added so far.
	 */
	private void viewgif() {
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			/*
			 * 创建一个解析xml的工厂对象
			 */
			SAXParserFactory factory = SAXParserFactory.newInstance();

			/*
			 * 从工厂中获取 SAX解析器
			 */
			SAXParser parser = factory.newSAXParser();
			/*
			 * 得到一个解析的助手类
			 */
			com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();

			/*
			 * 开始解析 第一个参数：inputStream的对象 ; 第二个参数：DefaultHandler的对象
			 */
			parser.parse(is, handler);
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable",
						context.getPackageName());
				smi.setId(id);
				smileyArray.add(smi);

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Request object of the last Submit; after the response, reployhand reads errcode and errmsg
	 * from it.
	 */
	private WfxReplyInfo reployinfo;
	/**
	 * Overrides dispatchMessage, so every message goes through this switch. Case 0 is the Submit
	 * result; case 1 takes the reply text from the "prmsg" bundle entry and neither cancels the
	 * progress dialog nor dismisses the reply dialog.
	 */
	Handler reployhand = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case 0:
				/**
				 * 根据错误码回调提醒
				 */
				pd.cancel();

				int errcode = reployinfo.errcode;

				if (errcode == 0) {
					popupWindow.dismiss();
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "回复成功");
					// An empty count becomes 1; otherwise "3" becomes "4".
					int replie = StringUtils.isEmpty(MyWFXadapter.this.replies.get(reposition)) ? 1
							: Integer.parseInt(MyWFXadapter.this.replies.get(reposition)) + 1;
					MyWFXadapter.this.replies.set(reposition, Integer.toString(replie));
					if (MyWFXadapter.this.resView != null) {
						ressize = ressize + 1;
						// With a captured count of 4, ressize becomes 5 and the reply is appended
						// locally; beyond 5 the row is only redrawn so it shows "查看更多".
						if (ressize > 5) {
							notifyDataSetChanged();
						} else {
							ReplayBean addbean = new ReplayBean();
							addbean.setAuthor(AppApplication.getUserItem().getUsername());
							addbean.setMessage(resContent);
							addbean.setAuthorid(AppApplication.getUserItem().getUid());
							if (!StringUtils.isEmpty(resto)) {
								addbean.setRequtename(resto);
							}
							// A row whose reply list is null gets a new list before the append.
							if (MyWFXadapter.this.reps.get(reposition) == null) {
								MyWFXadapter.this.reps.set(reposition, new ArrayList<ReplayBean>());
							}
							MyWFXadapter.this.reps.get(reposition).add(addbean);
							notifyDataSetChanged();
						}

					}
				} else {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
							"" + reployinfo.errmsg);
				}
				break;
			case 1:
				CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "回复成功");
				int replie = StringUtils.isEmpty(MyWFXadapter.this.replies.get(reposition)) ? 1
						: Integer.parseInt(MyWFXadapter.this.replies.get(reposition)) + 1;
				MyWFXadapter.this.replies.set(reposition, Integer.toString(replie));
				if (MyWFXadapter.this.resView != null) {
					ressize = ressize + 1;
					if (ressize > 5) {
						notifyDataSetChanged();
					} else {
						ReplayBean addbean = new ReplayBean();
						addbean.setAuthor(AppApplication.getUserItem().getUsername());
						resContent = msg.getData().getString("prmsg");
						addbean.setMessage(resContent);
						addbean.setAuthorid(AppApplication.getUserItem().getUid());

						if (MyWFXadapter.this.reps.get(reposition) == null) {
							MyWFXadapter.this.reps.set(reposition, new ArrayList<ReplayBean>());
						}
						MyWFXadapter.this.reps.get(reposition).add(addbean);
						notifyDataSetChanged();
					}

				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Reads auth from the logged-in user, which the click handlers check before opening the
	 * dialog. The request carries the tid, the current pid (null for a reply to the post) and the
	 * text, and its result comes back to reployhand with what 0.
	 */
	private void Submit(String text, String tid) {
		String auth = AppApplication.userItem.getAuth();


		reployinfo = new WfxReplyInfo(tid, pid, text, auth);
		resContent = text;
		HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
	}

	/**
	 * The dialog is reused only while an icon is present; a missing icon forces a new dialog, so
	 * the image set for an earlier post does not carry over.
	 */
	private void shareMoreDialog() {
		if (shareDialog == null || StringUtils.isEmpty(shareIcon)) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setOtherData();
			shareDialog.shareUtils.setBackSon(null);
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		// The title comes from the post's share text, and the body is the fixed prompt "点击查看详情".
		shareDialog.shareUtils.shareTitile = shareText;
		shareDialog.shareUtils.shareNeiRong = "点击查看详情";
		shareDialog.shareUtils.shareLink = shareLink;

		shareDialog.show();
	}

}
