package com.brivotra.near.callback;

import com.baidu.location.BDLocation;

/** Receives the position found by the location service; myNumType tells the receiver's state (0 = stopped). */
public abstract class LocationCallback {
	/**
	 * Public and mutable; getValues gets its own numType, so the two can differ.
	 */
	public int myNumType;

	public abstract void getValues(BDLocation location, double latitude, double longitude, int numType);
}
