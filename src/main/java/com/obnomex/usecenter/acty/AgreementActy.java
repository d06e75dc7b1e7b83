/*
 * Shows the agreement layout under a title bar with its back area made visible, and picks a blue
 * or default close icon for it depending on TeamUtils.isWhile().
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.view.View;

import com.obnomex.BaseActy;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

/**
 * 协议界面
 */

public class AgreementActy extends BaseActy{

    private TopTitleView myTopViewBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_agreement);
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        if (TeamUtils.isWhile()) {
            myTopViewBar.back_txt
                    .setBackgroundResource(R.drawable.top_close_blue);
        } else {
            myTopViewBar.back_txt.setBackgroundResource(R.drawable.top_close);
        }

    }

    /**
     * Left empty because no view in this screen registers this activity as its click listener.
     */
    @Override
    public void onClick(View v) {

    }
}
