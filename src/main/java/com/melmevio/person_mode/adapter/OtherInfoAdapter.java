/*
 * Renders another user's posts as feed rows. Each row has author info, subject, forum name, like
 * and reply counts, and zero to three pictures. The constructor measures the screen width and a 5
 * dp spacing; getView uses them once per inflated row to size the picture views. setOneUI then
 * binds one Threadlist_Bean through the shared holder field. Tapping a row opens BbsPostDetailActy
 * for that post's tid.
 */
package com.melmevio.person_mode.adapter;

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
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Title: OtherInfoAdapter.java
 * @Package com.melmevio.person_mode.adapter
 * @Description: 他人帖子
 */

public class OtherInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set by getView right before setOneUI is called; setOneUI binds only through this field, so
     * the two must run in that order.
     */
    private ViewHolder holder;
    private List<Threadlist_Bean> dataList = new ArrayList<>();
    private Threadlist_Bean threadBean = new Threadlist_Bean();

    /**
     * 5 dp in pixels; at a density of 3.0 it is 15, used as the gap around pictures.
     */
    private int baseWW = 0;// 基准间隔
    /**
     * Full screen width in pixels, the base for the picture sizes computed in getView.
     */
    public int windowWidth = 0;// 屏幕总宽度

    public OtherInfoAdapter(Context pContext) {
        context = pContext;
        try {
            DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
            windowWidth = dm.widthPixels;// 屏幕总宽度
            baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
                    .getDisplayMetrics());// 基准间隔
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** @Description:刷新数据 */
    public void setData(List<Threadlist_Bean> dataList) {
        if (null != dataList) {
            // The argument must be an ArrayList to be cast and cloned; the shallow copy shares
            // beans but not list structure with the caller.
            this.dataList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) dataList).clone();
        } else {
            this.dataList = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        threadBean = dataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.index_fouce_adapter_layout, parent, false);
            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
            holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
            holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
            // Applied once per inflated row, since recycled rows keep the bankuai view already set
            // up.
            TeamUtils.setTextViewText(holder.bankuai_txt);

            holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
            holder.replies_txt = (TextView) convertView.findViewById(R.id.replies_txt);
            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
            holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
            holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);

            // 每行三张图片的宽度
            int ww = (windowWidth - baseWW * 10) / 3;

            //列表重新设置高宽
            LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            // The first picture has no left margin; the second and third are set off by one
            // spacing each.
            flp1.setMargins(0, baseWW, 0, 0);
            holder.img_1.setLayoutParams(flp1);

            LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp2.setMargins(baseWW, baseWW, 0, 0);
            holder.img_2.setLayoutParams(flp2);

            LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp3.setMargins(baseWW, baseWW, 0, 0);
            holder.img_3.setLayoutParams(flp3);


            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
            // The single-picture view gets its own width and height from TeamUtils, based on the
            // three-picture width ww.
            int wwOne = TeamUtils.getListImgOne_WW(ww);
            LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne, TeamUtils.getListImgOne_HH(wwOne));
            flp4.setMargins(baseWW, baseWW, 0, 0);
            holder.img_one.setLayoutParams(flp4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 开始初始化数据
        setOneUI(threadBean);

        // 单击操作
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                Intent intent = new Intent(context, BbsPostDetailActy.class);
                // The tid is read by position when tapped, from whatever list the adapter holds
                // then; unlike the friend feed, no pid or page is passed.
                intent.putExtra("tid", dataList.get(position).getTid());
                intent.putExtra("name", "帖子详情");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private void setOneUI(Threadlist_Bean threadBean) {
        // 头像
        AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.user_img,
                R.drawable.default_round_head);

        holder.name_txt.setText(threadBean.getAuthor());
        holder.time_txt.setText(threadBean.getShowtime());

        // 文字
        holder.subject_txt.setText(threadBean.getSubject());

        //分区
        holder.bankuai_txt.setText(threadBean.getForumname());

        // 点赞人数,评论人数
        if (StringUtils.isEmpty(threadBean.getPratimes())) {
            holder.likes_txt.setText("0");
        } else {
            holder.likes_txt.setText(threadBean.getPratimes());
        }

        if (StringUtils.isEmpty(threadBean.getReplies())) {
            holder.replies_txt.setText("0");
        } else {
            holder.replies_txt.setText(threadBean.getReplies());
        }

        // All picture views are hidden first, so a recycled row never shows pictures from its
        // previous post.
        holder.img_1.setVisibility(View.GONE);
        holder.img_2.setVisibility(View.GONE);
        holder.img_3.setVisibility(View.GONE);
        holder.img_one.setVisibility(View.GONE);
        // Only counts of 1, 2 or 3 show pictures. One uses the larger single view, and two or
        // three fill the small views in order. Four or more fall to default and leave every
        // picture hidden.
        if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
            switch (threadBean.getPics().size()) {
                case 1:// 一张
                    holder.img_one.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_one,
                            R.drawable.juxing_img_defualt);

                    break;
                case 2:// 两张
                    holder.img_1.setVisibility(View.VISIBLE);
                    holder.img_2.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1,
                            R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2,
                            R.drawable.juxing_img_defualt);
                    break;
                case 3: // 三张
                    holder.img_1.setVisibility(View.VISIBLE);
                    holder.img_2.setVisibility(View.VISIBLE);
                    holder.img_3.setVisibility(View.VISIBLE);

                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1,
                            R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2,
                            R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.img_3,
                            R.drawable.juxing_img_defualt);
                    break;
                default:
                    break;
            }
        }
    }

    class ViewHolder {
        private ImageView user_img;
        private TextView name_txt, time_txt, subject_txt, bankuai_txt;
        private ImageView img_1, img_2, img_3,img_one;
        private TextView likes_txt, replies_txt;

    }
}
