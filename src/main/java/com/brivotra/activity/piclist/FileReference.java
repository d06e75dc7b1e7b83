/*
 * Describes one picture for selection: a local name and path, pixel size, a checked flag, a count,
 * and a server id and URL. Every value is set in the constructor, and only checked can change
 * afterwards, through setChecked.
 */
package com.brivotra.activity.piclist;

/** a picture of the gallery shown in SelectImgActivity */
public class FileReference {
	private String fileName;
	private String filePath;
	/**
	 * width, height, numbers and serverUrl have no getters, so this class stores them but never
	 * exposes them.
	 */
	private int width;
	private int height;
	private boolean checked;
	private int numbers;
	private String serverId;
	private String serverUrl;

	public FileReference(String fileName, String filePath, int width, int height, boolean checked, int numbers,
			String serverId, String serverUrl) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
		this.checked = checked;
		this.numbers = numbers;
		this.serverId = serverId;
		this.serverUrl = serverUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getServerId() {
		return serverId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
