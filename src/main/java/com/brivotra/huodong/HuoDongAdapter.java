/*
 * List adapter that draws one activity per row. Each row shows a banner image, the name, a
 * start-end time line and a status label whose text and background follow the bean's isover code.
 * The banner size is computed once in the constructor and applied to each newly inflated row, so
 * every row's image has the same dimensions.
 */
package com.brivotra.huodong;

import android.content.Context;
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

import java.util.ArrayList;

public class HuoDongAdapter extends BaseAdapter {
    private Context context;
    private HuoDongBean bean;
    private ArrayList<HuoDongBean> data;

    private int imgWW = 0;
    private int imagHH = 0;


    public HuoDongAdapter(Context context, ArrayList<HuoDongBean> data) {
        this.data = data;
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 20dp converted to pixels for the current density; on a 1080-pixel-wide screen at density
        // 3 that is 60, which gives imgWW 1020.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        imgWW = dm.widthPixels - pageMargin;
        imagHH = TeamUtils.getHuoDong_HH(imgWW);

    }

    public void setData(ArrayList<HuoDongBean> data) {
        if (data != null) {
            this.data = (ArrayList<HuoDongBean>) data.clone();
        } else {
            this.data = new ArrayList<HuoDongBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        Object object = position;
        try {
            object = data.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // bean is a field overwritten on every call, so it only ever holds the row last bound.
        bean = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.huodong_adapter, null);
            holder = new ViewHolder();
            holder.huodong_title = (TextView) convertView
                    .findViewById(R.id.huodong_title);
            holder.huodong_img = (ImageView) convertView
                    .findViewById(R.id.huodong_img);
            holder.huodong_join = (TextView) convertView
                    .findViewById(R.id.huodong_join);

            holder.huodong_time = (TextView) convertView
                    .findViewById(R.id.huodong_time);
            // The size is applied only on inflation; recycled rows already carry these params.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWW,
                    imagHH);
            holder.huodong_img.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.huodong_title.setText(bean.getName());

        // An empty icon skips the loader call, so a recycled row's image view keeps whatever it
        // already shows.
        if (!StringUtils.isEmpty(bean.getIcon())) {
            AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(),
                    holder.huodong_img, R.drawable.juxing_img_defualt);
        }
        // Start and end are joined with a hyphen as given, with no formatting; a null value prints
        // as "null".
        holder.huodong_time.setText("活动时间:  " + bean.getStart() + "-"
                + bean.getEnd());
        // isover "0" means running and gets a colored background, and "2" means not yet started.
        // Any other value, null included, is shown as ended, and both of the latter cases use the
        // gray selector.
        if ("0".equals(bean.getIsover())) {// 活动进行
            holder.huodong_join.setText("正在进行");
            // When TeamUtils.isWhile() is true a fixed color is used. Otherwise the color is the
            // theme color saved in shared preferences under TeamUtils.SHARED_ZHUTICOLOR, with a
            // fixed default when none is saved.
            if (TeamUtils.isWhile()) {
                holder.huodong_join.setBackgroundDrawable(TeamUtils
                        .getBtnBg("#4FA5F1"));
            } else {
                holder.huodong_join.setBackgroundDrawable(TeamUtils
                        .getBtnBg(AppApplication.getInstance().shared.getString(
                                TeamUtils.SHARED_ZHUTICOLOR, "#78BD50")));
            }
        } else if ("2".equals(bean.getIsover())) {
            holder.huodong_join.setText("尚未开始");
            holder.huodong_join.setBackgroundResource(R.drawable.game_btn_selector_gray);
        } else {
            holder.huodong_join.setText("已经结束");
            holder.huodong_join.setBackgroundResource(R.drawable.game_btn_selector_gray);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView huodong_img;
        TextView huodong_title, huodong_join, huodong_time;
    }

}
