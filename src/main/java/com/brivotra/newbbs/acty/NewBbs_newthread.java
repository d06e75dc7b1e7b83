package com.brivotra.newbbs.acty;

import com.melmevio.bbs_mode.activity.BbsPostSendActy;

/** new thread / reply / edit: same extras (fid, tid, pid, efid, etid, epid) as BbsPostSendActy */
public class NewBbs_newthread extends BbsPostSendActy {
}
