/*
 * Backs a list of forum boards whose recycled rows show a board's name, icon, today's post count
 * and a follow button, with section headers above some rows. Two static fields of
 * Bbs_index_Fragment drive the layout: indexPosition, the selected category, and myfocusNum, the
 * number of followed boards at the top of the list when category 0 is shown. Tapping a row opens
 * Bbs_theme_Acty for that board. Tapping the follow area, for a logged-in user, posts the change
 * on a background thread through getData, flips the button at once and reports the change to the
 * owner through handler_focus. In category 0 a follow puts a copy of the board at the front
 * through dataInsert, an unfollow removes an entry through deleteItem, and the click handler keeps
 * myfocusNum in step.
 */
package com.brivotra.newbbs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.ImageTool.RoundImageView;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.brivotra.newbbs.fragment.Bbs_index_Fragment;
import com.brivotra.newbbs.info.Bbs_myfocus_Abst;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class Bbs_index_children_Adapter extends BaseAdapter {
    private Context context;
    private Bbs_myfocus_Abst myfocus_abst;
    private List<Bbs_index_children_Bean> arraylist_children;
    /**
     * Scratch list for dataInsert that holds the old contents while the list is rebuilt; it is
     * cleared at the start of every insert.
     */
    private List<Bbs_index_children_Bean> arraylist_children_temp;
    private LayoutInflater inflater;
    //防止同一时间重复提交判断bRunning值
    public boolean bRunning = false;
    /**
     * Guards writes to bRunning, which getData sets to true before starting its request thread and
     * back to false once the reply is handled on mHandler's thread or the thread fails to start.
     */
    public Object lock = new Object();
    /**
     * Built without a looper argument, so it posts to the looper of the thread that constructed
     * the adapter.
     */
    private Handler mHandler = new Handler();
    private Handler handler_focus;
    /**
     * Boxed flag that getView unboxes, so setIsItemGone must be called before the first row is
     * drawn; when it is true, getView leaves every header view as it was.
     */
    private Boolean isItemGone;

    public Bbs_index_children_Adapter(Context context, List<Bbs_index_children_Bean> arraylist_children, Handler handler_focus) {
        this.context = context;
        this.arraylist_children = arraylist_children;
        this.handler_focus = handler_focus;
        arraylist_children_temp = new ArrayList<Bbs_index_children_Bean>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself rather than a copy, so dataInsert and deleteItem later change
     * the caller's list; null becomes an empty list, so getCount returns 0.
     */
    public void setData(List<Bbs_index_children_Bean> data) {
        if (data != null) {
            arraylist_children = data;
        } else {
            arraylist_children = new ArrayList<Bbs_index_children_Bean>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arraylist_children.size();
    }

    @Override
    public Bbs_index_children_Bean getItem(int position) {
        return arraylist_children.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever dataInsert or deleteItem reorders the
        // list.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Held final so the follow listener can hide this row's headers at once, without waiting
        // for a redraw.
        final View rootView;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder from its tag and keeps the state it had for its last position until it is set
        // again below.
        if (convertView == null) {
            rootView = inflater.inflate(R.layout.bbs_indexs_children, null);
            convertView = rootView;
            viewHolder = new ViewHolder();

            viewHolder.child_name = (TextView) convertView.findViewById(R.id.child_name);
            viewHolder.child_todayposts = (TextView) convertView.findViewById(R.id.child_todayposts);

            viewHolder.child_title_up = (TextView) convertView.findViewById(R.id.child_title_up);
            viewHolder.child_title_down = (TextView) convertView.findViewById(R.id.child_title_down);
            viewHolder.child_myfocus = (Button) convertView.findViewById(R.id.child_myfocus);
            viewHolder.index_item_imageview = (RoundImageView) convertView.findViewById(R.id.index_item_imageview);

            viewHolder.child_line_up = convertView.findViewById(R.id.child_line_up);
            viewHolder.child_line_down = convertView.findViewById(R.id.child_line_down);

            viewHolder.child_focus_layout = (RelativeLayout) convertView.findViewById(R.id.child_focus_layout);
            viewHolder.myfocus_layout = (RelativeLayout) convertView.findViewById(R.id.myfocus_layout);

            convertView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取分类的内容
        final Bbs_index_children_Bean bean_child = arraylist_children.get(position);
        viewHolder.child_name.setText(bean_child.getName());
        AppApplication.getGameImageLoader().DisplayImage(bean_child.getIcon(), viewHolder.index_item_imageview, R.drawable.estate_default);
        viewHolder.child_todayposts.setText("今日更新:" + bean_child.getTodayposts());

        if (bean_child.getFocus() == 0) {// 未关注，设置背景色和title color
            viewHolder.child_myfocus.setText("+关注");
            viewHolder.child_myfocus.setTextColor(context.getResources().getColorStateList(R.color.title_color));
            viewHolder.child_myfocus.setBackgroundResource(R.drawable.bg_bbs_focus);
        } else {
            viewHolder.child_myfocus.setText("取消关注");
            viewHolder.child_myfocus.setTextColor(context.getResources().getColorStateList(R.color.bbs_text_gray));
            viewHolder.child_myfocus.setBackgroundResource(R.drawable.bg_bbs_focus_cancel);
        }

        // Headers assume the list holds the myfocusNum followed boards first and the hot boards
        // after them: with no follows, row 0 carries both titles and child_focus_layout; with
        // follows, row 0 gets the followed title and row myfocusNum the hot title, so with
        // myfocusNum 2 rows 0 and 2 are titled.
        if (!isItemGone) {
            //还没有关注的板块，把“我关注的”和“热门板块”显示出来
            if (Bbs_index_Fragment.myfocusNum == 0) {
                if (position == 0) {
                    viewHolder.child_title_up.setVisibility(View.VISIBLE);
                    viewHolder.child_line_up.setVisibility(View.VISIBLE);
                    viewHolder.child_title_up.setText("我关注的");

                    viewHolder.child_title_down.setVisibility(View.VISIBLE);
                    viewHolder.child_line_down.setVisibility(View.VISIBLE);
                    viewHolder.child_title_down.setText("热门板块");
                    viewHolder.child_focus_layout.setVisibility(View.VISIBLE);

                    // An empty listener still makes the view clickable, so taps on these header
                    // parts end here and do not open the board through the row listener.
                    viewHolder.child_title_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    viewHolder.child_title_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    viewHolder.child_line_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    viewHolder.child_line_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    viewHolder.child_focus_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                } else if (position == 1) {
                    //隐藏上方 title和line
                    viewHolder.child_title_up.setVisibility(View.GONE);
                    viewHolder.child_line_up.setVisibility(View.GONE);

                } else {//其他位置隐藏所有title和line
                    viewHolder.child_title_up.setVisibility(View.GONE);
                    viewHolder.child_title_down.setVisibility(View.GONE);
                    viewHolder.child_line_up.setVisibility(View.GONE);
                    viewHolder.child_line_down.setVisibility(View.GONE);
                    viewHolder.child_focus_layout.setVisibility(View.GONE);
                }
            } else {//已有关注的板块
                if (position == 0) {
                    //隐藏 热门板块
                    viewHolder.child_focus_layout.setVisibility(View.GONE);
                    viewHolder.child_title_down.setVisibility(View.GONE);
                    viewHolder.child_line_down.setVisibility(View.GONE);
                    //显示我关注的
                    viewHolder.child_title_up.setVisibility(View.VISIBLE);
                    viewHolder.child_line_up.setVisibility(View.VISIBLE);
                    viewHolder.child_title_up.setText("我关注的");
                } else if(position==Bbs_index_Fragment.myfocusNum){
                    //隐藏下方title和line
                    viewHolder.child_title_down.setVisibility(View.GONE);
                    viewHolder.child_line_down.setVisibility(View.GONE);
                    //显示热门板块
                    viewHolder.child_title_up.setVisibility(View.VISIBLE);
                    viewHolder.child_line_up.setVisibility(View.VISIBLE);
                    viewHolder.child_title_up.setText("热门板块");
                } else {
                    viewHolder.child_title_up.setVisibility(View.GONE);
                    viewHolder.child_title_down.setVisibility(View.GONE);
                    viewHolder.child_line_up.setVisibility(View.GONE);
                    viewHolder.child_line_down.setVisibility(View.GONE);
                    viewHolder.child_focus_layout.setVisibility(View.GONE);
                }
            }
        }

        //点击板块 跳转到对应板块
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Bbs_theme_Acty.class);
                int fid = bean_child.getFid();
                String fname = bean_child.getName();
                intent.putExtra("name", fname);
                intent.putExtra("fid", fid);
                context.startActivity(intent);
            }
        });

        //关注

        viewHolder.myfocus_layout.setOnClickListener(new View.OnClickListener() {

            // Reads the entry at position from the live list at click time rather than the bean
            // bound above; a user counts as logged in only when userItem exists and has a
            // non-empty auth string.
            @Override
            public void onClick(View v) {
                if (null != AppApplication.userItem && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    if (arraylist_children.get(position).getFocus() == 0) {
                                  /*用户已登录，状态改为关注，接口关注,修改状态,通知关注页面添加*/
                        myfocus_abst = new Bbs_myfocus_Abst(arraylist_children.get(position).getFid(), 1);
                        getData();
                        viewHolder.child_myfocus.setText("取消关注");
                        viewHolder.child_myfocus.setTextColor(context.getResources().getColorStateList(R.color.bbs_text_gray));
                        viewHolder.child_myfocus.setBackgroundResource(R.drawable.bg_bbs_focus_cancel);
                        //判断activity是否是在当前页面，如果是，通知主页面我加入关注
                        if (Bbs_index_Fragment.indexPosition == 0) {
                            // With no follows, row 0 carries every header, so once it is followed
                            // those headers are hidden in this row's view right away.
                            if (Bbs_index_Fragment.myfocusNum == 0 && position == 0) {
                                //还没有关注时点击第一条，就直接去掉title栏
                                rootView.findViewById(R.id.child_title_up).setVisibility(View.GONE);
                                rootView.findViewById(R.id.child_line_up).setVisibility(View.GONE);
                                rootView.findViewById(R.id.child_title_down).setVisibility(View.GONE);
                                rootView.findViewById(R.id.child_line_down).setVisibility(View.GONE);
                                rootView.findViewById(R.id.child_focus_layout).setVisibility(View.GONE);
                            }
                            //重新赋值新值
                            arraylist_children.get(position).setFocus(1);

                            //把点中的item的fid通过handler发给activity
                            Message msg = Message.obtain();
                            // Code 2 with arg1 = fid and arg2 = 1 reports a follow in category 0;
                            // deleteItem sends the same code with arg2 = 0.
                            msg.what = 2;
                            msg.arg1 = arraylist_children.get(position).getFid();
                            msg.arg2 = 1;//关注
                            handler_focus.sendMessage(msg);

                            // Runs before the count is raised; example: [A,B,C] with myfocusNum 0,
                            // following B at row 1 gives [B',A,B,C] and then myfocusNum 1, so B'
                            // is the one followed row and A starts the hot section.
                            dataInsert(arraylist_children.get(position));
                            Bbs_index_Fragment.myfocusNum++;
                        } else {
                            //在其他板块，关注
                            arraylist_children.get(position).setFocus(1);
                            Message msg = Message.obtain();
                            // Code 1 carries the row position, not the fid.
                            msg.what = 1;
                            msg.arg1 = position;
                            handler_focus.sendMessage(msg);

                            Bbs_index_Fragment.myfocusNum++;
                        }
                    } else {
                                   /*用户已登录，用户点击了取消关注，判断页面进行各各逻辑操作*/
                        myfocus_abst = new Bbs_myfocus_Abst(arraylist_children.get(position).getFid(), 0);
                        getData();
                        viewHolder.child_myfocus.setText("+关注");
                        viewHolder.child_myfocus.setTextColor(context.getResources().getColorStateList(R.color.bbs_bg_blue));
                        viewHolder.child_myfocus.setBackgroundResource(R.drawable.bg_bbs_focus);
                        //如果是第一个分类页面，直接删除
                        if (Bbs_index_Fragment.indexPosition == 0) {
                            arraylist_children.get(position).setFocus(0);
                            // deleteItem splits the list by the current myfocusNum, so it must run
                            // before the count is lowered.
                            deleteItem(position);
                            if (Bbs_index_Fragment.myfocusNum != 0) {
                                Bbs_index_Fragment.myfocusNum--;
                            }
                        } else {
                            // Outside category 0 the row stays in place; only its state changes,
                            // and code 0 sends the owner the fid.
                            arraylist_children.get(position).setFocus(0);
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.arg1 = arraylist_children.get(position).getFid();
                            handler_focus.sendMessage(msg);
                            if (Bbs_index_Fragment.myfocusNum != 0) {
                                Bbs_index_Fragment.myfocusNum--;
                            }
                        }
                    }
                } else {
                    // Casts context to Activity, so the adapter needs an Activity context for the
                    // login path.
                    LoginActivity.startMine((Activity) context, null);
                }


            }
        });

        return convertView;
    }

    /* 提交关注或取消关注*/
    public void getData() {
        // Copied to a final local so the thread posts the request built by this click even if a
        // later click replaces myfocus_abst first.
        final Bbs_myfocus_Abst abst = myfocus_abst;
        synchronized (lock) {
            bRunning = true;
        }
        try {
            // The network call runs on a new thread; only after it returns is the completion
            // posted back through mHandler.
            new Thread(new Runnable() {
                public void run() {
                    HttpConnect.postStringRequest(abst);
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                int erroCode = abst.erroCode;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }).start();
        } catch (Exception ex) {
            // If the thread cannot start, the posted completion will never run, so bRunning is
            // reset here.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
            return;
        }
    }

    static class ViewHolder {
        TextView child_name, child_todayposts, child_title_up, child_title_down;
        Button child_myfocus;
        RoundImageView index_item_imageview;
        View child_line_up, child_line_down;
        RelativeLayout child_focus_layout,myfocus_layout;
    }

    // 把新关注的板块复制一份，插到列表最前面
    public void dataInsert(Bbs_index_children_Bean bean_children) {

        // The front entry is a new bean with fid, name, today's posts and icon copied and focus
        // forced to 1; the original stays one place lower, so the board appears in both sections.
        Bbs_index_children_Bean bean_children_temp = new Bbs_index_children_Bean();
        // The old rows are parked in the scratch list, the list is emptied, the copy is added, and
        // the old rows are re-added after it, shifting each down by one.
        arraylist_children_temp.clear();

        for (int i = 0; i < arraylist_children.size(); i++) {
            arraylist_children_temp.add(arraylist_children.get(i));
        }

        arraylist_children.clear();

        bean_children_temp.setFid(bean_children.getFid());
        bean_children_temp.setName(bean_children.getName());
        bean_children_temp.setTodayposts(bean_children.getTodayposts());
        bean_children_temp.setIcon(bean_children.getIcon());
        bean_children_temp.setFocus(1);

        arraylist_children.add(bean_children_temp);
        for (int i = 0; i < arraylist_children_temp.size(); i++) {
            arraylist_children.add(arraylist_children_temp.get(i));
        }
        notifyDataSetChanged();
    }

    //取消关注，从列表中删除对应的关注项
    public void deleteItem(int position) {
        // 999 marks that no twin with the same fid was found in the other section; when several
        // match, the last index wins.
        int pos = 999;
        //  实体类的fid作为取消关注的唯一标记
        if (position >= Bbs_index_Fragment.myfocusNum) {
            for (int i = 0; i < Bbs_index_Fragment.myfocusNum; i++) {
                if (arraylist_children.get(position).getFid() == arraylist_children.get(i).getFid()) {
                    pos = i;
                }
            }
            // 重新赋值
            arraylist_children.get(position).setFocus(0);

            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = arraylist_children.get(position).getFid();
            msg.arg2 = 0;//取消关注
            handler_focus.sendMessage(msg);
            arraylist_children.remove(pos);
        } else {
            // A followed row was tapped, so its hot-section twin is searched from myfocusNum to
            // the end and, if found, marked unfollowed before the followed row is removed;
            // example: [B',A,B,C] with myfocusNum 1, unfollowing B' at row 0 clears B at 2 and
            // leaves [A,B,C].
            for (int i = Bbs_index_Fragment.myfocusNum; i < arraylist_children.size(); i++) {
                if (arraylist_children.get(position).getFid() == arraylist_children.get(i).getFid()) {
                    pos = i;
                }
            }

            if (pos == 999) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = arraylist_children.get(position).getFid();
                msg.arg2 = 0;//取消关注
                handler_focus.sendMessage(msg);
                arraylist_children.remove(position);
            } else {
                arraylist_children.get(pos).setFocus(0);

                Message msg = Message.obtain();
                msg.what = 2;
                // arg1 is read before the removal below, while position still points at the
                // followed row.
                msg.arg1 = arraylist_children.get(position).getFid();
                msg.arg2 = 0;//取消关注
                handler_focus.sendMessage(msg);
                arraylist_children.remove(position);
            }
        }
        notifyDataSetChanged();
    }

    public List<Bbs_index_children_Bean> getBbs_bean_index_arraylist_children() {
        return arraylist_children;
    }

    /**
     * Replaces the list without notifying the view, unlike setData.
     */
    public void setBbs_bean_index_arraylist_children(List<Bbs_index_children_Bean> arraylist_children) {
        this.arraylist_children = arraylist_children;
    }

    public Boolean getIsItemGone() {
        return isItemGone;
    }

    public void setIsItemGone(Boolean isItemGone) {
        this.isItemGone = isItemGone;
    }
}
