/*
 * Supplies one NewsListFragment per channel to a ViewPager, passes the channel's catid as the
 * fragment argument "catid", and uses the channel name as the page title. Fragments are cached by
 * position in a map, so repeated getItem calls for the same position return the same instance.
 */
package com.allalix.community.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allalix.community.entity.ChannelInfoEntity;
import com.allalix.community.ui.fragment.NewsListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYCNewsPagerAdapter extends FragmentPagerAdapter {

	private List<ChannelInfoEntity> mNewsCategoryList = null;
	private Map<Integer, Fragment> fragments = new HashMap<>();

	/**
	 * Keeps the given list itself; getItem and getPageTitle read it by position.
	 */
	public XYCNewsPagerAdapter(FragmentManager fm, List<ChannelInfoEntity> newsCategorys) {
		super(fm);
		this.mNewsCategoryList = newsCategorys;
	}
	@Override
	public Fragment getItem(int position) {

		Fragment fragment;
		if (fragments.containsKey(position)) {
			fragment = fragments.get(position);
		} else {
			fragment = new NewsListFragment();
			//设置参数
			Bundle args = new Bundle();
			args.putString("catid", mNewsCategoryList.get(position).getCatid());
			// Arguments are set before the fragment is returned, because a fragment's arguments
			// can't be changed once it has been added.
			fragment.setArguments(args);
			fragments.put(position, fragment);
		}
		return fragment;

	}
	@Override
	public int getCount() {

		// A null channel list gives zero pages, so the pager shows nothing instead of failing.
		return mNewsCategoryList != null ? mNewsCategoryList.size(): 0;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return mNewsCategoryList != null ? mNewsCategoryList.get(position).getCatname(): null ;
	}
}
