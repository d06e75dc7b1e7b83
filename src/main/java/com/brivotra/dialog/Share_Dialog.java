/*
 * Bottom-anchored share sheet with two icon grids: the first row holds share targets and the
 * second holds extra actions. The constructor sizes the content to the screen width and calls
 * show(), which runs onCreate before the constructor returns. As a result, views, lists and
 * adapters already exist when a caller picks one of the set*Data presets. Each preset appends
 * SharedBean entries to the two lists and hands them to their adapters. A tap on either grid sends
 * the tapped entry's id to ShareUtils.myClick and then dismisses the dialog.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.dialog.adapter.SharedAdapter;
import com.brivotra.entity.SharedBean;
import com.brivotra.utils.ShareUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 自定义dialog
 */
public class Share_Dialog extends Dialog {
    /**
     * Created in onCreate, so it stays null until the dialog is first shown; the show() call
     * inside the constructor makes sure that has happened before any caller can reach it.
     */
    public ShareUtils shareUtils;
    private GridView mygrid_one, mygrid_two;
    private TextView no_btn;
    private LinearLayout layout_one, layout_two;
    private View center_view;
    /**
     * Backing lists for the two grids; the adapters get these same instances, and the item click
     * handlers index into them by grid position.
     */
    private ArrayList<SharedBean> oneListData, twoListData;
    private SharedAdapter oneSharedAdapter, twoSharedAdapter;
    /**
     * Screen width in pixels, read once in the constructor and used as the content view width so
     * the sheet spans the display.
     */
    private int windowWidth;

    private Context context;

