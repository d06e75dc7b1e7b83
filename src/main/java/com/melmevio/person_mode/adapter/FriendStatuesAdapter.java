/*
 * Renders a friend-activity feed of posts. Each row shows author avatar, name, time, the post body
 * with HTML and smiley images, a title and a thumbnail. setData swaps in a shallow copy of the
 * list and refreshes. getView stores the current row's holder in a shared field, then setOneUI
 * fills it from the bean. Tapping a row opens BbsPostDetailActy with the post's tid, pid and page.
 */
package com.melmevio.person_mode.adapter;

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
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 朋友动态
 */

public class FriendStatuesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared between getView and setOneUI: getView must assign it before calling setOneUI, which
     * writes only through this field.
     */
    private ViewHolder holder;
    private List<Threadlist_Bean> dataList = new ArrayList<>();
    private Threadlist_Bean threadBean = new Threadlist_Bean();

    /**
     * Set only if SmileyParser.init and getInstance succeed in the constructor.
     */
    private SmileyParser parser;// 添加表情解析类
    private int baseWW = 0;// 基准间隔
    public int windowWidth = 0;// 屏幕总宽度

    public FriendStatuesAdapter(Context pContext) {
        try {
            SmileyParser.init(pContext);
            parser = SmileyParser.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = pContext;
        try {
            DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
            windowWidth = dm.widthPixels;// 屏幕总宽度
            // 5 dp converted to pixels with the device's metrics; at a density of 3.0 this gives
            // 15.
            baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
                    .getDisplayMetrics());// 基准间隔
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** @Description:刷新数据 */
    public void setData(List<Threadlist_Bean> dataList) {
        if (null != dataList) {
            // Requires an ArrayList, since it is cast before cloning; the clone is shallow, so
            // later list changes by the caller don't alter the rows.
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
        // Read from the adapter's list; setOneUI gets this bean as its parameter.
        threadBean = dataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.friendstatues_adapter_layout, parent, false);
            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
            holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);

            holder.thread_img = (ImageView) convertView.findViewById(R.id.thread_img);
            holder.thread_txt = (TextView) convertView.findViewById(R.id.thread_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 开始初始化数据
        setOneUI(threadBean);

        // 单击操作
        convertView.setOnClickListener(new View.OnClickListener() {

            // The row is looked up again by position when tapped, so the extras come from whatever
            // list the adapter holds at that moment.
            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                Intent intent = new Intent(context, BbsPostDetailActy.class);
                intent.putExtra("tid", dataList.get(position).getTid());
                intent.putExtra("name", "帖子详情");
                intent.putExtra("view_pid", dataList.get(position).getPid());
                intent.putExtra("page", dataList.get(position).getPidpage());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    // html格式化
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                int rId = Integer.parseInt(source);
                drawable = context.getResources().getDrawable(rId);
            } catch (NumberFormatException e) {
                return null;
            } catch (Resources.NotFoundException e) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private void setOneUI(Threadlist_Bean threadBean) {
        // 头像
        AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.user_img,
                R.drawable.default_round_head);

        holder.name_txt.setText(threadBean.getAuthor());
        holder.time_txt.setText(threadBean.getShowtime());

        // Empty content hides the body line; otherwise it is parsed as HTML, with image tags
        // resolved by imageGetter, and smiley spans are then added to the result.
        if (StringUtils.isEmpty(threadBean.getContent())) {
            holder.subject_txt.setVisibility(View.GONE);
        } else {
            holder.subject_txt.setVisibility(View.VISIBLE);
            // 文字
            holder.subject_txt.setText(parser.addSmileySpans(Html.fromHtml(threadBean.getContent(), imageGetter, null)));
        }

        // 标题
        holder.thread_txt.setText(threadBean.getTitle());

        // An empty thumb URL shows the default image directly, so a recycled row never keeps an
        // earlier post's picture.
        if (StringUtils.isEmpty(threadBean.getThumb())) {
            holder.thread_img.setImageResource(R.drawable.moren_img_shen);
        } else {
            AppApplication.getGameImageLoader().DisplayImage(threadBean.getThumb(),holder.thread_img, R.drawable.moren_img_shen);
        }
    }

    class ViewHolder {
        private ImageView user_img;
        private TextView name_txt, time_txt, subject_txt;
        private ImageView thread_img;
        private TextView thread_txt;
    }
}
