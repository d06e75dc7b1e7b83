/*
 * Is a list row view for the mp ItemAdapter. findViewsByIds caches the two text views, and
 * setObject then fills them from an AccountItem2, putting its file path in the head view and its
 * user name in the other.
 */
package com.obnomex.usecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.usecenter.item.AccountItem2;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;
import com.mp.itemview.ItemView;

public class AccountItemView extends LinearLayout implements ItemView {

    private TextView head;
    private TextView userName;

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountItemView(Context context) {
        super(context);
    }

    @Override
    public void findViewsByIds() {
        head = (TextView) findViewById(R.id.ia2_tv_head);
        userName = (TextView) findViewById(R.id.ia2_tv_userName);
    }



    /**
     * findViewsByIds must run first or the fields are null. Any Item that is not an AccountItem2
     * throws ClassCastException, and a null item leaves whatever text the views already show.
     */
    @Override
    public void setObject(Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
        AccountItem2 accountItem = (AccountItem2)item;
        if(accountItem != null){
            head.setText(accountItem.getFilePath());
            userName.setText(accountItem.getUserName());
        }
    }
}
