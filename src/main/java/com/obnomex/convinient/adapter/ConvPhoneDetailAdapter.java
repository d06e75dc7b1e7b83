/*
 * Shows a list of ConvPhoneBean entries as rows with a name, a number and a call icon. Tapping the
 * icon dials that row's number straight away through the context given to the constructor. Rows
 * reuse their views through a ViewHolder stored as the row's tag. The adapter keeps the caller's
 * list reference rather than a copy, so changes to that list, or a new list passed to
 * setArrayList, appear only when the list view redraws.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvPhoneBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class ConvPhoneDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ConvPhoneBean> arrayList;
    private Context mContext;
    /**
     * Overwritten on every getView call, so it holds only the last row bound and carries no
     * per-row state. The instance created here is thrown away on the first bind.
     */
    private ConvPhoneBean bean = new ConvPhoneBean();
    public ConvPhoneDetailAdapter(Context context,ArrayList<ConvPhoneBean> arrayList){
        this.arrayList = arrayList;
        this.setmContext(context);
        this.setInflater(LayoutInflater.from(context));
    }

    @Override
    public  int  getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return arrayList!=null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return  arrayList!=null ? arrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // There is no null check here; this relies on getCount returning 0 when the list is null.
        bean =  arrayList.get(position);
		if (convertView == null) {
			// Inflated with no parent, which is why the class suppresses the InflateParams lint.
			convertView = inflater.inflate(R.layout.conv_phone_detail,null);
			holder =  new ViewHolder();
			holder.phoneName = (TextView) convertView.findViewById(R.id.conv_phone_name);
			holder.phoneNum = (TextView) convertView.findViewById(R.id.conv_phone_number);
            holder.callImageView = (ImageView) convertView.findViewById(R.id.conv_phone_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.phoneName.setText(bean.phoneName);
        holder.phoneNum.setText(bean.phoneNumber);
        // A new listener is set on every bind, so a recycled icon never keeps the action of the
        // row it showed before.
        holder.callImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the list when the icon is clicked, not from the bean
                // that was bound. ACTION_CALL places the call directly instead of opening the
                // dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + arrayList.get(position).phoneNumber));
                getmContext().startActivity(intent);

            }
        });
         return convertView;
    }
    class ViewHolder{
        TextView phoneName;
        TextView phoneNum;
        ImageView callImageView;
    }
    
    
    
    
    public  ArrayList<ConvPhoneBean> getArrayList() {
   		return arrayList;
   	}

   	public  void setArrayList(ArrayList<ConvPhoneBean> arrayList) {
   		this.arrayList = arrayList;
   	}

   	public  LayoutInflater getInflater() {
   		return inflater;
   	}

   	public  void setInflater(LayoutInflater inflater) {
   		this.inflater = inflater;
   	}

   	public Context getmContext() {
   		return mContext;
   	}

   	public void setmContext(Context mContext) {
   		this.mContext = mContext;
   	}
}