    public Share_Dialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        // Left|bottom gravity pins the window to the bottom edge; combined with the full-width
        // content this makes a bottom sheet.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        onWindowAttributesChanged(localLayoutParams);
        setCanceledOnTouchOutside(true);
        // The first show() runs onCreate synchronously, inflating the layout and creating the
        // lists; every data setter below depends on that having happened.
        show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.share_dialog, null);
        // Width is the measured screen width rather than MATCH_PARENT, and the height wraps the
        // grid contents.
        setContentView(v, new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mygrid_one = (GridView) v.findViewById(R.id.mygrid_one);
        mygrid_two = (GridView) v.findViewById(R.id.mygrid_two);
        no_btn = (TextView) v.findViewById(R.id.no_btn);
        layout_one = (LinearLayout) v.findViewById(R.id.layout_one);
        layout_two = (LinearLayout) v.findViewById(R.id.layout_two);
        center_view = v.findViewById(R.id.center_view);
        shareUtils = new ShareUtils(context);
        // initData creates the lists and adapters that the click handlers registered in initEvent
        // read from.
        initData();
        initEvent();
    }

    /**
     * Both grids start with empty lists, so nothing appears until a set*Data preset fills them.
     */
    private void initData() {
        oneListData = new ArrayList<SharedBean>();
        twoListData = new ArrayList<SharedBean>();
        oneSharedAdapter = new SharedAdapter(context, oneListData);
        twoSharedAdapter = new SharedAdapter(context, twoListData);
        mygrid_one.setAdapter(oneSharedAdapter);
        mygrid_two.setAdapter(twoSharedAdapter);
    }

    /**
     * 事件
     */
    private void initEvent() {
        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Share_Dialog.this.dismiss();
            }
        });
        mygrid_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action runs before dismissal, so the dialog is still showing while
                // ShareUtils handles the id.
                myClick(oneListData, position);
                Share_Dialog.this.dismiss();
            }
        });
        mygrid_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myClick(twoListData, position);
                Share_Dialog.this.dismiss();
            }
        });
    }

    /**
     * Maps a grid position to that entry's id, and the id, not the position, is what ShareUtils
     * receives. For example, after setBbsData, position 0 in the first grid gives id 2 and
     * position 2 gives id 1. A position past the list end throws IndexOutOfBoundsException.
     */
    private void myClick(ArrayList<SharedBean> data, int nums) {
        shareUtils.myClick(data.get(nums).getId());
    }

    /**
     * Scans the second list for entries with id 6 and relabels them from collectFlag. Only
     * setBbsData adds such an entry, at position 0; after any other preset the loop finds nothing
     * and changes nothing.
     */
    public void setCollectData(boolean collectFlag) {
        for (int i = 0; i < twoListData.size(); i++) {
            if (6 == twoListData.get(i).getId()) {
                if (collectFlag) {
                    twoListData.get(i).setName("取消收藏");
                } else {
                    twoListData.get(i).setName("收藏");
                }
            }
        }

    }


    /**
     * Full preset: the first grid gets ids 2, 3, 1, 4, 5 in that order and the second gets 6, 7,
     * 10. Entries are appended rather than replaced, so calling this or any other preset twice
     * duplicates every item.
     */
    public void setBbsData() {
        SharedBean ibean = new SharedBean();
        ibean.setId(2);
        ibean.setName("微信好友");
        ibean.setRid(R.drawable.game_share_wx);
        oneListData.add(ibean);
        SharedBean ibean1 = new SharedBean();
        ibean1.setId(3);
        ibean1.setName("朋友圈");
        ibean1.setRid(R.drawable.game_share_friend);
        oneListData.add(ibean1);
        SharedBean ibean2 = new SharedBean();
        ibean2.setId(1);
        ibean2.setName("新浪微博");
        ibean2.setRid(R.drawable.game_share_sing);
        oneListData.add(ibean2);
        SharedBean ibean3 = new SharedBean();
        ibean3.setId(4);
        ibean3.setName("QQ");
        ibean3.setRid(R.drawable.game_share_qq);
        oneListData.add(ibean3);
        SharedBean ibean4 = new SharedBean();
        ibean4.setId(5);
        ibean4.setName("QQ空间");
        ibean4.setRid(R.drawable.game_share_qqzone);
        oneListData.add(ibean4);

        SharedBean ibean5 = new SharedBean();
        ibean5.setId(6);
        ibean5.setName("收藏");
        ibean5.setRid(R.drawable.game_share_collect);
        twoListData.add(ibean5);
        SharedBean ibean6 = new SharedBean();
        ibean6.setId(7);
        ibean6.setName("复制链接");
        ibean6.setRid(R.drawable.game_share_copy);
        twoListData.add(ibean6);

        SharedBean ibean7 = new SharedBean();
        ibean7.setId(10);
        ibean7.setName("举报");
        ibean7.setRid(R.drawable.game_share_jubao);
        twoListData.add(ibean7);

        // setData receives the same list instances the adapters were constructed with.
        oneSharedAdapter.setData(oneListData);
        twoSharedAdapter.setData(twoListData);
    }

    /**
     * The first grid gets ids 2, 3, 4, 5, with no id 1 entry. The second list stays empty, and its
     * row plus the center divider view are hidden.
     */
    public void setClearData() {
        SharedBean ibean = new SharedBean();
        ibean.setId(2);
        ibean.setName("微信好友");
        ibean.setRid(R.drawable.game_share_wx);
        oneListData.add(ibean);
        SharedBean ibean1 = new SharedBean();
        ibean1.setId(3);
        ibean1.setName("朋友圈");
        ibean1.setRid(R.drawable.game_share_friend);
        oneListData.add(ibean1);

        SharedBean ibean3 = new SharedBean();
        ibean3.setId(4);
        ibean3.setName("QQ");
        ibean3.setRid(R.drawable.game_share_qq);
        oneListData.add(ibean3);
        SharedBean ibean4 = new SharedBean();
        ibean4.setId(5);
        ibean4.setName("QQ空间");
        ibean4.setRid(R.drawable.game_share_qqzone);
        oneListData.add(ibean4);

        oneSharedAdapter.setData(oneListData);

        // Any exception while hiding the views is printed and swallowed; the first grid has
        // already been filled by then.
        try {
            layout_two.setVisibility(View.GONE);
            center_view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setClearData but keeps the id 1 entry, giving ids 2, 3, 1, 4, 5 with the second row
     * hidden.
     */
    public void setClearData1() {
        SharedBean ibean = new SharedBean();
        ibean.setId(2);
        ibean.setName("微信好友");
        ibean.setRid(R.drawable.game_share_wx);
        oneListData.add(ibean);
        SharedBean ibean1 = new SharedBean();
        ibean1.setId(3);
        ibean1.setName("朋友圈");
        ibean1.setRid(R.drawable.game_share_friend);
        oneListData.add(ibean1);
        SharedBean ibean2 = new SharedBean();
        ibean2.setId(1);
        ibean2.setName("新浪微博");
        ibean2.setRid(R.drawable.game_share_sing);
        oneListData.add(ibean2);
        SharedBean ibean3 = new SharedBean();
        ibean3.setId(4);
        ibean3.setName("QQ");
        ibean3.setRid(R.drawable.game_share_qq);
        oneListData.add(ibean3);
        SharedBean ibean4 = new SharedBean();
        ibean4.setId(5);
        ibean4.setName("QQ空间");
        ibean4.setRid(R.drawable.game_share_qqzone);
        oneListData.add(ibean4);
        oneSharedAdapter.setData(oneListData);
        try {
            layout_two.setVisibility(View.GONE);
            center_view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same five share targets as setBbsData, with only the id 7 entry in the second grid; the
     * second row stays visible.
     */
    public void setGameData() {
        SharedBean ibean = new SharedBean();
        ibean.setId(2);
        ibean.setName("微信好友");
        ibean.setRid(R.drawable.game_share_wx);
        oneListData.add(ibean);
        SharedBean ibean1 = new SharedBean();
        ibean1.setId(3);
        ibean1.setName("朋友圈");
        ibean1.setRid(R.drawable.game_share_friend);
        oneListData.add(ibean1);
        SharedBean ibean2 = new SharedBean();
        ibean2.setId(1);
        ibean2.setName("新浪微博");
        ibean2.setRid(R.drawable.game_share_sing);
        oneListData.add(ibean2);
        SharedBean ibean3 = new SharedBean();
        ibean3.setId(4);
        ibean3.setName("QQ");
        ibean3.setRid(R.drawable.game_share_qq);
        oneListData.add(ibean3);
        SharedBean ibean4 = new SharedBean();
        ibean4.setId(5);
        ibean4.setName("QQ空间");
        ibean4.setRid(R.drawable.game_share_qqzone);
        oneListData.add(ibean4);

        SharedBean ibean6 = new SharedBean();
        ibean6.setId(7);
        ibean6.setName("复制链接");
        ibean6.setRid(R.drawable.game_share_copy);
        twoListData.add(ibean6);

        oneSharedAdapter.setData(oneListData);
        twoSharedAdapter.setData(twoListData);
    }

    /**
     * Like setGameData plus the id 10 entry, so the second grid holds ids 7 and 10 in that order.
     */
    public void setOtherData() {
        SharedBean ibean = new SharedBean();
        ibean.setId(2);
        ibean.setName("微信好友");
        ibean.setRid(R.drawable.game_share_wx);
        oneListData.add(ibean);
        SharedBean ibean1 = new SharedBean();
        ibean1.setId(3);
        ibean1.setName("朋友圈");
        ibean1.setRid(R.drawable.game_share_friend);
        oneListData.add(ibean1);
        SharedBean ibean2 = new SharedBean();
        ibean2.setId(1);
        ibean2.setName("新浪微博");
        ibean2.setRid(R.drawable.game_share_sing);
        oneListData.add(ibean2);
        SharedBean ibean3 = new SharedBean();
        ibean3.setId(4);
        ibean3.setName("QQ");
        ibean3.setRid(R.drawable.game_share_qq);
        oneListData.add(ibean3);
        SharedBean ibean4 = new SharedBean();
        ibean4.setId(5);
        ibean4.setName("QQ空间");
        ibean4.setRid(R.drawable.game_share_qqzone);
        oneListData.add(ibean4);

        SharedBean ibean6 = new SharedBean();
        ibean6.setId(7);
        ibean6.setName("复制链接");
        ibean6.setRid(R.drawable.game_share_copy);
        twoListData.add(ibean6);

        SharedBean ibean7 = new SharedBean();
        ibean7.setId(10);
        ibean7.setName("举报");
        ibean7.setRid(R.drawable.game_share_jubao);
        twoListData.add(ibean7);

        oneSharedAdapter.setData(oneListData);
        twoSharedAdapter.setData(twoListData);
    }

}
