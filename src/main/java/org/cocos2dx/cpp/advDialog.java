/*
 * Opens the pause screen's rect-ad dialog through AdvManager.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.AdvManager;
import com.prisario.adv.strategy.DefaultAdvRequestParams;
import com.prisario.adv.strategy.TrafficStrategy;

/**
 * The pause screen's rect-ad dialog. It shows the main rect site's ready ad through
 * AdvManager.showRectAd, the same dialog _showAdvDialog opens; with no rect ad ready nothing
 * shows. The step is not kept.
 */
public class advDialog {
	private final Context context;
	private final boolean cancelable;

	public advDialog(Context context, int step, boolean cancelable) {
		this.context = context;
		this.cancelable = cancelable;
	}

	public void show() {
		// A new strategy is built on every call, so each show targets ADMOB_RECT_MAIN whatever
		// earlier calls did.
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_RECT_MAIN);
		// The context must be an Activity, or this cast throws ClassCastException.
		AdvManager.getManager(strategy).showRectAd((Activity) context, cancelable);
	}
}
