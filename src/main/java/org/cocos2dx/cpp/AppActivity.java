/*
 * Ties the game's services into the Cocos2d-x activity lifecycle. onCreate starts
 * AdvertisementFactory, AppWall_SDK and RankGoogleServer, then lays a banner container along the
 * bottom of the game view. The rewarded-video ad follows resume, pause and destroy, and a
 * returning sign-in result completes RankGoogleServer's login.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the ads, the app wall and the Google client, and holds the banner.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdvertisementFactory.getInstance().init(this);
		AppWall_SDK.getInstance().init(this);
		RankGoogleServer.init(this);

		// A separate container is added on top of the game's content, full width and anchored at
		// the bottom, so the banner covers the game instead of resizing it.
		FrameLayout bannerContainer = new FrameLayout(this);
		addContentView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Runs after addContentView so the banner goes into a container that is already attached.
		AdvertisementFactory.getInstance().initBannerAdv(bannerContainer);
		AdvertisementFactory.initRewardedVideoAdListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdvertisementFactory.mRewardedVideoAdResume(this);
	}

	@Override
	protected void onPause() {
		// Paused before super.onPause, the reverse of the order used in onResume.
		AdvertisementFactory.mRewardedVideoAdPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AdvertisementFactory.mRewardedVideoAdDestroy(this);
		RankGoogleServer.disconnect();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RankGoogleServer.RC_SIGN_IN) {
			// The connecting flag is cleared on every sign-in result, including a cancel, and only
			// RESULT_OK goes on to login.
			RankGoogleServer.setIsConnecting(false);
			if (resultCode == RESULT_OK) {
				RankGoogleServer.login();
			}
		}
	}
}
