/*
 * Feeds the index list with three kinds of rows: news items, forum threads and ads, each drawn by
 * switching sections of one shared row layout on and off. The mode from TeamUtils.getIndexMode()
 * decides what getCount counts and how setType maps a position to a list: mode 0 reads only news,
 * mode 1 only threads, and mode 2 news first and then threads. setType writes the chosen bean and
 * a row kind into shared fields that getView and the click listener read right after it, and
 * holder likewise points at the row being bound. Ads stored by setAvertBean are spliced into the
 * thread list each time thread data is set.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

public class IndexChildAdapter extends BaseAdapter {

    /**
     * Private copies of the caller's lists. Each setter clones the list or replaces it with an
     * empty one, so getCount never sees null.
     */
    private List<Newslist_Bean> newsList = new ArrayList<>();
    /**
     * Scratch slot filled by setType for the position being bound or clicked. It is valid only
     * right after a setType call, because every later row overwrites it.
     */
    private Newslist_Bean newsBean = new Newslist_Bean();
    private List<Threadlist_Bean> threadList = new ArrayList<>();
    private Threadlist_Bean threadBean = new Threadlist_Bean();
    /**
     * Five dp converted to pixels, used as the margin unit for row images. It stays 0 if reading
     * the display metrics fails.
     */
    private int baseWW = 0;//底边距
    public int windowWidth = 0;
    private SmileyParser parser;
    /**
     * Ad entries whose getHangnums holds a 1-based row position. They are applied only when
     * setThreadData or setAllData runs, so they must be set before either of those.
     */
    private List<AvertBean> averBeanList = new ArrayList<>();

    public IndexChildAdapter(Context c) {
        // init must come before getInstance below, so that parser is ready when ad rows are bound.
        SmileyParser.init(c);
        try {
            DisplayMetrics dm = c.getResources().getDisplayMetrics();
            windowWidth = dm.widthPixels;
            // For example, at a density of 3 this gives 5 × 3 = 15 px.
            baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, c.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        parser = SmileyParser.getInstance();
        this.context = c;
    }

    /**
     * Stores the ads without refreshing the list. Rows already shown get no ads until thread data
     * is set again. A list that is not an ArrayList makes the cast throw ClassCastException.
     */
    public void setAvertBean(List<AvertBean> averBeanList) {
        if (averBeanList != null) {
            this.averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) averBeanList).clone();
        } else {
            this.averBeanList = new ArrayList<>();
        }
    }

    public void setNewsData(List<Newslist_Bean> newsList) {
        if (newsList != null) {
            this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
        } else {
            this.newsList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists and then inserts the stored ads into the thread copy, so the caller's
     * lists are left unchanged.
     */
    public void setAllData(List<Newslist_Bean> newsList, List<Threadlist_Bean> threadList) {
        if (newsList != null) {
            this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
        } else {
            this.newsList = new ArrayList<>();
        }
        if (threadList != null) {
            this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList).clone();
        } else {
            this.threadList = new ArrayList<>();
        }
        // The loop runs only when both this.threadList and averBeanList pass the negated
        // StringUtils.isList checks.
        if (!StringUtils.isList(this.threadList) && !StringUtils.isList(averBeanList)) {
            for (AvertBean bean : averBeanList) {
                try {
                    int hangnums = Integer.parseInt(bean.getHangnums());
                    // This size check lets an ad land at most right after the last current row.
                    // With 10 threads, hangnums 3 goes to index 2 and gives 11 rows, while
                    // hangnums 12 is skipped. Each later ad is placed in the list already grown by
                    // the earlier ones.
                    if (this.threadList.size() >= hangnums) {
                        Threadlist_Bean beans = new Threadlist_Bean();
                        beans.setAvertBean(bean);
                        beans.setTypeNum("1");//广告
                        this.threadList.add(hangnums - 1, beans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Same ad splicing as setAllData, but newsList is left as it was.
     */
    public void setThreadData(List<Threadlist_Bean> threadList) {
        if (threadList != null) {
            this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList).clone();
        } else {
            this.threadList = new ArrayList<>();
        }
        if (!StringUtils.isList(this.threadList) && !StringUtils.isList(averBeanList)) {
            for (AvertBean bean : averBeanList) {
                try {
                    int hangnums = Integer.parseInt(bean.getHangnums());
                    if (this.threadList.size() >= hangnums) {
                        Threadlist_Bean beans = new Threadlist_Bean();
                        beans.setAvertBean(bean);
                        beans.setTypeNum("1");//广告
                        this.threadList.add(hangnums - 1, beans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int size = 0;
        switch (TeamUtils.getIndexMode()) {
            case 0:
                //新闻
                size = newsList.size();
                break;
            case 1:
            case 2:
                size = threadList.size() + newsList.size();
                break;
        }
        return size;
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    private Context context;
    private ViewHolder holder;
    /**
     * Row kind set by setType: 0 news, 1 thread, 2 ad.
     */
    int type = 0;

    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {
        // Cleared first so that a mode setType does not handle falls back to the news case.
        type = 0;
        // Must run before binding, because it selects newsBean or threadBean and sets type for
        // this position.
        setType(arg0);
        // Only a freshly inflated row gets its views looked up and its image sizes set. Recycled
        // rows keep the sizes from the holder stored in their tag.
        if (arg1 == null) {
            holder = new ViewHolder();
            arg1 = LayoutInflater.from(context).inflate(
                    R.layout.index_childer_adapter_layout, arg2, false);
            holder.news_mode = (LinearLayout) arg1.findViewById(R.id.news_mode);//新闻模式
            holder.news_thread_mid = (LinearLayout) arg1.findViewById(R.id.news_thread_mid);//新闻2分区隔开模式
            holder.thread_mode = (LinearLayout) arg1.findViewById(R.id.thread_mode);//帖子模式
            holder.gg_mode = (LinearLayout) arg1.findViewById(R.id.gg_mode);//广告模式
            holder.news_line1 = arg1.findViewById(R.id.news_line1);
            holder.news_user_img = (ImageView) arg1.findViewById(R.id.news_user_img);
            holder.news_name_txt = (TextView) arg1.findViewById(R.id.news_name_txt);
            holder.news_views_txt = (TextView) arg1.findViewById(R.id.news_views_txt);
            holder.news_time_txt = (TextView) arg1.findViewById(R.id.news_time_txt);
            holder.news_layout = (LinearLayout) arg1.findViewById(R.id.news_layout);
            holder.more_news = (LinearLayout) arg1.findViewById(R.id.more_news);
            holder.more_news_txt = (TextView) arg1.findViewById(R.id.more_news_txt);
            holder.user_img = (ImageView) arg1.findViewById(R.id.user_img);
            holder.name_txt = (TextView) arg1.findViewById(R.id.name_txt);
            holder.time_txt = (TextView) arg1.findViewById(R.id.time_txt);
            holder.subject_txt = (TextView) arg1.findViewById(R.id.subject_txt);
            holder.bankuai_layout = (LinearLayout) arg1.findViewById(R.id.bankuai_layout);
            holder.bankuai_txt = (TextView) arg1.findViewById(R.id.bankuai_txt);
            holder.likes_txt = (TextView) arg1.findViewById(R.id.likes_txt);
            holder.replies_txt = (TextView) arg1.findViewById(R.id.replies_txt);
            holder.img_1 = (ImageView) arg1.findViewById(R.id.img_1);
            holder.img_2 = (ImageView) arg1.findViewById(R.id.img_2);
            holder.img_3 = (ImageView) arg1.findViewById(R.id.img_3);
            // 三图模式下每张图片的宽度
            int ww = (windowWidth - baseWW * 14) / 3;
            LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp1.setMargins(0, baseWW, 0, 0);
            holder.img_1.setLayoutParams(flp1);
            LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp2.setMargins(baseWW, baseWW, 0, 0);
            holder.img_2.setLayoutParams(flp2);
            LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp3.setMargins(baseWW, baseWW, 0, 0);
            holder.img_3.setLayoutParams(flp3);
            holder.img_one = (ImageView) arg1.findViewById(R.id.img_one);
            // The single-image size is derived by TeamUtils from the three-image width, so both
            // layouts stay in proportion.
            int wwOne = TeamUtils.getListImgOne_WW(ww);
            LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne, TeamUtils.getListImgOne_HH(wwOne));
            flp4.setMargins(0, baseWW, 0, 0);
            holder.img_one.setLayoutParams(flp4);
            holder.gg_txt = (TextView) arg1.findViewById(R.id.gg_txt);
            holder.gg_img = (ImageView) arg1.findViewById(R.id.gg_img);
            // The ad image fills the width, and its height is computed by TeamUtils for the screen
            // width minus four margin units.
            LinearLayout.LayoutParams flp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TeamUtils.getListGG_HH(windowWidth - baseWW * 4));
            flp5.setMargins(0, baseWW, 0, 0);
            holder.gg_img.setLayoutParams(flp5);
            arg1.setTag(holder);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }
        switch (TeamUtils.getIndexMode()) {
            case 0:
                //新闻模式
                setNewsUI(newsBean);
                break;
            case 1:
                // In mode 1 setType only yields 1 or 2, so a news row is never drawn here.
                switch (type) {
                    case 1:
                        //帖子
                        setThreadUI(threadBean);
                        break;
                    case 2:
                        //广告
                        setGGUI(threadBean);
                        break;
                }

                break;
            case 2:
                switch (type) {
                    case 0:
                        //新闻
                        if (newsList.size() > 5) {
                            if (arg0 == 5) {
                                //展示更多
                                holder.news_mode.setVisibility(View.VISIBLE);
                                holder.thread_mode.setVisibility(View.GONE);
                                holder.gg_mode.setVisibility(View.GONE);
                                holder.news_line1.setVisibility(View.GONE);
                                holder.news_layout.setVisibility(View.GONE);
                                holder.more_news.setVisibility(View.VISIBLE);
                                TeamUtils.setTextViewText(holder.more_news_txt);//这个是动态UI  要设置这里
                                holder.news_thread_mid.setVisibility(View.VISIBLE);
                            } else {
                                setNewsUI(newsBean);
                                // The last news row shows the separator that splits news from
                                // threads and hides its own divider line.
                                if (arg0 == newsList.size() - 1) {
                                    //分区线划到底部
                                    holder.news_thread_mid.setVisibility(View.VISIBLE);
                                    holder.news_line1.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            setNewsUI(newsBean);
                            if (arg0 == newsList.size() - 1) {
                                //分区线划到底部
                                holder.news_thread_mid.setVisibility(View.VISIBLE);
                                holder.news_line1.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 1:
                        //帖子
                        setThreadUI(threadBean);
                        break;
                    case 2:
                        //广告
                        setGGUI(threadBean);
                        break;
                }
                break;
        }
        // A new listener is attached on every bind, so a recycled row always opens the item at its
        // current position.
        arg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                // Recomputed because type and the beans may have been overwritten by other rows
                // since this one was bound. arg0 is captured per bind.
                setType(arg0);
                LogTools.printLog("test", "arg0 is:" + arg0 + ";type is:" + type);
                try {
                    switch (type) {
                        case 0:
                            //新闻
                            if (newsList.size() > 5) {
                                // Opens NewsActivity only from the "more" row in mode 2. Any other
                                // news position opens that item's post detail.
                                if (arg0 == 5 && TeamUtils.getIndexMode() == 2) {
                                    //展示更多
                                    context.startActivity(new Intent(context, NewsActivity.class));
                                } else {
                                    Intent intent = new Intent(context, BbsPostDetailActy.class);
                                    intent.putExtra("tid", newsList.get(arg0).getTid());
                                    intent.putExtra("name", "帖子详情");
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(context, BbsPostDetailActy.class);
                                intent.putExtra("tid", newsList.get(arg0).getTid());
                                intent.putExtra("name", "帖子详情");
                                context.startActivity(intent);
                            }
                            break;
                        case 1:
                            //帖子
                            Intent intent = new Intent(context, BbsPostDetailActy.class);
                            // Thread positions follow the news rows, so the news count is
                            // subtracted. For example, with 3 news items, position 4 opens
                            // threadList[1].
                            intent.putExtra("tid", threadList.get(arg0 - newsList.size()).getTid());
                            intent.putExtra("name", "帖子详情");
                            context.startActivity(intent);
                            break;
                        case 2:
                            //广告
                            ADSUtil.adsJump(threadList.get(arg0 - newsList.size()).getAvertBean(), context);
                            break;
                    }
                } catch (Exception e) {
                    if (e != null) {
                        LogTools.printLog("erro_xmf", e.toString());
                    }
                }

            }
        });
        return arg1;
    }

    /**
     * Maps a list position to its bean and row kind according to the index mode. Thread entries
     * whose typeNum is "1" are ads and get type 2.
     */
    private void setType(int arg0) {
        switch (TeamUtils.getIndexMode()) {
            case 0:
                //新闻模式
                newsBean = newsList.get(arg0);
                type = 0;
                break;
            case 1:
                type = 1;
                threadBean = threadList.get(arg0);
                if ("1".equals(threadBean.getTypeNum())) {
                    type = 2;
                }
                break;
            case 2:
                // With more than 5 news items, positions 0 through 5 are news rows, and position 5
                // is the one drawn as "more".
                if (newsList.size() > 5) {
                    if (arg0 <= 5) {
                        //新闻
                        type = 0;
                        newsBean = newsList.get(arg0);
                    } else {
                        type = 1;
                        threadBean = threadList.get(arg0 - newsList.size());
                        if ("1".equals(threadBean.getTypeNum())) {
                            type = 2;
                        }
                    }
                } else {
                    // Otherwise news fills the first positions. For example, with 3 news items,
                    // positions 0–2 are news and position 3 maps to threadList[0].
                    if (arg0 <= newsList.size() - 1) {
                        //新闻
                        type = 0;
                        newsBean = newsList.get(arg0);
                    } else {
                        type = 1;
                        threadBean = threadList.get(arg0 - newsList.size());
                        if ("1".equals(threadBean.getTypeNum())) {
                            type = 2;
                        }
                    }
                }
                break;
        }
    }

    /**
     * 设置新闻UI
     */
    private void setNewsUI(Newslist_Bean newsBean) {
        // Resets every section, because a recycled row may last have been a thread, an ad or the
        // "more" row.
        holder.news_thread_mid.setVisibility(View.GONE);
        holder.news_mode.setVisibility(View.VISIBLE);
        holder.thread_mode.setVisibility(View.GONE);
        holder.gg_mode.setVisibility(View.GONE);
        holder.news_line1.setVisibility(View.VISIBLE);
        holder.news_layout.setVisibility(View.VISIBLE);
        holder.more_news.setVisibility(View.GONE);
        // News items without a picture hide the image, leaving the text to fill the row.
        if (StringUtils.isEmpty(newsBean.getPic())) {
            holder.news_user_img.setVisibility(View.GONE);
        } else {
            holder.news_user_img.setVisibility(View.VISIBLE);
            AppApplication.getGameImageLoader().DisplayImage(
                    newsBean.getPic(), holder.news_user_img,
                    R.drawable.juxing_img_defualt);
        }
        holder.news_name_txt.setText(newsBean.getSubject());//标题
        holder.news_views_txt.setText(newsBean.getViews() + "人气");
        holder.news_time_txt.setText(newsBean.getDate());
    }

    /**
     * 设置帖子UI
     */
    private void setThreadUI(Threadlist_Bean threadBean) {
        // Shows only the thread section. news_line1 and the inner news views are left untouched
        // because their parent is hidden.
        holder.news_thread_mid.setVisibility(View.GONE);
        holder.news_mode.setVisibility(View.GONE);
        holder.thread_mode.setVisibility(View.VISIBLE);
        holder.gg_mode.setVisibility(View.GONE);
        /*显示头像*/
        AppApplication.getGameImageLoader().DisplayImage(
                threadBean.getAvatar(), holder.user_img,
                R.drawable.default_round_head);

        holder.name_txt.setText(threadBean.getAuthor());
        holder.time_txt.setText(threadBean.getTime());
        holder.subject_txt.setText(threadBean.getSubject());
        TeamUtils.setTextViewText(holder.bankuai_txt);//这个是动态UI  要设置这里
        holder.bankuai_txt.setText(threadBean.getForumname());
        holder.likes_txt.setText(threadBean.getLikes());
        holder.replies_txt.setText(threadBean.getReplies());
        // All images are hidden first so that a recycled row does not show pictures from a
        // previous thread.
        holder.img_1.setVisibility(View.GONE);
        holder.img_2.setVisibility(View.GONE);
        holder.img_3.setVisibility(View.GONE);
        holder.img_one.setVisibility(View.GONE);
        final String fid = threadBean.getFid();
        final String name = threadBean.getForumname();
        // Replaces the forum link's listener on each bind, using this thread's fid and name
        // captured in final locals.
        holder.bankuai_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TeamUtils.singleCheck(arg0);
                Intent intent = new Intent();
                intent.setClass(context, BbsSectionListActy.class);
                intent.putExtra("fid", fid);
                intent.putExtra("name", name);
                context.startActivity(intent);
            }
        });
        // Only 1, 2 or 3 pictures are shown. Any other count leaves all four image views hidden.
        if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
            switch (threadBean.getPics().size()) {
                case 1:
                    holder.img_one.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader().DisplayImage(
                            threadBean.getPics().get(0), holder.img_one,
                            R.drawable.juxing_img_defualt);
                    break;
                case 2:
                    holder.img_1.setVisibility(View.VISIBLE);
                    holder.img_2.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader().DisplayImage(
                            threadBean.getPics().get(0), holder.img_1,
                            R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(
                            threadBean.getPics().get(1), holder.img_2,
                            R.drawable.juxing_img_defualt);
                    break;
                case 3:
                    holder.img_1.setVisibility(View.VISIBLE);
                    holder.img_2.setVisibility(View.VISIBLE);
                    holder.img_3.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader().DisplayImage(
                            threadBean.getPics().get(0), holder.img_1,
                            R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(
                            threadBean.getPics().get(1), holder.img_2,
                            R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(
                            threadBean.getPics().get(2), holder.img_3,
                            R.drawable.juxing_img_defualt);
                    break;
            }
        }
    }

    /**
     * 设置广告UI
     */
    private void setGGUI(Threadlist_Bean threadBean) {
        // news_thread_mid is not reset here, so it keeps whatever state the row last had.
        holder.news_mode.setVisibility(View.GONE);
        holder.thread_mode.setVisibility(View.GONE);
        holder.gg_mode.setVisibility(View.VISIBLE);
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    // Html image sources are treated as drawable resource ids. Any source that is
                    // not a number, or not a known resource, yields null and no image.
                    int rId = Integer.parseInt(source);
                    drawable = context.getResources().getDrawable(rId);
                } catch (NumberFormatException e) {
                    return null;
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                // Html needs explicit bounds to lay out the drawable, so its intrinsic size is
                // used.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        String msg = threadBean.getAvertBean().getTitle();
        // The title is parsed as HTML first, and smiley spans are then added on top of the result.
        holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(msg, imageGetter, null)));
        AppApplication.getGameImageLoader().DisplayImage(
                threadBean.getAvertBean().getImage(), holder.gg_img,
                R.drawable.juxing_img_defualt);
    }

    /**
     * Holds the views of all row kinds from one inflated layout, so each bind only switches
     * visibility and sets content.
     */
    class ViewHolder {
        private LinearLayout news_mode, news_thread_mid, thread_mode, gg_mode, news_layout;
        private View news_line1;
        private ImageView news_user_img;
        private TextView news_name_txt, news_views_txt, news_time_txt;
        private LinearLayout more_news;
        private TextView more_news_txt;
        private ImageView user_img;
        private TextView name_txt, time_txt, subject_txt;
        private LinearLayout bankuai_layout;
        private TextView bankuai_txt, likes_txt, replies_txt;
        private ImageView img_1, img_2, img_3, img_one;
        private TextView gg_txt;
        private ImageView gg_img;
    }
}
