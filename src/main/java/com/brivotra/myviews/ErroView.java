/*
 * Placeholder view whose image, subtitle and button are set by showGif's type, with optional frame
 * animation through image1, image2 or image3. Each animation thread loops while runFlag is set,
 * advancing its counter every 300 ms and posting the frame change through the handler made with
 * the view. pauGif and destroyGif both only clear the flag, so a thread stops after its current
 * sleep. showGif sets the flag and resets the counters, so it must run before an image method, or
 * that thread exits at once.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class ErroView extends LinearLayout {

	private TextView text1, text2, myBtn;// 主标题，子标题，按钮
	private ImageView imageView; // 图片
	private boolean runFlag = false;// 是否显示
	/**
	 * Created on the thread that builds the view, so posted frame updates run there.
	 */
	private Handler handler = new Handler();
	// 出错-1，无网络-2,刷新无户-3,无数据-4
	public int typeNum;
	// 用来标记图片完成哪一个
	int num1 = 0;
	// 用来标记图片完成哪一个
	int num2 = 0;
	/**
	 * Frame counter for image3, reset by showGif.
	 */
	int num3 = 0;

	public ErroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	public ErroView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public ErroView(Context context) {
		super(context);

		initView(context);

	}

	private void initView(Context context) {
		// Inflated without a parent; the size comes from the addView call below.
		View view = LayoutInflater.from(context).inflate(R.layout.errorview_layout, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		myBtn = (TextView) findViewById(R.id.myBtn);
		imageView = (ImageView) findViewById(R.id.imageView);
	}

	public void showGif(int typeNum) {
		runFlag = true;
		this.typeNum = typeNum;
		num1 = 0;
		num2 = 0;
		num3 = 0;
		// Types 2 and 3 share one image and button text; any other value changes no views but
		// still sets the flag and type.
		switch (typeNum) {
		case 1:
			imageView.setImageResource(R.drawable.erro);
			myBtn.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			myBtn.setText("刷新重试");
			break;
		case 2:
		case 3:
			imageView.setImageResource(R.drawable.no_net);
			myBtn.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			myBtn.setText("重新加载");
			break;

		case 4:
			imageView.setImageResource(R.drawable.no_data);
			// Type 4 hides both the button and the subtitle, leaving only the image and title.
			myBtn.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Only clears the flag; a running loop notices it at its next check.
	 */
	public void pauGif() {
		try {
			runFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyGif() {
		try {
			runFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getText1() {
		return text1;
	}

	public TextView getText2() {
		return text2;
	}

	public TextView getMyBtn() {
		return myBtn;
	}

	// 出错
	public void image1() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (runFlag) {
						// Counter runs 1, 2, 0, 1 and so on, so the first frame shown is erro2,
						// then erro3, then erro1.
						num1++;
						if (num1 > 2) {
							num1 = 0;
						}
						// The sleep comes before the post, so the first frame changes 300 ms after
						// start.
						Thread.sleep(300);
						handler.post(new Runnable() {

							@Override
							public void run() {

								switch (num1) {

								case 0:
									imageView.setImageResource(R.drawable.erro1);
									break;
								case 1:
									imageView.setImageResource(R.drawable.erro2);
									break;

								case 2:
									imageView.setImageResource(R.drawable.erro3);
									break;
								default:
									break;
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 无网络
	public void image2() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (runFlag) {
						// Cycles 1, 2, 3, 0, showing no_net2, no_net3, no_net4, then no_net1.
						num2++;
						if (num2 > 3) {
							num2 = 0;
						}
						Thread.sleep(300);
						handler.post(new Runnable() {

							@Override
							public void run() {
								switch (num2) {
								case 0:
									imageView.setImageResource(R.drawable.no_net1);
									break;
								case 1:
									imageView.setImageResource(R.drawable.no_net2);
									break;

								case 2:
									imageView.setImageResource(R.drawable.no_net3);
									break;
								case 3:
									imageView.setImageResource(R.drawable.no_net4);
									break;
								default:
									break;
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 无数据
	public void image3() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (runFlag) {
						// Alternates 1, 0, starting on no_data2.
						num3++;
						if (num3 > 1) {
							num3 = 0;
						}
						Thread.sleep(300);
						handler.post(new Runnable() {

							@Override
							public void run() {
								switch (num3) {
								case 0:
									imageView.setImageResource(R.drawable.no_data1);
									break;
								case 1:
									imageView.setImageResource(R.drawable.no_data2);
									break;
								default:
									break;
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Replaces the view that later frame updates and showGif draw into.
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
