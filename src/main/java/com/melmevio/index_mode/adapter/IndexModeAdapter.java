/*
 * Backs a list of Mods entries, each drawn as a title and an icon loaded by the app's image
 * loader. Tapping a row passes that entry and its position to ADSUtil.jump, which handles the
 * navigation. setData swaps in a copy of a new list and refreshes the view.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Mods;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexModeAdapter extends BaseAdapter {

    private List<Mods> list;
    private Context context;
    private String[] tposition = {"one", "two", "three", "four", "five",
            "six", "seven", "eight"};

    /**
     * Keeps the given list as is, without copying it. Only setData takes a private copy.
     */
    public IndexModeAdapter(Context context, List<Mods> mList) {
        this.context = context;
        this.list = mList;
    }

    /**
     * The cast requires an ArrayList. A null argument yields an empty list, so getCount returns 0.
     */
    public void setData(List<Mods> mList) {
        if (mList != null) {
            this.list = (List<Mods>) ((ArrayList<Mods>) mList).clone();
        } else {
            this.list = new ArrayList<Mods>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int postion) {
        return list.get(postion);
    }

    @Override
    public long getItemId(int postion) {

        return postion;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup arg2) {
        ViewHold viewHolder;
        final Mods bean;
        if (view == null) {
            // Inflated without a parent, so the layout params at the root of the layout are not
            // applied.
            view = LayoutInflater.from(context).inflate(
                    R.layout.indexmode_adapter, null);
            viewHolder = new ViewHold();
            viewHolder.title = (TextView) view
                    .findViewById(R.id.conv_modelitem_title);
            viewHolder.image = (ImageView) view
                    .findViewById(R.id.conv_modelitem_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) view.getTag();
        }
        bean = list.get(postion);
        System.out.println(bean.getName());
        viewHolder.title.setText(bean.getName());
        AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(),
                viewHolder.image, R.drawable.main_title_item_default);
        // bean and postion are captured per bind, so a recycled view opens the entry it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                ADSUtil.jump(context, bean, postion);
            }
        });
        return view;
    }

    class ViewHold {
        private TextView title;
        private ImageView image;
    }
}
