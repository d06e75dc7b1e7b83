/*
 * Builds the app's dialogs: progress, loading and game-loading dialogs tracked one at a time, a
 * bottom share sheet, and two bottom wheel pickers that report the chosen item to a Handler.
 * Callers go through the singleton from getInstance, so the dialog, imageView, mGameView and sa
 * fields are shared by every caller. getDialog, getLoadDialog and gameLoadDialog dismiss whatever
 * the dialog field holds before replacing it, and dismiss() tears down the tracked dialog and its
 * animations. The wheel pickers keep their dialogs local and share only their current-selection
 * fields.
 */
package com.obnomex.convinient.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.areaPicker.wheel.OnWheelChangedListener;
import com.Tools.areaPicker.wheel.WheelView;
import com.Tools.areaPicker.wheel.adapter.AbstractWheelTextAdapter;
import com.Tools.areaPicker.wheel.adapter.WheelViewAdapter;
import com.pridania.bbs.bean.Post_classification;
import com.pridania.tool.BaseTools;
import com.obnomex.convinient.adapter.ShareAdapter;
import com.obnomex.convinient.util.Interface.ShareInterface;
import com.brivotra.entity.SharedBean;
import com.brivotra.fangchan.entity.FcItem;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.MyAnimationDrawable;
import com.melmevio.mineviews.SceneAnimation;

import java.util.List;

/**
 * Views are inflated with a null parent because they become a Dialog's content view, which this
 * lint check would otherwise flag.
 */
@SuppressLint("InflateParams")
public class DialogUtil {
	/**
	 * The one dialog this helper tracks; the four builders other than the wheel pickers overwrite
	 * it, and dismiss() closes and nulls it.
	 */
	private Dialog dialog;
	/**
	 * Created on first call to getInstance and reused afterwards.
	 */
	private static DialogUtil dialogUtil;
	/**
	 * Current pick of the FcItem wheel; reset on each call to that wheelDialog and replaced as the
	 * wheel turns.
	 */
	private FcItem Item;
	/**
	 * Frame animation for the load dialog, built on first show and stopped and nulled when that
	 * dialog is dismissed.
	 */
	private SceneAnimation sa;
	/**
	 * The load dialog's image view, set by getLoadDialog; dismiss() clears its drawables and nulls
	 * it.
	 */
	public ImageView imageView;
	/**
	 * The game dialog's rotating image; dismiss() clears its animation and nulls it.
	 */
	public ImageView mGameView;
	/**
	 * Five frame drawables handed to the load dialog's SceneAnimation.
	 */
	private int[] mFrameRess = new int[] { R.drawable.loading30001,
			R.drawable.loading30002, R.drawable.loading30003,
			R.drawable.loading30004, R.drawable.loading30005};
	public static DialogUtil getInstance() {

		if (null == dialogUtil)
			dialogUtil = new DialogUtil();

		return dialogUtil;
	}

