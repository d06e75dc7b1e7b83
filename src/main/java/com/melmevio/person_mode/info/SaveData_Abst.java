/*
 * Submits edited profile fields taken from a supplied UserItem, sending sightml, gender,
 * affectivestatus and birth split into year, month and day. The current user's auth is sent
 * alongside. The reply only sets errMsg and erroCode; nothing from it is stored.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData_Abst extends MyHttpAbst
{
	//要修改的信息
	private UserItem useritem=new UserItem();
	
	public SaveData_Abst(UserItem useritem) {
		super();
		this.useritem = useritem;
	}

	@Override
	public String getUrl() 
	{
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() 
	{
		
		JSONObject obj = new JSONObject();
		try 
		{
			// A logged-in user must exist, since getUserItem() is dereferenced.
			obj.put("auth",AppApplication.getUserItem().getAuth());
			obj.put("ac", "profile");
			obj.put("profilesubmit", "yes");
			obj.put("sightml", useritem.getSightml());
			obj.put("gender", useritem.getGender());
			obj.put("affectivestatus", useritem.getAffectivestatus());
			// birth must hold at least three dash-separated parts, so "1990-05-12" sends 1990, 05
			// and 12. Fewer parts throw ArrayIndexOutOfBoundsException, which the JSONException
			// catch does not handle.
			String[] str=useritem.getBirth().split("-");
			obj.put("birthyear", str[0]);
			obj.put("birthmonth", str[1]);
			obj.put("birthday", str[2]);
			obj = Util.getStatisticalData(obj);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject result) 
	{
		this.relust = result;
		if(null != result)
		{
			try 
			{
				this.errMsg = result.getString("errmsg");
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			if(erroCode == 0)
			{	
				if(!StringUtils.JSONOK(result))
				{
					erroCode = 1;
				}
				else
				{
					// On success only erroCode changes. Callers read erroCode and errMsg to learn
					// the outcome.
					erroCode = 0;
					
				}
				
					
			}
		}
	}
}
