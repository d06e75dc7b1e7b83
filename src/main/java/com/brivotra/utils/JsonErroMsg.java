/*
 * Turns the error code on a MyHttpAbst result into a message for the user and tells the caller
 * whether the data may be parsed. The constructor decides which view shows the message: checkJson
 * uses noData_View and checkJson_new uses myErroView. When the matching view is null, both methods
 * fall back to a toast through toastMy. Codes 1, 2 and 3 mean request error, timeout and no
 * network, and they return false; any other code returns true with no change to the UI.
 */
package com.brivotra.utils;

import android.content.Context;
import android.view.View;

import com.Tools.errorViews.LoadNODataView;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.cyvimex.linquanbbs.R;

public class JsonErroMsg {
	public Toast_Dialog_My toastMy;
	public Context context;
	public LoadNODataView noData_View;
	public ErroView myErroView;

	/**
	 * Sets only noData_View, so checkJson_new on this instance always shows toasts.
	 */
	public JsonErroMsg(Context context,LoadNODataView noData_view) {
		this.context = context;
		toastMy=new Toast_Dialog_My(context);
		noData_View=noData_view;
	}
	/**
	 * The error view starts hidden. checkJson_new makes it visible on an error, and nothing in
	 * this class hides it again after a later success.
	 */
	public JsonErroMsg(Context context,ErroView myErroView) {
		this.context = context;
		toastMy=new Toast_Dialog_My(context);
		this.myErroView=myErroView;
		if(null!=myErroView)
			myErroView.setVisibility(View.GONE);
	}
	
	/**
	 * With neither view set, both check methods report errors only as toasts.
	 */
	public JsonErroMsg(Context context) {
		this.context = context;
		toastMy=new Toast_Dialog_My(context);

	}

	/**
	 * 异常信息的统一提示 return true为可解析data   false 为不可解析data
	 * @param myAbst
	 * @return
	 */
	public boolean checkJson(MyHttpAbst myAbst){
		boolean b=true;
		if (1 == myAbst.erroCode) {
			if(null!=noData_View){
				noData_View.setVisibility(View.VISIBLE);
				// A non-empty errMsg from the server replaces the default text, and the small
				// title is cleared so no earlier message remains.
				noData_View.bigTitleTv.setText(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！" : myAbst.errMsg);
				noData_View.smallTitleTv.setText("");
			}else{
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！" : myAbst.errMsg);
			}
			b = false;
		} else if (2 == myAbst.erroCode) {
			if(null!=noData_View){
				noData_View.setVisibility(View.VISIBLE);
				noData_View.bigTitleTv.setText(StringUtils.isEmpty(myAbst.errMsg) ? "亲！服务器请求超时哦！" : myAbst.errMsg);
				noData_View.smallTitleTv.setText("");
			}else{
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！服务器请求超时哦！" : myAbst.errMsg);
			}
			b = false;
		} else if (3 == myAbst.erroCode) {
			if(null!=noData_View){
				noData_View.setVisibility(View.VISIBLE);
				// For code 3 the default text is the erro_no_net string resource.
				noData_View.bigTitleTv.setText(StringUtils.isEmpty(myAbst.errMsg) ? context.getResources().getText(R.string.erro_no_net).toString() : myAbst.errMsg);
				noData_View.smallTitleTv.setText("");
			}else{
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? context.getResources().getText(R.string.erro_no_net).toString() : myAbst.errMsg);
			}
			b = false;
		}
		return b;
	}
	
	/**
	 * 异常信息的统一提示 return true为可解析data   false 为不可解析data
	 * @param myAbst
	 * @return
	 */
	public boolean checkJson_new(MyHttpAbst myAbst){
		boolean b=true;
		if (1 == myAbst.erroCode) {
			if(null!=myErroView){
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(myAbst.erroCode);
				myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！" : myAbst.errMsg);
			}else{
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！" : myAbst.errMsg);
			}
			b = false;
		} else if (2 == myAbst.erroCode) {
			if(null!=myErroView){
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(myAbst.erroCode);
				myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? "亲！服务器请求超时哦！" : myAbst.errMsg);
			}else{
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！服务器请求超时哦！" : myAbst.errMsg);
			}
			b = false;
		} else if (3 == myAbst.erroCode) {
			if(null!=myErroView){
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(myAbst.erroCode);
				// For code 3 with a view, the fixed error_msg_3 and error_msg_4 resources are
				// shown and errMsg is ignored, unlike in the toast branch.
				myErroView.getText1().setText(context.getResources().getString(R.string.error_msg_3));
				myErroView.getText2().setText(context.getResources().getString(R.string.error_msg_4));
			}else{
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? context.getResources().getText(R.string.erro_no_net).toString() : myAbst.errMsg);
			}
			b = false;
		} 
		return b;
	}
	/**
	 * 只判断异常，不做提示 return true为可解析data   false 为不可解析data
	 * @param myAbst
	 * @return
	 */
	public boolean checkJson_new_NoToastView(MyHttpAbst myAbst){
		// Returns the same true or false as the other two checks for codes 1 to 3, without
		// changing the UI.
		boolean b=true;
		if (1 == myAbst.erroCode) {
			b = false;
		} else if (2 == myAbst.erroCode) {
			b = false;
		} else if (3 == myAbst.erroCode) {
			b = false;
		}
		return b;
	}
	

}
