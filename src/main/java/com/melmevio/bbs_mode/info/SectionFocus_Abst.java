package com.melmevio.bbs_mode.info;

import com.brivotra.newbbs.info.Bbs_myfocus_Abst;

/**
 * Follow ("1") or unfollow ("0") a section; the call of Bbs_myfocus_Abst with the ids as text
 */
public class SectionFocus_Abst extends Bbs_myfocus_Abst {

	public SectionFocus_Abst(String fid, String focus) {
		// fid and focus must be decimal integers; null or other text throws NumberFormatException
		// here.
		super(Integer.parseInt(fid), Integer.parseInt(focus));
	}
}
