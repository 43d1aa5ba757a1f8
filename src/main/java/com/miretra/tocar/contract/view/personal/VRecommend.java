/*
 * Builds the share screen: the title bar gets a caption and a back action, and two buttons each
 * look up a WeChat ShareSDK platform (friends or moments) and pass its name to one helper. The
 * helper fills a OnekeyShare with a fixed title, text, link and image and shows it on the
 * presenter's activity.
 */
package com.miretra.tocar.contract.view.personal;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.personal.RecommendActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityRecommendBinding;
import com.miretra.tocar.net.base.RetroUtil;

public class VRecommend extends VBase<RecommendActivity, ActivityRecommendBinding> {
	@Override
	public int getLayoutId() {
		return R.layout.activity_recommend;
	}

	@Override
	public void initUI() {
		getBinding().title.setTitle("推荐有礼");
		getBinding().title.addBackEvent(()->{
			exit();
		});

		getBinding().friend.setOnClickListener(v->{
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			showShare(plat.getName());
		});

		getBinding().circle.setOnClickListener(v->{
			Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
			showShare(plat.getName());
		});
	}

	private void showShare(String platform) {
		OnekeyShare oks = new OnekeyShare();
		// A null name skips setPlatform, leaving the share without a fixed target.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle( "MoCar自由共享车");
		oks.setTitleUrl("http://www.carshare.example/app/wapindex.html");
		oks.setText("让你成为有车一族");
		// The image address goes through RetroUtil.url first, not straight to the share.
		oks.setImageUrl(RetroUtil.url("http://203.0.113.10/app/ic_launcher.png"));

		oks.setUrl( "http://www.carshare.example/app/wapindex.html");

		// The share needs the presenter's Activity as its context.
		oks.show(getP().getActivity());
	}
}
