/*
 * Feeds a list view with forum posts, each row showing the title, author and date, reply count, an
 * optional board label and up to three thumbnails. The constructor reads the screen width once.
 * getView uses that width when it inflates a new row, to size the three image slots as equal
 * squares. Rows are recycled through the PicThemeList holder kept as the view tag. Each row has
 * two tap targets that lead to different screens: the board label opens the board listing for the
 * post's fid, and the row background opens the post's detail web screen; both first close the
 * index popup.
 */
package com.brivotra.activity.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.activity.index.entity.Index_newslist_bean;
import com.brivotra.activity.index.fragment.IndexFragment;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class News_pic_Adapter extends BaseAdapter {

    private Context mContext;
    private List<Index_newslist_bean> data;

    public News_pic_Adapter(Context contenxt, List<Index_newslist_bean> mPageFourBeanList) {
        SmileyParser.init(contenxt);
        this.mContext = contenxt;
        this.data = mPageFourBeanList;
        DisplayMetrics dm = contenxt.getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so the list handed to the
     * constructor is cleared and refilled too, and any other holder of that list sees the change.
     */
    public void setData(ArrayList<Index_newslist_bean> mPageFourBeanList) {
        data.clear();
        data.addAll(mPageFourBeanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Index_newslist_bean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicThemeList picList = null;
        // Child views are looked up and sized only when a row is first inflated; a recycled row
        // returns its holder through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_news_pic_list, null);
            picList = new PicThemeList();
            picList.pic_title = (TextView) convertView.findViewById(R.id.pic_title);
            picList.pic_user = (TextView) convertView.findViewById(R.id.pic_user);
            picList.pic_num = (TextView) convertView.findViewById(R.id.pic_num);
            picList.pic_class = (TextView) convertView.findViewById(R.id.pic_class);
            picList.head = (LinearLayout) convertView.findViewById(R.id.head);
            picList.now_bg = (LinearLayout) convertView.findViewById(R.id.now_bg);
            picList.pic_layout = (RelativeLayout) convertView.findViewById(R.id.pic_layout);
            picList.class_layout = (LinearLayout) convertView.findViewById(R.id.class_layout);
            picList.pic_imag1 = (ImageView) convertView.findViewById(R.id.pic_imag1);
            picList.pic_imag2 = (ImageView) convertView.findViewById(R.id.pic_imag2);
            picList.pic_imag3 = (ImageView) convertView.findViewById(R.id.pic_imag3);

            // Each image edge is a third of the screen width minus four 10dp margins. For example,
            // a 1080px screen at density 3 gives a margin of 30, a width of 1080 - 120 = 960, and
            // squares of 320px. The size is set only on inflation, so recycled rows keep it.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            int width = windowWidth - 4 * margin;
            int imag = width / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imag, imag);
            picList.pic_imag1.setLayoutParams(params);
            picList.pic_imag2.setLayoutParams(params);
            picList.pic_imag3.setLayoutParams(params);
            convertView.setTag(picList);
        } else {
            picList = (PicThemeList) convertView.getTag();
        }

        Index_newslist_bean bbs_tabu = data.get(position);
        try {
            picList.pic_title.setText(bbs_tabu.getTitle());
            picList.pic_user.setText(bbs_tabu.getUsername() + " / " + bbs_tabu.getDateline());
            picList.pic_num.setText(bbs_tabu.getReplies());
            // The board label shows only when the post's name is non-empty by StringUtils.isEmpty.
            if (StringUtils.isEmpty(bbs_tabu.getName())) {
                picList.class_layout.setVisibility(View.GONE);
            } else {
                picList.class_layout.setVisibility(View.VISIBLE);
                picList.pic_class.setText(bbs_tabu.getName());
            }

            // This listener reads name and fid from data at tap time rather than at bind time, so
            // it follows whatever entry sits at that position when tapped. The fid must parse as
            // an int, and that parse runs outside the enclosing try.
            picList.class_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    IndexFragment.closePop();
                    Intent intent = new Intent(mContext, Bbs_theme_Acty.class);
                    intent.putExtra("name", data.get(position).getName());
                    intent.putExtra("fid", Integer.parseInt(data.get(position).getFid()));
                    mContext.startActivity(intent);
                }

            });
            // Thumbnail failures, for example a null thumb list, are caught here on their own, so
            // the row click listener below is still attached.
            try {
                // The thumb count picks how many slots show: 0 hides the whole image area, and 1
                // to 3 show that many slots in order and hide the rest. Each shown slot loads with
                // the default placeholder.
                switch (bbs_tabu.getThumb().size()) {
                    case 0:
                        picList.pic_layout.setVisibility(View.GONE);
                        break;
                    case 1:
                        picList.pic_layout.setVisibility(View.VISIBLE);
                        picList.pic_imag1.setVisibility(View.VISIBLE);
                        picList.pic_imag2.setVisibility(View.GONE);
                        picList.pic_imag3.setVisibility(View.GONE);
                        AppApplication.getGameImageLoader().DisplayImage(bbs_tabu.getThumb().get(0), picList.pic_imag1, R.drawable.img_default_gc_normal);
                        break;
                    case 2:
                        picList.pic_layout.setVisibility(View.VISIBLE);
                        picList.pic_imag1.setVisibility(View.VISIBLE);
                        picList.pic_imag2.setVisibility(View.VISIBLE);
                        picList.pic_imag3.setVisibility(View.GONE);
                        AppApplication.getGameImageLoader().DisplayImage(bbs_tabu.getThumb().get(0), picList.pic_imag1, R.drawable.img_default_gc_normal);
                        AppApplication.getGameImageLoader().DisplayImage(bbs_tabu.getThumb().get(1), picList.pic_imag2, R.drawable.img_default_gc_normal);
                        break;
                    case 3:
                        picList.pic_layout.setVisibility(View.VISIBLE);
                        picList.pic_imag1.setVisibility(View.VISIBLE);
                        picList.pic_imag2.setVisibility(View.VISIBLE);
                        picList.pic_imag3.setVisibility(View.VISIBLE);
                        AppApplication.getGameImageLoader().DisplayImage(bbs_tabu.getThumb().get(0), picList.pic_imag1, R.drawable.img_default_gc_normal);
                        AppApplication.getGameImageLoader().DisplayImage(bbs_tabu.getThumb().get(1), picList.pic_imag2, R.drawable.img_default_gc_normal);
                        AppApplication.getGameImageLoader().DisplayImage(bbs_tabu.getThumb().get(2), picList.pic_imag3, R.drawable.img_default_gc_normal);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Id and title are captured at bind time, unlike the board listener above, which reads
            // from data at tap time.
            final int tid = bbs_tabu.getId();
            final String text = bbs_tabu.getTitle();
            picList.now_bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    IndexFragment.closePop();
                    Intent intent = new Intent(mContext, Bbs_Detial_Web_Acty.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("name", mContext.getResources().getString(R.string.index_first));
                    intent.putExtra("text", text);
                    mContext.startActivity(intent);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holder for one row's child views, kept as the row's tag so lookups happen once per inflated
     * row.
     */
    class PicThemeList {
        TextView pic_title;
        TextView pic_user;
        TextView pic_num;
        TextView pic_class;
        LinearLayout head;
        LinearLayout now_bg;
        RelativeLayout pic_layout;
        LinearLayout class_layout;
        ImageView pic_imag1;
        ImageView pic_imag2;
        ImageView pic_imag3;
    }

    // 屏幕宽度
    private int windowWidth;
}
