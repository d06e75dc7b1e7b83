/*
 * Pages come from a prebuilt list of ImageViews, one per picture, and imageUrls is read at the
 * same index, so that list must be at least as long as views. Each instantiation adds the view if
 * needed and starts loading its image with a default picture. It also sets a tap handler that
 * toggles menuLayout and reports the new state to the activity.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.activity.ConvPicViewerActivity;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the wallpaper viewer: one ImageView per picture, a tap shows or hides the menu
 */
public class ConvPicViewerAdapter extends PagerAdapter {

    private List<ImageView> views;
    private ArrayList<String> imageUrls;
    private ImageLoader imageLoader;
    private LinearLayout menuLayout;
    private Context context;

    public ConvPicViewerAdapter(List<ImageView> views, ArrayList<String> imageUrls, ImageLoader imageLoader,
                                LinearLayout menuLayout, Context context) {
        super();
        this.views = views;
        this.imageUrls = imageUrls;
        this.imageLoader = imageLoader;
        this.menuLayout = menuLayout;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = views.get(position);
        // A view still attached to a parent cannot be added again, so it is added only when it is
        // detached.
        if (imageView.getParent() == null) {
            container.addView(imageView);
        }
        imageLoader.DisplayImage(imageUrls.get(position), imageView, R.drawable.img_default_happy);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean show = menuLayout.getVisibility() != View.VISIBLE;
                menuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (context instanceof ConvPicViewerActivity) {
                    ((ConvPicViewerActivity) context).setIsShowMenu(show);
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in views, so the same ImageView is reused when
        // the page comes back.
        container.removeView((View) object);
    }

}
