/*
 * Supplies drawables for the images in HTML shown in a TextView, backed by cache files on disk.
 * getDrawable maps each image URL to a file under the bbs cache folder. If the file exists, the
 * image comes from the LruCache or is decoded from disk; if not, a placeholder is returned and
 * ImageAsync downloads the file in the background. When the download gives a drawable,
 * onPostExecute renders the whole content again with a fresh getter, which now finds the file.
 * setDrawBounds sizes every drawable, enlarging small ones and fitting larger ones to the screen
 * width.
 */
package com.pridania.view.Imageabout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.widget.TextView;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.cyvimex.linquanbbs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyImageGetter implements Html.ImageGetter {
	private Context context;
	private LruCache<String, Drawable> lruCache = null;
	private int width = (int) Util.getScreenWidth();
	private int origionX = 0;
	/**
	 * The cast binds before the multiply, so a screen scale of 2.75 becomes 2 and then 6.
	 */
	private int screenScale = (int) Util.getScreenScale() * 3;
	private int origionY = (int) Util.getScreenScale() * 5;
	private String content;
	private TextView tv;

	public MyImageGetter(Context context, TextView tv,
			LruCache<String, Drawable> lruCache, String content) {
		this.context = context;
		this.lruCache = lruCache;
		this.content = content;
		this.tv = tv;
	}

	@Override
	public Drawable getDrawable(String source) {
		String[] ss = source.split("/");

		String imageName;
		Drawable drawable = null;
		// Joins the last three path segments without separators: "a/b/c/d.png" gives "bcd.png". A
		// source with fewer than three segments throws here, outside any catch.
		imageName = ss[ss.length - 3] + ss[ss.length - 2] + ss[ss.length - 1];
		String savePath = StroageUtils.FILE_ROOT_BBS_CACHE + imageName;
		
		File f = new File(savePath);
		if (f.exists()) {
			XYLog.i("image", "msg" + savePath);
			// The memory cache is checked by file path before decoding from disk.
			drawable = lruCache.get(savePath);
			if (drawable != null) {
					setDrawBounds(drawable);
			} else {
				try {
					drawable = Drawable.createFromStream(new FileInputStream(
							savePath), savePath);
					lruCache.put(savePath, drawable);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// If the file cannot be opened, drawable stays null; setDrawBounds skips null and
				// null is returned.
				setDrawBounds(drawable);
			}
		} else {
			// 加载默认图片
			try {
				// A last segment containing a dot gets the image placeholder, otherwise the
				// expression placeholder.
				if(ss[ss.length - 1].contains(".")){
					 drawable = context.getResources().getDrawable(
								R.drawable.img_default_happy);
				}else{
					 drawable = context.getResources().getDrawable(
							R.drawable.ploy_expression_default);
				}
				// savePath and the URL arrive as params[0] and params[1]; the placeholder is what
				// the task hands back if no stream is obtained.
				new ImageAsync(drawable, source, tv)
						.execute(savePath, source);
				//--这里执行后 代表是异步执行的耶 所以也就是 这个方法刚到这 就走完了
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			setDrawBounds(drawable);
		}
		return drawable;
	}
	
	private void setDrawBounds(Drawable drawable) {
		if (drawable != null) {
			// Short images are enlarged by screenScale, e.g. 20x20 with screenScale 6 becomes
			// 120x120. Taller ones get the screen width, with bottom at the aspect-scaled height:
			// 800x400 on a 1080 px screen gives 540, with the top at origionY.
			if (drawable.getIntrinsicHeight() < 60) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth()
						* screenScale, drawable.getIntrinsicHeight()
						* screenScale);
			} else {
				int height = (int) (width * ((float) drawable.getIntrinsicHeight()/ drawable.getIntrinsicWidth()));
				drawable.setBounds(origionX, origionY, width, height);
			}
		}
	}

	private class ImageAsync extends AsyncTask<String, Integer, Drawable> {
		private Drawable drawable;
		private String source;
		private TextView tv;

		public ImageAsync(Drawable drawable, String source, TextView tv) {
			this.drawable = drawable;
			this.source = source;
			this.tv = tv;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			InputStream in = null;
			String savePath = params[0];
			String url = params[1];
			XYLog.i("bbs图片缓存===","缓存路劲::"+savePath);
			try {
				HttpGet http = new HttpGet(url);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(http);
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						response.getEntity());
				in = bufferedHttpEntity.getContent();
			} catch (Exception e) {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e1) {

					}
				}
			}

			// A failed request leaves in null, so the placeholder becomes the result passed to
			// onPostExecute.
			if (in == null) {
				return drawable;
			}
			try {
				File file = new File(savePath);
				String basePath = file.getParent();
				File basePathFile = new File(basePath);
				if (!basePathFile.exists()) {
					basePathFile.mkdirs();
				}
				file.createNewFile();

				FileOutputStream fileout = new FileOutputStream(file);
				byte[] buffer = new byte[1024 * 4];
				int len;
				while ((len = in.read(buffer)) != -1) {
					XYLog.i("image", "msg" + buffer.length);
					fileout.write(buffer, 0, len);
				}
				fileout.flush();
				fileout.close();
			} catch (Exception e) {
				// A failed write deletes the partial file so getDrawable will not treat it as
				// cached.
				new File(savePath).delete();
			}
			// Decoded from the saved file; a null result, for a missing or undecodable file, makes
			// onPostExecute skip the re-render.
			return Drawable.createFromPath(savePath);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if (result != null) {
				drawable = result;
				lruCache.put(source, drawable);
				// A new getter runs every image lookup again, now finding the downloaded file on
				// disk.
				tv.setText(Html.fromHtml(content, new MyImageGetter(context,tv,lruCache,content), new MyTagHandler(context)));
			}
		}

	}

	
}
