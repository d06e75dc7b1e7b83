/*
 * Shows one picture, full size and centred, in a fragment built by newInstance with the picture's
 * location as an argument. URLs starting with "http" are loaded through the network worker with
 * the shared cache. Anything else is treated as a local path, decoded at screen size without a
 * memory cache.
 */
package com.brivotra.utils.picselect.core.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivotra.utils.picselect.core.util.bitmap.ImageFromNative;
import com.brivotra.utils.picselect.core.util.bitmap.ImageFromNet;
import com.brivotra.utils.picselect.core.util.bitmap.PickImageCache;

/** One page of the picture preview: shows the picture of a local path (optionally "file://") or of an http url. */
public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private String mImageUrl;
	private ImageView mImageView;

	/**
	 * The location is stored in the arguments, so it is still there when the fragment is
	 * recreated.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the location is null, and onActivityCreated loads nothing.
		mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return mImageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mImageUrl == null) {
			return;
		}
		// Any location starting with "http", including "https", goes to the network loader.
		if (mImageUrl.startsWith("http")) {
			new ImageFromNet().loadImage(mImageUrl, mImageView, PickImageCache.getInstance());
		} else {
			String path = mImageUrl.startsWith("file://") ? mImageUrl.substring("file://".length()) : mImageUrl;
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The tag equals the path, so ImageWorker sets the bitmap only while the view still
			// shows this path.
			mImageView.setTag(path);
			// Decoded to about the screen size; with a null cache, the picture is neither looked
			// up in nor added to the memory cache.
			new ImageFromNative(dm.widthPixels, dm.heightPixels).loadImage(path, mImageView, null);
		}
	}
}
