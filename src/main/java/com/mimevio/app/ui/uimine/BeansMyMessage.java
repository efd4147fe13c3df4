/*
 * Holds one row of a message or card list. It keeps data text such as title, time, content,
 * amounts and card details, references to the row's views, and selection and deletion flags, each
 * with a plain getter and setter. Views are not Serializable, so serializing an instance works
 * only while img, contentLayout, check_normal and check_press are null.
 */
package com.mimevio.app.ui.uimine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class BeansMyMessage implements Serializable{
	/**
	 * Every field starts as null or false, so a getter returns null for any value that was never
	 * set.
	 */
	public String title = null;
	public String time = null;
	public String content = null;
	public String type = null;
	/**
	 * Views are stored as references, so changes made through a getter's result show on the screen
	 * itself.
	 */
	public ImageView img = null;
	public LinearLayout contentLayout = null;
	public String url = null;
	/**
	 * The bean stores these two views but never changes them; any showing or hiding is up to the
	 * caller.
	 */
	public TextView check_normal = null;
	public TextView check_press = null;
	/**
	 * isPress and isDelete are plain flags with no link to the stored views.
	 */
	public boolean isPress = false;
	/**
	 * Money values such as allmoney, youhuiamount and giveMoney are strings, so any arithmetic
	 * needs parsing by the caller, which must also handle null or non-numeric text.
	 */
	public String allmoney = null;
	public String youhuiamount = null;
	/**
	 * isUsedCoupon and transferable are also strings rather than booleans, so callers compare text
	 * to read them.
	 */
	public String isUsedCoupon = null;
	public String useType = null;
	public String newsId = null;
	public boolean isDelete = false;
	public String cardType = null;
	public String transferable = null;
	public String cardLevel = null;
	public String payTypeName = null;
	public String cardRang = null;
	public String giveMoney = null;
	
	public String getCardRang() {
		return cardRang;
	}
	public void setCardRang(String cardRang) {
		this.cardRang = cardRang;
	}
	public String getGiveMoney() {
		return giveMoney;
	}
	public void setGiveMoney(String giveMoney) {
		this.giveMoney = giveMoney;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	public String getCardLevel() {
		return cardLevel;
	}
	public void setCardLevel(String cardLevel) {
		this.cardLevel = cardLevel;
	}
	public String getTransferable() {
		return transferable;
	}
	public void setTransferable(String transferable) {
		this.transferable = transferable;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public boolean isDelete() {
		return isDelete;
	}
	/**
	 * The setters for the two boolean flags take the isX name, setIsDelete and setIsPress, while
	 * the getters are isDelete and isPress.
	 */
	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getYouhuiamount() {
		return youhuiamount;
	}

	public void setYouhuiamount(String youhuiamount) {
		this.youhuiamount = youhuiamount;
	}

	public String getIsUsedCoupon() {
		return isUsedCoupon;
	}

	public void setIsUsedCoupon(String isUsedCoupon) {
		this.isUsedCoupon = isUsedCoupon;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public boolean isPress() {
		return isPress;
	}

	public void setIsPress(boolean isPress) {
		this.isPress = isPress;
	}

	public TextView getCheck_normal() {
		return check_normal;
	}
	public void setCheck_normal(TextView check_normal) {
		this.check_normal = check_normal;
	}


	public TextView getCheck_press() {
		return check_press;
	}

	public void setCheck_press(TextView check_press) {
		this.check_press = check_press;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ImageView getImg() {
		return img;
	}

	public void setImg(ImageView img) {
		this.img = img;
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public void setContentLayout(LinearLayout contentLayout) {
		this.contentLayout = contentLayout;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
