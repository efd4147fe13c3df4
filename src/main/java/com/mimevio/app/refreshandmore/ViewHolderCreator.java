package com.mimevio.app.refreshandmore;

/**
 * 创建ViewHolderBase核心工具类
 * 一个实现了这个接口的类，存在的目的仅仅是为了创建对应的ViewHolderBase
 * 
 */
public interface ViewHolderCreator<ItemDataType> {
	
	/**
	 * 创建ViewHolderBase对象
	 * 
	 * @param itemType
	 *            view type,如有复杂布局则返回不同itemType
	 */
	public ViewHolderBase<ItemDataType> createViewHolder(int itemType);
}
