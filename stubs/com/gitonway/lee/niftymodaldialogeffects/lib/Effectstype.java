/*
 * Small replacement for NiftyDialogEffects' Effectstype: the entrance effect of a NiftyDialogBuilder.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

/**
 * Only RotateBottom here; the library has many effects.
 */
public enum Effectstype {
	RotateBottom
}
