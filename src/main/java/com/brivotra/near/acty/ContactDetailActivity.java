package com.brivotra.near.acty;

import android.app.Activity;

/**
 * Description ：Contact's detail page.
 */
public class ContactDetailActivity extends Activity{
    public static final String RAW_ID = "raw_id";
}
