package com.brivotra.fragment;

import android.support.v4.app.Fragment;

import com.brivotra.near.bean.GetFriendBean;

import java.util.ArrayList;
import java.util.List;

/** user centre: keeps the friend list and the count of new friend requests for the near screens */
public class UserCenterFragment extends Fragment {
	/**
	 * Static, so it outlives every fragment instance, and all readers share this one list.
	 */
	public static List<GetFriendBean> names = new ArrayList<GetFriendBean>();
	/**
	 * Null until something sets it.
	 */
	public static String newNum;
}
