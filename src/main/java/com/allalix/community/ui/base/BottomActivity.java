/*
 * Adds a three-tab bottom menu to a screen whose layout holds the tab views and the frame_content
 * container. A tap reaches OnMenuClick through onClick, and OnMenuClick swaps the tab's fragment
 * into the container with pushFragment, then recolours the tabs with setCurrentMenu. The two menu
 * index fields are shared state: 0 means no tab yet, and 1, 2 and 3 are home, shenbian and user.
 * The user tab needs a stored user ID; without one it opens LoginActivity for result 111 instead,
 * and onActivityResult switches to the user tab once login returns result code 100. initView ends
 * by selecting the home tab.
 */
package com.allalix.community.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.community.R;
import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.fragment.HomeFragment;
import com.allalix.community.ui.fragment.ShenbianFragment;
import com.allalix.community.ui.fragment.UserCenterFragment;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.PreferencesUtils;

public abstract class BottomActivity extends BaseActivity implements View.OnClickListener {

    protected Bundle extras;
    private View v_home,v_shenbian,v_user;
    private ImageView img_home,img_shenbian,img_user;
    private TextView text_home,text_shenbian,text_user;

    /**
     * Starts at 0 so the first setCurrentMenu call skips un-highlighting a previous tab.
     */
    private int curMenuIndex = 0;
    private int lastMenuIndex = 0;

    /*** 当前 Fragment*/
    protected BaseFragment currFragment;

    /**
     * Runs from BaseActivity.setContentView, after ButterKnife binding, so the tab views exist
     * when initView looks them up.
     */
    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    public void initView(){
        v_home = findViewById(R.id.v_home);
        v_shenbian = findViewById(R.id.v_shenbian);
        v_user = findViewById(R.id.v_user);
        v_home.setOnClickListener(this);
        v_shenbian.setOnClickListener(this);
        v_user.setOnClickListener(this);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_shenbian = (ImageView) findViewById(R.id.img_shenbian);
        img_user = (ImageView) findViewById(R.id.img_user);

        text_home = (TextView) findViewById(R.id.text_home);
        text_shenbian = (TextView) findViewById(R.id.text_shenbian);
        text_user = (TextView) findViewById(R.id.text_user);
        showMainHome();
    }

    protected void OnMenuClick(View v){
        switch (v.getId()) {
            case R.id.v_home:
                // Tapping the tab that is already active does nothing, so its fragment is not
                // replaced again.
                if (curMenuIndex != 1) {
                    pushFragment(HomeFragment.class, false);
                    setCurrentMenu(1);
                }

                break;
            case R.id.v_shenbian:
                if (curMenuIndex != 2) {
                    pushFragment(ShenbianFragment.class, false);
                    setCurrentMenu(2);
                }
                break;
            case R.id.v_user:
                if (curMenuIndex != 3) {
                    UserinfoEntity userinfoEntity = PreferencesUtils.readUserInfo();
                    // An empty stored user ID counts as logged out; the menu state stays unchanged
                    // until the login result arrives.
                    if (CommonUtils.isEmpty(userinfoEntity.getUserid())) {//没登录
                        Intent it = new Intent(BottomActivity.this, LoginActivity.class);
                        startActivityForResult(it, 111);
                    } else {
                        pushFragment(UserCenterFragment.class, false);
                        setCurrentMenu(3);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录页返回结果码100时进入个人中心
        if(resultCode == 100 && requestCode == 111){
            pushFragment(UserCenterFragment.class, false);
            setCurrentMenu(3);
        }
    }

    @Override
    public void onClick(View v) {
        OnMenuClick(v);
    }

    public void showMainHome() {
        pushFragment(HomeFragment.class, false);
        setCurrentMenu(1);
    }

    /***
     * 设置Fragment
     */
    private void pushFragment(Class<? extends BaseFragment> targetFmClass, boolean isAddToBackStack) {
        if (targetFmClass != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                String targetFmTag = getFragmentTag(targetFmClass);
                // An existing fragment with the same tag is reused; otherwise one is created
                // through its no-argument constructor, and a failure there is printed and leaves
                // the screen unchanged.
                BaseFragment targetFm = (BaseFragment) fragmentManager.findFragmentByTag(targetFmTag);
                if (targetFm == null) {
                    targetFm = targetFmClass.newInstance();
                }

                FragmentTransaction ft = fragmentManager.beginTransaction();

                if (currFragment != null && (currFragment != targetFm)) {
                    ft.hide(currFragment);
                }


                // The tag stored here is the one findFragmentByTag uses to find this fragment
                // again on later switches.
                ft.replace(R.id.frame_content, targetFm, targetFmTag);
                // Set before the commit, which runs asynchronously, so currFragment names the
                // target fragment even before the transaction runs.
                currFragment = targetFm;
                // This allows committing after the state has been saved, for example when
                // switching from onActivityResult, at the cost that the change may not survive a
                // state restore.
                ft.commitAllowingStateLoss();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /*** 获取Fragment 对应的 TAG */
    protected String getFragmentTag(Class<? extends BaseFragment> targetFmClass) {
        // The tag is Class.toString(), e.g. "class com.allalix.community.ui.fragment.HomeFragment".
        return targetFmClass.toString();
    }

    /**
     * Example: going from home to user sets curMenuIndex to 3, turns tab 1 off because
     * lastMenuIndex is 1, turns tab 3 on, and stores 3 as lastMenuIndex.
     */
    protected void setCurrentMenu(int menu) {
        curMenuIndex = menu;
        if (lastMenuIndex != 0) {
            changeMenuState(0, lastMenuIndex);
        }
        changeMenuState(1, menu);
        lastMenuIndex = menu;
    }

    /**
     * State 0 shows the off icon with black text; any other state shows the on icon with menu_red
     * text. Menu numbers outside 1 to 3 change nothing.
     */
    private void changeMenuState(int state, int menu) {
        switch (menu) {
            case 1:
                if (state == 0) {
                    img_home.setImageResource(R.drawable.menu_1_off);
                    text_home.setTextColor(Color.BLACK);
                } else {
                    img_home.setImageResource(R.drawable.menu_1_on);
                    text_home.setTextColor(getResources().getColor(R.color.menu_red));
                }
                break;
            case 2:
                if (state == 0) {
                    img_shenbian.setImageResource(R.drawable.menu_2_off);
                    text_shenbian.setTextColor(Color.BLACK);
                } else {
                    img_shenbian.setImageResource(R.drawable.menu_2_on);
                    text_shenbian.setTextColor(getResources().getColor(R.color.menu_red));
                }
                break;
            case 3:
                if (state == 0) {
                    img_user.setImageResource(R.drawable.menu_3_off);
                    text_user.setTextColor(Color.BLACK);
                } else {
                    img_user.setImageResource(R.drawable.menu_3_on);
                    text_user.setTextColor(getResources().getColor(R.color.menu_red));
                }
                break;
        }
    }

}
