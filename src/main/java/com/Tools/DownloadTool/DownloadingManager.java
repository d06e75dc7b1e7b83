/*
 * Process-wide registry of the urls being downloaded, shared by the download service and its
 * worker threads. Every method is synchronized, so adds, checks and removals from different
 * threads never interleave. Adding a url twice and removing it once clears it.
 */
package com.Tools.DownloadTool;

import java.util.HashSet;
import java.util.Set;

/**
 * 正在下载的任务 (urls DownloadService is downloading)
 */
public class DownloadingManager {

	private static DownloadingManager instance;
	private Set<String> downloading = new HashSet<String>();

	public static synchronized DownloadingManager getInstance() {
		if (instance == null) {
			instance = new DownloadingManager();
		}
		return instance;
	}

	public synchronized void addDownloading(String url) {
		downloading.add(url);
	}

	public synchronized boolean isDownloading(String url) {
		return downloading.contains(url);
	}

	public synchronized void removeDownloading(String url) {
		downloading.remove(url);
	}
}
