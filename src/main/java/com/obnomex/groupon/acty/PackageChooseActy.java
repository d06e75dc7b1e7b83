/*
 * Lists the group-buy packages passed in the Intent and returns the one the user taps to the
 * caller. The "package" extra fills an ItemAdapter after the views are set up. A tap looks up the
 * ProductPackageItem at that position, and if it has a pid the screen ends with CHOOSE_PACKAGE_OK,
 * the package id and the position.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.groupon.item.ProductPackageItem;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PackageChooseActy extends BaseActy implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private ListView listView;

    private ItemAdapter itemAdapter;

    //团购套餐
    private ArrayList<? extends Parcelable> list;

    //选择套餐的结果码
    public static final int CHOOSE_PACKAGE_OK = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_package_choose);
        // Unchecked cast of the serialized extra; when the extra is missing, list stays null.
        list = (ArrayList) getIntent().getSerializableExtra("package");
        findViews();
        initViews();
    }

    private void initViews() {
        // A null or empty list leaves the adapter empty, so the screen shows no rows.
        if (null != list && list.size() > 0) {
            itemAdapter.addItems((List)list);
            itemAdapter.notifyDataSetChanged();
        }
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.apc_tb_titleBar);
        titleBar.setDrawableLeftBack();
        titleBar.setTitleText("套餐选择");
        titleBar.backTV.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.apc_lv_list);
        itemAdapter = new ItemAdapter(this);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XYLog.i("PackageChooseActy", "position：：：：：：：：：：" + position);
        ProductPackageItem curPackageItem = (ProductPackageItem)itemAdapter.getItem(position);
        // Items with no pid are ignored and the screen stays open.
        if (null == curPackageItem || TextUtils.isEmpty(curPackageItem.getPid())) {
            return;
        }
        // GrouponDetailsActy is only named as the Intent's target; the Intent is handed back
        // through setResult and is never started.
        Intent intent = new Intent(PackageChooseActy.this, GrouponDetailsActy.class);
        // The pid is parsed as an int, so a pid that is not a decimal number throws
        // NumberFormatException here.
        intent.putExtra("id", Integer.parseInt(curPackageItem.getPid()));
        intent.putExtra("index", position);
        XYLog.i("PackageChooseActy", "curPackageItem.getPid()::::::" + curPackageItem.getPid());
        // The result code is 18, not RESULT_OK, so the caller must compare against
        // CHOOSE_PACKAGE_OK.
        setResult(CHOOSE_PACKAGE_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
