/*
 * Callback for item clicks, passing the clicked view and its position.
 */
package com.allalix.community.ui.listener;

import android.view.View;

public interface OnRecylerviewItemClickListener {
	void onItemClick(View view, int position);
}
