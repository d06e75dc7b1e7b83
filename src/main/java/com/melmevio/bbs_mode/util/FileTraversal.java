package com.melmevio.bbs_mode.util;

import java.util.ArrayList;

/**
 * A folder of local pictures: its name and the paths of its pictures
 */
public class FileTraversal {

	public String filename;
	/**
	 * Paths are kept in the order added, newest first when filled by BbsImageUtil.
	 */
	public ArrayList<String> filecontent = new ArrayList<String>();
}
