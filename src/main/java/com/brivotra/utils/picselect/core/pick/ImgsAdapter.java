/*
 * Backs a four-column photo grid in which each cell shows a thumbnail loaded from a file path and
 * a check box for picking it. The path list is copied in at construction, but the selection list
 * is stored by reference, so picks made here land in the caller's own list. getView binds each
 * recycled cell, and a tap on a thumbnail is forwarded to its check box. The check box listener
 * enforces a minimum image size of 100 by 100 pixels and the maxPics limit before changing the
 * selection. After every check box click, the selection count is broadcast under the action
 * BROAD_BBS_ALBUM.
 */
package com.brivotra.utils.picselect.core.pick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.picselect.core.data.LogManager;
import com.brivotra.utils.picselect.core.util.bitmap.ImageFromNative;
import com.brivotra.utils.picselect.core.util.bitmap.PickImageCache;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */
public class ImgsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds a copy of the paths given to the constructor; clear and addAll change it, and being
     * public it can also be read or edited directly.
     */
    public List<String> data = new ArrayList<String>();
    private OnItemClickClass onItemClickClass;
    private int imageWidth;//基本图片显示宽度
    private Toast_Dialog_My toastMy;//自定义的Toast
    /**
     * This is the caller's list, not a copy: the check box listener adds and removes paths in it,
     * and its size is what gets broadcast.
     */
    private List<String> selectedPhotos;//选中的图片
    /**
     * Upper bound on the selection size; a path is added only while the list holds fewer than this
     * many entries.
     */
    private int maxPics = 0;//最多可以选择图片的数量

    /**
     * Cell side is a quarter of the screen width minus 6dp. For example, on a 1080-pixel-wide
     * screen at density 3 the padding is 18 pixels, so each cell is 270 - 18 = 252 pixels square.
     */
    public ImgsAdapter(Context context, List<String> newData,OnItemClickClass onItemClickClass,List<String> selectedPhotos,int maxPics){
        this.context =context;
        data.addAll(newData);
        this.onItemClickClass=onItemClickClass;
        this.selectedPhotos = selectedPhotos;
        this.maxPics = maxPics;
        toastMy = new Toast_Dialog_My(context);
        //转换单位，使其为像素值
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6, context.getResources().getDisplayMetrics());
        //每行显示4个
        imageWidth = context.getResources().getDisplayMetrics().widthPixels /4 - padding;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*清除*/
    public void clear(){
        // Only the path list is emptied, and notifyDataSetChanged is not called here, so the grid
        // shows the change only once the adapter is notified.
        data.clear();
    }

    /*添加所有*/
    public void addAll(List<String> newData){
        data.addAll(newData);
    }
    /**
     * Callback for a finished image load that sets the bitmap on the view it is given.
     */
    public class ImgClallBackLisner implements ImgCallBack{
        int num;
        public  ImgClallBackLisner(int num){
            this.num = num;
        }

        @Override
        public void resultImgCall(ImageView im, Bitmap bitmap) {
            im.setImageBitmap(bitmap);
        }

    }

    /**
     * Caches the three child views of one inflated cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    class Holder{
        ImageView imageView;
        CheckBox checkBox;
        ImageView tranparentView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder viewHolder;
        // A new cell is inflated and sized to imageWidth on both sides, which keeps grid rows
        // square; a recycled cell reuses the Holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.img_item,null);
            // 设置行、列的高度
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(imageWidth,imageWidth);
            convertView.setLayoutParams(params);
            viewHolder =  new Holder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            viewHolder.tranparentView = (ImageView) convertView.findViewById(R.id.transparent);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (Holder) convertView.getTag();
        // A recycled cell still shows the previous position's image, check mark and overlay, so
        // all three are reset before this position's state is applied, and the path tag is
        // replaced.
        viewHolder.imageView.setTag(data.get(position));
        viewHolder.imageView.setImageResource(R.drawable.imgbg);
        viewHolder.checkBox.setChecked(false);
        viewHolder.tranparentView.setVisibility(View.GONE);
        // Selection is matched by path string, so a path is shown as checked wherever it appears
        // in data.
        if(selectedPhotos.contains(data.get(position))){
            viewHolder.checkBox.setChecked(true);
            viewHolder.tranparentView.setVisibility(View.VISIBLE);
        }
        // A new loader is made for every bind and is handed the shared PickImageCache instance.
        ImageFromNative ifromN = new ImageFromNative();
        ifromN.loadImage(data.get(position), viewHolder.imageView,PickImageCache.getInstance());
        // A tap on the thumbnail calls performClick on the check box, which toggles it and runs
        // the listener below, so both kinds of tap follow one path.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.checkBox.performClick();
            }
        });
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs, the click has already toggled the box, so isChecked is
                // the state the user asked for; each branch below either keeps that state or sets
                // it back.
                if(viewHolder.checkBox.isChecked()){
                    try {
                        // 原始尺寸
                        BitmapFactory.Options newOpts = new BitmapFactory.Options();
                        // Only the file header is read, so outWidth and outHeight are filled in
                        // without allocating pixels.
                        newOpts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(data.get(position), newOpts);// 此时返回bm为空
                        int w = newOpts.outWidth;
                        int h = newOpts.outHeight;
                        // Size is tested before the limit, so a too-small image is refused even
                        // when slots are free.
                        if (w < 100 || h < 100) {
                            viewHolder.checkBox.setChecked(false);
                            dialogOneButton(context, "信息提示:", "亲!图片尺寸不能低于100*100哦!");
                        } else if(selectedPhotos.size()<=(getMaxPics()-1)){
                            viewHolder.checkBox.setChecked(true);
                            viewHolder.tranparentView.setVisibility(View.VISIBLE);
                            selectedPhotos.add(data.get(position));
                        }else{
                            viewHolder.checkBox.setChecked(false);
                            toastMy.toDialog("最多只能选 " + getMaxPics() + " 张图片");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Unchecking removes the first matching path; if the path was not in the list,
                    // nothing changes.
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.tranparentView.setVisibility(View.GONE);
                    selectedPhotos.remove(data.get(position));
                }
                //通知 相册框上的图片数量改变
                Intent i = new Intent();
                // Sent after every click, refused picks included, carrying the current selection
                // size as IMAGE_COUNTS.
                Bundle bundle = new Bundle();
                i.setAction("BROAD_BBS_ALBUM");
                bundle.putInt("IMAGE_COUNTS", selectedPhotos.size());
                i.putExtras(bundle);
                context.sendBroadcast(i);
            }
        });
        return convertView;
    }
    /**
     * Click listener that hands its position and check box to onItemClickClass when one is set,
     * then asks the adapter to redraw every cell.
     */
    class OnPhotoClick implements View.OnClickListener{
        int position;
        CheckBox checkBox;

        public OnPhotoClick(int position,CheckBox checkBox){
            this.position =position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            LogManager.e(this, "##########onClick###########");
            if(data!=null&&onItemClickClass!=null){
                onItemClickClass.OnItemClick(position,checkBox);
            }
            ImgsAdapter.this.notifyDataSetChanged();
        }

    }

    public static interface OnItemClickClass{//回调接口
        public void OnItemClick(int position, CheckBox checkBox);
    }

    public int getMaxPics() {
        return maxPics;
    }

    /**
     * The limit is read afresh on each check box click, so a new value applies from the next
     * click.
     */
    public void setMaxPics(int maxPics) {
        this.maxPics = maxPics;
    }
    /**
     * 一个按钮对话框
     * */
    public void dialogOneButton(Context cx, String titleS, String msgS) {
        // Modal dialog with one OK button that only dismisses it; it shows the too-small image
        // message.
        new AlertDialog.Builder(cx)
                .setTitle(titleS)
                .setMessage(msgS)
                .setPositiveButton(R.string.dialog_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * getView and the click listeners read this field when they run, so later binds and clicks use
     * the new list.
     */
    public void setSelectedPhotos(List<String> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }
}
