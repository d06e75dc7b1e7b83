package com.brivotra.near.acty;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.widget.BaseAdapter;

/** List adapter of chat data: notifyChange() reloads the items and then tells the callback listener. */
public abstract class CCPListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mItems = new ArrayList<T>();
	private OnListAdapterCallBackListener mCallBackListener;

	public CCPListAdapter(Context context, OnListAdapterCallBackListener callBackListener) {
		mContext = context;
		mCallBackListener = callBackListener;
	}

	/** loads the items to show */
	protected abstract List<T> loadItems();

	public void notifyChange() {
		mItems = loadItems();
		notifyDataSetChanged();
		if (mCallBackListener != null) {
			mCallBackListener.OnListAdapterCallBack();
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface OnListAdapterCallBackListener {
		void OnListAdapterCallBack();
	}
}
