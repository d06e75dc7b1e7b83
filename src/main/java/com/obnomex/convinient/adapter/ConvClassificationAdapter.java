/*
 * Lists classification entries as rows with a cover image, title, address, the getJiage text and a
 * time, and opens a detail page when a row is tapped. The constructor supplies no data. A list
 * must be set through setArrayList or setClassificationBeans, which both write the same field, and
 * until then the adapter reports zero rows. Images load through an ImageLoader created in the
 * constructor, which setImageLoader can replace. A tap starts ClearWebViewActivity with the row's
 * detail URL and title as extras.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.beans.ConvClassificationBean;
import com.brivotra.activity.ClearWebViewActivity;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 精彩分类Adapter
 *
 * @packageName com.obnomex.convinient.adapter
 */
public class ConvClassificationAdapter extends BaseAdapter {

    private ArrayList<ConvClassificationBean> classificationBeans;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * Leaves the list null, so getCount returns 0 until a list is set.
     */
    public ConvClassificationAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        setImageLoader(new ImageLoader());
    }

    /**
     * Has the same effect as setClassificationBeans. Neither setter notifies the list view.
     */
    public void setArrayList(ArrayList<ConvClassificationBean> classifi) {
        this.classificationBeans = classifi;
    }

    @Override
    public int getCount() {
        return classificationBeans != null ? classificationBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null, and positions past the end throw from ArrayList.get.
        return classificationBeans != null ? classificationBeans.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The first use of a row inflates the layout and caches its five child views in a holder
        // kept as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conv_classification_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.conv_clas_item_img);
            viewHolder.claTitleView = (TextView) convertView
                    .findViewById(R.id.conv_clas_item_title);
            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.conv_clas_item_address);
            viewHolder.connectView = (TextView) convertView
                    .findViewById(R.id.conv_clas_item_connect);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.conv_clas_item_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the bean for this position.
        final ConvClassificationBean bean = classificationBeans.get(position);

        // Passes the cover value, the target view and a default drawable resource to the loader on
        // every bind, so a recycled row gets a request for its current bean.
        imageLoader.DisplayImage(bean.cover,
                viewHolder.imageView,
                R.drawable.img_default_classification);

        viewHolder.claTitleView.setText(bean.getTitle());
        viewHolder.addressView.setText(bean.getAddress());
        viewHolder.connectView.setText(bean.getJiage());
        viewHolder.timeView.setText(bean.getTime());

        // The listener is replaced on every bind, so a recycled row opens the bean it currently
        // shows rather than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开详情页
                Intent intent = new Intent(context, ClearWebViewActivity.class);
                // Extra keys are case-sensitive strings, so "type", "URL" and "title" must be read
                // back with exactly this spelling.
                intent.putExtra("type", 7);
                intent.putExtra("URL", bean.getDetailURL());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public ArrayList<ConvClassificationBean> getClassificationBeans() {
        return classificationBeans;
    }

    public void setClassificationBeans(
            ArrayList<ConvClassificationBean> classificationBeans) {
        this.classificationBeans = classificationBeans;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    class ViewHolder {
        ImageView imageView;
        TextView claTitleView;
        TextView addressView;
        TextView connectView;
        TextView timeView;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
