package com.Tools.MediaTool;

import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 铃声播放器: one MediaPlayer shared by the ring lists; url is the ring playing.
 */
public class MPMediaPlayer extends MediaPlayer {

	/**
	 * One player is shared by every caller.
	 */
	private static MPMediaPlayer instance;

	/** a data source has been set since the last finish() */
	public boolean hasUsed;
	public String url = "";

	public static synchronized MPMediaPlayer getInstance() {
		if (instance == null) {
			instance = new MPMediaPlayer();
		}
		return instance;
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		super.setDataSource(context, uri);
		// This is set only after the call succeeds, so a failed setDataSource leaves hasUsed as it
		// was.
		hasUsed = true;
	}

	/**
	 * 停止播放 and make the player ready for the next ring
	 */
	public void finish() {
		// A player that was never given a source is neither stopped nor reset.
		if (hasUsed) {
			try {
				// stop() throws when the player was never prepared. reset() still runs afterwards.
				stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			reset();
			hasUsed = false;
		}
		// This is cleared every time, so no ring counts as playing after finish().
		url = "";
	}
}