	/**
	 * The earlier tracked dialog is dismissed first so it is not left on screen once the field no
	 * longer refers to it.
	 */
	public Dialog getDialog(Context context) {
		// 释放对象，重新new一个
		if (dialog != null) {
			dialog.dismiss();
		}

		dialog = new Dialog(context, R.style.dialog);
		Animation animation = AnimationUtils
				.loadAnimation(context, R.anim.tip);
		View view = LayoutInflater.from(context).inflate(
				R.layout.progress_dialog, null);
		view.findViewById(R.id.dialog).startAnimation(animation);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * Share sheet pinned to the bottom at full window width, with its grid filled from list;
	 * context must be an Activity because it is cast to get that width.
	 */
	public Dialog DiaLog(final Context context, final ShareInterface share,
			List<SharedBean> list) {
		dialog = new Dialog(context, R.style.dialog);
		// 加载布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.shareview,
				null);
		// 底部显示
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setLayout(BaseTools.getWindowsWidth((Activity) context), LayoutParams.WRAP_CONTENT);
		GridView grid = (GridView) view.findViewById(R.id.grid);

		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		// The button itself does not dismiss the sheet; it only calls share.cancel().
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share.cancel();
			}
		});

		// The adapter is given the callbacks and the dialog along with the list.
		ShareAdapter adapter = new ShareAdapter(context, list, share, dialog);
		grid.setAdapter(adapter);

		// 传人自定义的样式
		dialog.setContentView(view, new LayoutParams(
				BaseTools.getWindowsWidth((Activity) context),
				LayoutParams.WRAP_CONTENT));
		return dialog;
	}
	/**
	 * Current pick of the Post_classification wheel, shared by the OK and change listeners of the
	 * last picker built.
	 */
	Post_classification classification;

	/**
	 * OK sends a Message whose obj is the current pick, then dismisses. The dialog is local, so
	 * this helper's dismiss() does not close it.
	 */
	public Dialog wheelDialog(Context context, final List<Post_classification> list,
			final Handler handler) {
		// Starts on the first item so OK without scrolling still sends something, e.g. a list of 3
		// gives list.get(0), an empty list gives a new Post_classification.
		classification = list.isEmpty() ? new Post_classification() : list.get(0);
		final Dialog dialog_new = new Dialog(context, R.style.dialog);
		Window window = dialog_new.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(BaseTools.getWindowsWidth((Activity) context), LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(context).inflate(R.layout.wheeldialog,
				null);

		TextView ok = (TextView) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = classification;
				// what stays at its default 0, so the handler can tell this result apart only by
				// obj's type.
				handler.sendMessage(message);
				dialog_new.dismiss();

			}
		});
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel);
		WheelViewAdapter adapter = new AbstractWheelTextAdapter(context) {
			@Override
			public int getItemsCount() {
				return list.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return list.get(index).getName();
			}
		};
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel index, which matches list order because the adapter reads
				// list.get(index).
				classification = list.get(newValue);
			}
		});
		Drawable centerDrawable = context.getResources().getDrawable(
				R.drawable.wheel_val_left);
		wheelView.setCenterDrawable(centerDrawable);
		wheelView.setViewAdapter(adapter);
		dialog_new.setContentView(view, new LayoutParams(
				BaseTools.getWindowsWidth((Activity) context), LayoutParams.WRAP_CONTENT));
		return dialog_new;
	}

	/**
	 * Same picker over FcItem, preset to index 1 and tagging its Message with msgwhat; the list
	 * needs at least two items because index 1 is read.
	 */
	public Dialog wheelDialog(Context context, final List<FcItem> list,
			final Handler handler, final int msgwhat) {
		Item = new FcItem();
		final Dialog dialog_new = new Dialog(context, R.style.dialog);
		Window window = dialog_new.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(BaseTools.getWindowsWidth((Activity) context), LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(context).inflate(R.layout.wheeldialog,
				null);

		TextView ok = (TextView) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				// 未滚动过时取默认选中项
				if (Item.getId() == null) {
					// Index 1 matches setCurrentItem(1) below, so the sent item is the one shown;
					// with fewer than two items get(1) throws IndexOutOfBoundsException.
					Item = list.get(1);
				}
				message.obj = Item;
				// msgwhat lets one Handler tell which picker answered.
				message.what = msgwhat;
				handler.sendMessage(message);
				dialog_new.dismiss();

			}
		});
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel);
		WheelViewAdapter adapter = new AbstractWheelTextAdapter(context) {
			@Override
			public int getItemsCount() {
				return list.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return list.get(index).getName();
			}
		};
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Item = list.get(newValue);
			}
		});
		Drawable centerDrawable = context.getResources().getDrawable(
				R.drawable.wheel_val_left);
		wheelView.setCenterDrawable(centerDrawable);
		wheelView.setViewAdapter(adapter);
		// Preselects the same index that the OK listener falls back to.
		wheelView.setCurrentItem(1);
		dialog_new.setContentView(view, new LayoutParams(
				BaseTools.getWindowsWidth((Activity) context), LayoutParams.WRAP_CONTENT));
		return dialog_new;
	}

	/**
	 * Tears down the tracked dialog and both loading animations; each block has its own try, so a
	 * failure in one still lets the later ones run. The load dialog's dismiss listener also calls
	 * this.
	 */
	public void dismiss() {

		MyAnimationDrawable.xunHuanFlag = false;
		// Dismisses only while showing, so a dialog that is already gone is not dismissed again.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		try {
			if (mGameView != null) {
				mGameView.clearAnimation();
				mGameView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (imageView != null) {
				// Resource 0 removes the background and a null bitmap removes the image, dropping
				// both drawables before the reference is nulled.
				imageView.setBackgroundResource(0);
				imageView.setImageBitmap(null);
				imageView = null;
			}
			// sa is only stopped here, not nulled; the load dialog's dismiss listener nulls it
			// after calling this method.
			if(sa != null){
				sa.setAnimFlag(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Nulling the field makes the next builder call start without an old dialog to
			// dismiss.
			dialog = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dialog getLoadDialog(Context context) {
		System.gc();
		// 释放对象，重新new一个
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load,
				null);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		dialog.setContentView(view);

		// Built on show, and only when none exists, from whatever the imageView field holds at
		// that moment.
		dialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (sa == null)
					sa = new SceneAnimation(imageView, mFrameRess, 110);
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The shared teardown runs first and nulls imageView; then sa is stopped and
				// nulled so the next load dialog builds a fresh animation for its own view.
				dismiss();
				if (sa != null) {
					sa.setAnimFlag(false);
					sa=null;
				}
			}
		});

		return dialog;
	}

	/**
	 * The image view is kept in mGameView so dismiss() can stop its rotation.
	 */
	public Dialog gameLoadDialog(Context context) {
		// 释放对象，重新new一个
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.game_dialog_load, null);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.game_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		// Linear interpolation keeps the rotation at an even rate, with no easing at the start or
		// end of each turn.
		anim.setInterpolator(lir);
		mGameView = (ImageView) view.findViewById(R.id.imageView);
		mGameView.startAnimation(anim);

		dialog.setContentView(view);

		return dialog;
	}

}
