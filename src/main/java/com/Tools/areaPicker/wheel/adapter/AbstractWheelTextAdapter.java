/*
 * Base for wheel adapters whose items show text. Item views come from a layout resource or are
 * plain TextViews; the text view is found inside the item and filled from getItemText, and default
 * styling is applied only to generated TextViews. It also keeps the data-set observers that
 * WheelView registers.
 */
package com.Tools.areaPicker.wheel.adapter;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter showing a text per item; subclasses give the text with getItemText().
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** Text view resource: the item view is a plain TextView */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/**
	 * Marks the absence of a resource: getView creates no view, and getTextView searches for no
	 * id.
	 */
	protected static final int NO_RESOURCE = 0;

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Stays NO_RESOURCE unless a subclass sets it; in that case getEmptyItem returns null and
	 * WheelView uses a blank view.
	 */
	protected int emptyItemResourceId;

	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		// The default item view is a bare TextView that holds the text itself.
		this(context, TEXT_VIEW_ITEM_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		// With an item layout but no text id, the inflated root must itself be a TextView to
		// receive the text.
		this(context, itemResource, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Text of the item at index */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null; WheelView asks for empty items for those rows.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null text is shown as an empty string.
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				// Only generated TextViews get the default styling; inflated layouts keep their
				// own.
				if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(emptyItemResourceId, parent);
		}
		if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
			configureTextView((TextView) convertView);
		}
		return convertView;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(DEFAULT_TEXT_SIZE);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
	}

	private TextView getTextView(View view, int textResource) {
		// With no text id, the view itself is used only if it is a TextView; otherwise null is
		// returned and the item shows no text.
		if (textResource == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != NO_RESOURCE) {
			// The view found by that id is cast to TextView, so the id must name a TextView in the
			// item layout.
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	private View getView(int resource, ViewGroup parent) {
		switch (resource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			// Inflated without attaching, so WheelView can add it with its own layout params.
			return inflater.inflate(resource, parent, false);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created the first time an observer registers.
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}
}
