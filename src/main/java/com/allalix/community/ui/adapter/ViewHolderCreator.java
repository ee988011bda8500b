/*
 * Factory contract that returns a new row holder for a position.
 */
package com.allalix.community.ui.adapter;

public interface ViewHolderCreator<ItemDataType> {

	ViewHolderBase<ItemDataType> createViewHolder(int position);

}
