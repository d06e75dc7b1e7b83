package com.melmevio.person_mode.activity;

import com.brivotra.activity.PersonInfo_SignatureActivity;

/**
 * Edit of the signature ("sightml" in, "signature" back): the screen of PersonInfo_SignatureActivity
 */
public class PersonModifySignActy extends PersonInfo_SignatureActivity {
}
