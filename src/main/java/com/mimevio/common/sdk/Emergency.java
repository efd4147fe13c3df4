/*
 * Bean pairing an emergency type code with a list of EmergencyItem entries.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Emergency implements Serializable {

	/**
	 * 应急类型
	 */
	private Integer emergencyType;
	
	private List<EmergencyItem> itemList;
	
	public Emergency() {
		super();
		// Starting with an empty list lets callers add items through getItemList without a null
		// check; setItemList may still replace it.
		this.itemList = new ArrayList<EmergencyItem>();
	}

	public Integer getEmergencyType() {
		return emergencyType;
	}

	public void setEmergencyType(Integer emergencyType) {
		this.emergencyType = emergencyType;
	}

	public List<EmergencyItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<EmergencyItem> itemList) {
		this.itemList = itemList;
	}
}
