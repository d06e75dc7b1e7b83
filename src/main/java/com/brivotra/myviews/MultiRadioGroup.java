/*
 * Links the RadioButtons found at any depth under each child as it is added, so that checking one
 * unchecks the one recorded before. Every such button shares mChildListener. When a button becomes
 * checked, that listener unchecks the button whose id is stored in mCheckedId, then stores the new
 * id and informs the group's listener.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** Like RadioGroup, but its RadioButtons may sit in nested layouts (e.g. rows of buttons): only one is checked. */
public class MultiRadioGroup extends LinearLayout {
	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The flag stops the uncheck below from re-entering this code. Uncheck events are
			// ignored, so mCheckedId changes only to a newly checked button.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
				View old = findViewById(mCheckedId);
				if (old instanceof RadioButton) {
					((RadioButton) old).setChecked(false);
				}
			}
			mProtectFromCheckedChange = false;
			setCheckedId(buttonView.getId());
		}
	};

	public MultiRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiRadioGroup(Context context) {
		super(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		attachButtons(child);
	}

	// hooks every RadioButton at any depth below the view into the group
	private void attachButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			// The group finds the previous button through findViewById, so each button needs an
			// id. A button without one gets a generated id.
			if (button.getId() == View.NO_ID) {
				button.setId(View.generateViewId());
			}
			// A button that is added already checked is recorded as the selection before its
			// listener is set, and it unchecks the one recorded earlier. The last checked button
			// added therefore wins.
			if (button.isChecked()) {
				mChildListener.onCheckedChanged(button, true);
			}
			button.setOnCheckedChangeListener(mChildListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(MultiRadioGroup group, int checkedId);
	}
}
