package com.obnomex.game.item;

/**
 * Topic or app of a topic block
 */
public class ItemBean {

	/**
	 * Plain int flag with no check, so values other than 1 and 0 are stored as given.
	 */
	private int type;	// 1 topic, 0 app
	private String itemId;	// topic or app id
	private String itemName;
	private String itemIcon;

	public void setType(int type) {
		this.type = type;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}
}
