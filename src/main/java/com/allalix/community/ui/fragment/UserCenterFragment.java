/*
 * Shows the user-center screen: a header that switches between a signed-in view (avatar, user
 * name, logout button) and a signed-out view with a login button, above a fixed list of five menu
 * rows. initViewsAndEvents looks up the views and fills the row list before the adapter is
 * attached. It then calls showViewIsLogin, which reads the saved user info to pick the header.
 * Logging out clears the saved user, redraws the header and then asks the server to log out on a
 * background thread; logging in goes through LoginActivity and redraws when it returns. Row taps
 * open shop pages, the about screen or an update check, chosen by position.
 */
package com.allalix.community.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.service.VersionUpdateManager;
import com.allalix.community.shop.AutoLoginTask;
import com.allalix.community.ui.activity.AboutActivity;
import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.base.BaseFragment;
import com.allalix.community.ui.widgets.CircleImageView;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.HtttpClientUtil;
import com.allalix.community.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Acts as its own listener for both header buttons and the list rows, so onClick dispatches by
 * view id and onItemClick by row position.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	ViewGroup layout_logined;
	ViewGroup layout_not_logined;
	CircleImageView tx;
	TextView account;
	Button logout_btn;
	Button login_btn;
	boolean isLogin;
	ListView items;
	/**
	 * Menu rows in display order; the adapter, the version-row check for position 2 and the cases
	 * in onItemClick all depend on this order.
	 */
	List<PersonCenterItemInfo> infos;
	UserinfoEntity userinfoEntity;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_usercenter;
	}

	@Override
	protected void initViewsAndEvents() {
		bindEvent();
	}

	private void bindEvent() {
		// Views are looked up on the host activity, not on this fragment's own view, so they must
		// already be in the activity's hierarchy when initViewsAndEvents runs.
		layout_logined = ButterKnife.findById(getActivity(), R.id.layout_logined);
		layout_not_logined = ButterKnife.findById(getActivity(), R.id.layout_not_logined);
		logout_btn = ButterKnife.findById(getActivity(), R.id.logout_btn);
		items = ButterKnife.findById(getActivity(), R.id.items);
		// Must run before setAdapter, because the adapter reads infos in getCount and getItem.
		initData();
		items.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return infos.size();
			}

			@Override
			public Object getItem(int position) {
				return infos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				PersonCenterItemInfoViewHolder holder;
				LayoutInflater mInflater = LayoutInflater.from(getActivity());
				// A recycled row reuses the holder kept in its tag, so findViewById runs only when
				// a new row is inflated.
				if (convertView == null) {
					holder = new PersonCenterItemInfoViewHolder();
					convertView = mInflater.inflate(R.layout.item_personcenter, null);
					holder.img =  convertView.findViewById(R.id.img);
					holder.title =  convertView.findViewById(R.id.title);
					holder.extension1 = convertView.findViewById(R.id.extension1);
					holder.extension2 =  convertView.findViewById(R.id.extension2);
					convertView.setTag(holder);
				} else {
					holder = (PersonCenterItemInfoViewHolder) convertView.getTag();
				}

				// Row 2 is the version row: it hides extension1 and shows the installed
				// versionName prefixed with V, e.g. versionName 1.2 is shown as V1.2.
				if (position == 2) {
					holder.extension2.setVisibility(View.VISIBLE);
					holder.extension1.setVisibility(View.GONE);
                    PackageInfo packageInfo = getPackgeInfo();
                    holder.extension2.setText("V"+packageInfo.versionName);
				} else {
					// Both visibilities are set again on every other row, because a recycled view
					// may still carry the row-2 layout.
					holder.extension2.setVisibility(View.GONE);
					holder.extension1.setVisibility(View.VISIBLE);
				}

				PersonCenterItemInfo item = infos.get(position);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.img.setImageResource(item.getImgRes());
				holder.title.setText(item.getTitle());

				return convertView;
			}
		});
		items.setOnItemClickListener(this);
		showViewIsLogin();
	}

	/**
	 * Signed-in state comes only from the saved user info: a non-empty user id means signed in.
	 * This runs at setup, after logout and after a successful login result, and each call finds
	 * the header views again and re-attaches the click listener.
	 */
	private void showViewIsLogin() {
		userinfoEntity = PreferencesUtils.readUserInfo();
		if (!CommonUtils.isEmpty(userinfoEntity.getUserid())) {
			isLogin = true;
			layout_logined.setVisibility(View.VISIBLE);
			layout_not_logined.setVisibility(View.GONE);

			logout_btn.setVisibility(View.VISIBLE);
			tx = layout_logined.findViewById(R.id.tx);
			String userIcon = userinfoEntity.getUser_img();
			// The avatar is loaded only when a non-empty image URL is saved; otherwise tx keeps
			// the image it already shows.
			if(userIcon!=null &&!"".equals(userIcon)){
				ImageLoader.getInstance().displayImage(userIcon, tx);
			}

			account = layout_logined.findViewById(R.id.account);
			account.setText(userinfoEntity.getUsername());

			logout_btn.setOnClickListener(this);
		} else {

			isLogin = false;
			layout_not_logined.setVisibility(View.VISIBLE);
			layout_logined.setVisibility(View.GONE);

			logout_btn.setVisibility(View.GONE);
			login_btn = layout_not_logined.findViewById(R.id.login_btn);
			login_btn.setOnClickListener(this);
		}
	}

	/**
	 * Reads this app's own PackageInfo; if the package manager cannot find it, the stack trace is
	 * printed and null is returned.
	 */
	private PackageInfo getPackgeInfo(){
		Context context = getActivity().getApplicationContext();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * Rows are address list, orders, version info, about and update check, so positions 0 to 4
	 * line up with the cases in onItemClick.
	 */
	private void initData() {
		infos = new ArrayList<PersonCenterItemInfo>();
		infos.add(new PersonCenterItemInfo(R.drawable.m1, R.string.myaddr));
		infos.add(new PersonCenterItemInfo(R.drawable.m3, R.string.myorders));
		infos.add(new PersonCenterItemInfo(R.drawable.m5, R.string.versioninfo));
		infos.add(new PersonCenterItemInfo(R.drawable.m6, R.string.about));
		infos.add(new PersonCenterItemInfo(R.drawable.checkupdate, R.string.checkUpdate));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.login_btn:
				toLogin();
				break;
			case R.id.logout_btn:
				logout();
				break;
		}
	}

	/**
	 * The stored user is cleared and the header redrawn first, so the screen shows signed-out at
	 * once whatever the server call does. The logout request then runs in doInBackground through
	 * the shared HttpClient, returning false on an IOException.
	 */
	private void logout() {
		PreferencesUtils.saveUserInfo(new UserinfoEntity());
		showViewIsLogin();
		new AsyncTask<Void,Void,Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				HttpClient client = HtttpClientUtil.getInstance();
				HttpGet httpGet = new HttpGet("http://shop.example/shop/index.php?m=default&c=user&a=logout");
				try {
					client.execute(httpGet);
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
		}.execute();
	}

	private void toLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Request code 100 is the one checked in onActivityResult.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position){
			case 0:
				// Rows 0 and 1 each start an AutoLoginTask with a page title and a shop page
				// address; row 2 falls to default and does nothing on tap.
				new AutoLoginTask("我的收货地址","http://shop.example/shop/index.php?m=default&c=user&a=address_list&u=3").execute();
				break;
			case 1:
				new AutoLoginTask("我的订单","http://shop.example/shop/index.php?m=default&c=user&a=order_list&u=3").execute();
				break;
			case 3:
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			case 4:
				// The false flag is handed to VersionUpdateManager as is; the cancel listener only
				// dismisses the dialog.
				VersionUpdateManager versionUpdateManager = new VersionUpdateManager(getActivity(),false);
				versionUpdateManager.setCancleUpdateListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				versionUpdateManager.checkUpdate();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The header is redrawn only when both the request code and the result code are 100; a
		// LoginActivity result with any other code leaves it unchanged.
		if (resultCode == 100&& requestCode == 100) {
			showViewIsLogin();
		}
	}

	/**
	 * One menu row: a drawable resource id and a string resource id.
	 */
	class PersonCenterItemInfo{
		private int imgRes;
		private int title;

		public PersonCenterItemInfo(int imgRes, int title) {
			this.imgRes = imgRes;
			this.title = title;
		}

		/**
		 * Stores nothing, so imgRes and title stay 0.
		 */
		public PersonCenterItemInfo(int imgRes) {
		}

		public int getImgRes() {
			return imgRes;
		}

		public void setImgRes(int imgRes) {
			this.imgRes = imgRes;
		}

		public int getTitle() {
			return title;
		}

		public void setTitle(int title) {
			this.title = title;
		}
	}

	/**
	 * Caches the four child views of one row; it is kept as the row view's tag.
	 */
	class PersonCenterItemInfoViewHolder{
		ImageView img;
		TextView title;
		ImageView extension1;
		TextView extension2;
	}
}
