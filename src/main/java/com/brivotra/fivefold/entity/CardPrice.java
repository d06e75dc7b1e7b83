/*
 * Serializable price option with price_id, price and duration as strings, so it can be put into
 * Intent extras or Bundles.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;

public class CardPrice implements Serializable {
	private String price_id;
	private String price;
	private String duration;

	public String getDuration() {
		return duration;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice_id() {
		return price_id;
	}
}
