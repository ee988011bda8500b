/*
 * Callback for reporting a selected page by position and title.
 */
package com.allalix.community.ui.listener;

public interface OnCommonPageSelectedListener {
    public void onPageSelected(int position, String title);
}
