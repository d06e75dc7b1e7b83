/*
 * Bottom-anchored, full-width dialog that shows a caller-supplied SmileyBean list in a grid and
 * passes the target EditText to SimleAdapter through setTextView. The constructor calls show(), so
 * onCreate has built the grid and adapter before it returns. Tapping input_expression dismisses
 * the dialog.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 表情dialog
 */
public class Smail_Dialog extends Dialog {
    private Context context;
    private GridView smail_gird;
    private SimleAdapter simleAdapter;
    private LinearLayout input_expression;
    private int windowWidth;
    private EditText newBbs_ed;
    /**
     * The empty initializer is always overwritten by the constructor argument, so the adapter
     * works on the caller's own list instance.
     */
    private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();

    public Smail_Dialog(Context context, int defStyleRes, EditText newBbs_ed,
                        ArrayList<SmileyBean> smileyArray) {
        super(context, defStyleRes);
        this.context = context;
        this.newBbs_ed = newBbs_ed;
        this.smileyArray = smileyArray;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        onWindowAttributesChanged(localLayoutParams);
        setCanceledOnTouchOutside(true);
        // onCreate runs during this first show, so showTitle can be called as soon as construction
        // finishes.
        show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.smial_diloag_layout, null);
        setContentView(v, new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        smail_gird = (GridView) v.findViewById(R.id.smail_gird);
        input_expression = (LinearLayout) v.findViewById(R.id.input_expression);
        initData();
        initEvent();
    }

    /**
     * true makes input_expression visible, and false removes it from the layout with GONE. While
     * it is visible, tapping it closes the dialog.
     */
    public void showTitle(boolean falgs) {
        if (falgs) {
            input_expression.setVisibility(View.VISIBLE);
        } else {
            input_expression.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The list passed to the constructor is handed to the adapter here, after the field
        // assignment in the constructor has replaced the empty default.
        simleAdapter = new SimleAdapter(smileyArray, context);
        simleAdapter.setTextView(newBbs_ed);
        smail_gird.setAdapter(simleAdapter);
    }


    private void initEvent() {
        input_expression.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
