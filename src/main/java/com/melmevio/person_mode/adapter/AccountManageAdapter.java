/*
 * Builds one row per stored account, showing avatar and username. A row is marked as chosen when
 * its username equals that of the logged-in user from AppApplication. Rows reuse views through a
 * ViewHolder kept in the view tag.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bbbb.R;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.UserItem;
import com.melmevio.TeamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Title: AccountManageAdapter.java
 * @Package com.melmevio.person_mode.adapter
 */

public class AccountManageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference and not copied, so changes to
     * the caller's list show up here.
     */
    private List<UserItem> dataList = new ArrayList<>();
    /**
     * Reused for each row in turn; it only holds the item being bound by the current getView call.
     */
    private UserItem bean = new UserItem();

    public AccountManageAdapter(Context context, List<UserItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the UserItem, so callers needing the account must read it
        // from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get them from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main, parent, false);

            holder.imageHead = (ImageView) convertView.findViewById(com.cyvimex.linquanbbs.R.id.imageHead);
            holder.textName = (TextView) convertView.findViewById(com.cyvimex.linquanbbs.R.id.textName);
            holder.textSign = (TextView) convertView.findViewById(com.cyvimex.linquanbbs.R.id.textSign);
            holder.layoutChoose = (LinearLayout) convertView.findViewById(com.cyvimex.linquanbbs.R.id.layoutChoose);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 当前登录账号显示选中标记
        bean = dataList.get(position);
        AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.imageHead, com.cyvimex.linquanbbs.R.drawable.person_defaultimage);
        holder.textName.setText(bean.getUsername());
        // Username equality decides the mark. Both views are set in each branch, so a recycled row
        // never keeps the mark from its last account.
        if (bean.getUsername().equals(AppApplication.getUserItem().getUsername())) {
            holder.layoutChoose.setVisibility(View.VISIBLE);
            holder.textSign.setVisibility(View.VISIBLE);
        } else {
            holder.textSign.setVisibility(View.GONE);
            holder.layoutChoose.setVisibility(View.GONE);
        }

        TeamUtils.setTextViewBag(holder.layoutChoose);
        return convertView;
    }

    class ViewHolder {
        private ImageView imageHead;
        private TextView textSign;
        private TextView textName;
        private LinearLayout layoutChoose;
    }

}
