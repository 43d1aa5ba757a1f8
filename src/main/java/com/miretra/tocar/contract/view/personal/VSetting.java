/*
 * Builds the settings screen: the title bar gets a caption and a back action, and three rows each
 * open another screen through Router from the presenter's activity. These are About, the user
 * license, and logout, which goes to login.
 */
package com.miretra.tocar.contract.view.personal;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.personal.AboutActivity;
import com.miretra.tocar.contract.presenter.personal.SettingActivity;
import com.miretra.tocar.contract.presenter.personal.UserlicenseActivity;
import com.miretra.tocar.contract.presenter.start.LoginActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivitySettingBinding;
import com.miretra.tocar.utils.Cache;

public class VSetting extends VBase<SettingActivity,ActivitySettingBinding>{
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initUI() {
		getBinding().title.addBackEvent( ()->{exit();});
		getBinding().title.setTitle("设置");
		getBinding().settingAboutLl.setOnClickListener(v -> Router.newIntent(getP().getActivity()).to(AboutActivity.class).launch());
		getBinding().exit.setOnClickListener(v -> {
			// Clears the cached "user" entry before launching login, so the session data is gone
			// first; this view itself is not exited here.
			Cache.get(getP().getActivity()).remove("user");
			Router.newIntent(getP().getActivity()).to(LoginActivity.class).launch();
		});
		getBinding().law.setOnClickListener( v ->
			Router.newIntent(getP().getActivity()).to(UserlicenseActivity.class).launch()
		);
	}
}
