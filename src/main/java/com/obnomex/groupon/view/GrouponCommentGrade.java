/*
 * Displays a rating summary row with a title, star bar, score, comment count and arrow, all
 * inflated once in init. The setters write text or the star rating. The is* methods switch single
 * child views between VISIBLE and GONE, so a hidden view takes no space in the row.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class GrouponCommentGrade extends LinearLayout {

    private TextView  titleTV;
    private RatingBar ratingBar;
    private TextView  scoreTV;
    private TextView  commentNumTV;
    private ImageView arrowsIV;

    public GrouponCommentGrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrouponCommentGrade(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        // The layout is inflated with this as the root, so every child lookup below searches this
        // view's own children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_comment_grade, this);
        titleTV = (TextView) view.findViewById(R.id.icg_tv_title);
        ratingBar = (RatingBar) view.findViewById(R.id.icg_rb_star);
        scoreTV = (TextView) view.findViewById(R.id.icg_tv_score);
        commentNumTV = (TextView) view.findViewById(R.id.icg_tv_commentNum);
        arrowsIV = (ImageView) view.findViewById(R.id.icg_iv_arrows);
    }

    // 设置 标题
    public void setTitle(String tit) {
        titleTV.setText(tit);
    }

    // 设置 星星等级
    public void setGrade(float grade) {
        // The grade goes to the RatingBar unchanged; how a fraction such as 3.5 appears depends on
        // the bar's step size.
        ratingBar.setRating(grade);
    }

    // 是否 星星等级
    public void isRatingBar(boolean boo) {
        // GONE is used instead of INVISIBLE, so later children in the layout move into the space
        // the stars used.
        if (boo) {
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    // 设置 分数
    public void setScore(String score) {
        scoreTV.setText(score);
    }

    // 设置 评论人数
    public void setCommentNum(String num) {
        commentNumTV.setText(num);
    }

    // 是否 标题
    public void isTitle(boolean boo) {
        if (boo) {
            titleTV.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.GONE);
        }
    }

    // 是否 标题，有的话，设置值
    public void isTitleTxt(boolean boo, String tit) {
        if (boo) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(tit);
        } else {
            titleTV.setVisibility(View.GONE);
        }
    }

    // 是否 分数，有的话，设置值
    public void isScoreTxt(boolean boo, String score) {
        if (boo) {
            scoreTV.setVisibility(View.VISIBLE);
            scoreTV.setText(score);
        } else {
            scoreTV.setVisibility(View.GONE);
        }
    }

    // 是否 提示文字，有的话，设置值
    public void isIndicateTxt(boolean boo, String indicate) {
        if (boo) {
            commentNumTV.setVisibility(View.VISIBLE);
            commentNumTV.setText(indicate);
        } else {
            commentNumTV.setVisibility(View.GONE);
        }
    }

    // 是否 箭头
    public void isMore(boolean boo) {
        if (boo) {
            arrowsIV.setVisibility(View.VISIBLE);
        } else {
            arrowsIV.setVisibility(View.GONE);
        }
    }
}
