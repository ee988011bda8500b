package com.allalix.community.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a ListViewDataAdapter: createView builds the row view once, showData binds an item
 * to it each time the row is shown.
 */
public abstract class ViewHolderBase<T> {

	public abstract View createView(LayoutInflater layoutInflater);

	public abstract void showData(int position, T itemData);

}
