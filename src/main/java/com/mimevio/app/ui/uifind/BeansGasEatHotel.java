/*
 * Row data for a single-choice list: id, shown name, selected flag and the TextView that shows it.
 */
package com.mimevio.app.ui.uifind;

import android.widget.TextView;

/**
 * 单选列表的一项（油气卡品牌）：ID、名称、是否选中，以及显示它的 TextView。
 */
public class BeansGasEatHotel {
	private int id;
	private String myName;
	private TextView textView;
	/**
	 * Public, so callers may set it directly as well as through setSelect.
	 */
	public boolean isSelect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
