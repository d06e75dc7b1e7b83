package com.obnomex.usecenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvimex.linquanbbs.R;
import com.pridaLio.ConstString;

/**
 * Skin (day / night) chosen by the user, kept in the preferences.
 */
public class SkinSettingManager {

	public static final String SKIN_PREF = "skinSetting";
	public static final int SKIN_DAY = 0;
	public static final int SKIN_NIGHT = 1;

	private SharedPreferences skinSettingPreference;

	public SkinSettingManager(Context context) {
		// A private file named skinSetting; the key inside comes from ConstString.SPF.SPF_SKIN.
		skinSettingPreference = context.getSharedPreferences(SKIN_PREF, Context.MODE_PRIVATE);
	}

	/** 0 = day, 1 = night. */
	public int getSkinType() {
		// Returns SKIN_DAY when no skin has been stored yet.
		return skinSettingPreference.getInt(ConstString.SPF.SPF_SKIN, SKIN_DAY);
	}

	/** Theme of the current skin; the app has one theme, the night look is drawn by the screens. */
	public int getCurrentSkinRes() {
		// Returns the same value for both skins.
		return R.style.AppTheme;
	}
}
