/*
 * Callbacks a download thread uses to report progress, failure and completion for its DownBean.
 */
package com.brivotra.games.down;

import com.melmevio.find_mode.entity.DownBean;

public abstract interface CallBackThread
{
  public abstract void pronum(DownBean bean);

  public abstract void iserror(DownBean bean);

  public abstract void isend(DownBean bean);
}
