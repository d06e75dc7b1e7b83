/*
 * Panel that inflates error_view into itself and plays one of three GIFs in a GifView, chosen by
 * erroType. Callers set erroType, then call startGif; stopGif shows the cover and frees the
 * decoder. The texts and clickable area are exposed through getters for callers to fill and wire.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.myviews.gifutils.GifView;
import com.cyvimex.linquanbbs.R;

/**
 * 1、网络出错，2、没有数据，3没有网络
 */

public class ErrorToastView extends RelativeLayout {

	private LinearLayout myclick;
	private GifView erro_gif;
	private TextView erro_one, erro_two;

	/**
	 * 1、网络出错，2、没有数据，3没有网络
	 */
	private int erroType = 1;

	public ErrorToastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ErrorToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ErrorToastView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_view, this);
		setErro_gif((GifView) findViewById(R.id.erro_gif));
		setMyclick((LinearLayout) findViewById(R.id.myclick));
		setErro_one((TextView) findViewById(R.id.erro_one));
		setErro_two((TextView) findViewById(R.id.erro_two));

	}

	public void startGif() {
		try {

			// An unknown type skips setGifImage but still calls showAnimation and sets the size.
			switch (erroType) {
			case 1:
				erro_gif.setGifImage(R.drawable.gif_erro);
				break;
			case 2:
				erro_gif.setGifImage(R.drawable.gif_no_data);
				break;
			case 3:
				erro_gif.setGifImage(R.drawable.gif_no_net);
				break;

			default:
				break;
			}
			erro_gif.showAnimation();
			// Display size is fixed at 300 by 300, set after the animation starts.
			erro_gif.setShowDimension(300, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopGif() {
		try {
			if (erro_gif != null) {
				erro_gif.showCover();
				// The decoder is freed and nulled, so a second stopGif skips this block.
				if (erro_gif.gifDecoder != null) {
					erro_gif.gifDecoder.free();
					erro_gif.gifDecoder = null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getErro_one() {
		return erro_one;
	}

	public void setErro_one(TextView erro_one) {
		this.erro_one = erro_one;
	}

	public TextView getErro_two() {
		return erro_two;
	}

	public void setErro_two(TextView erro_two) {
		this.erro_two = erro_two;
	}

	public LinearLayout getMyclick() {
		return myclick;
	}

	public void setMyclick(LinearLayout myclick) {
		this.myclick = myclick;
	}

	public GifView getErro_gif() {
		return erro_gif;
	}

	public void setErro_gif(GifView erro_gif) {
		this.erro_gif = erro_gif;
	}

	public int getErroType() {
		return erroType;
	}

	/**
	 * Takes effect only at the next startGif.
	 */
	public void setErroType(int erroType) {
		this.erroType = erroType;
	}

}
