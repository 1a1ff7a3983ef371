/*
 * Bridges a Cocos2d-x game to an ad manager: native code calls the static methods, which post work
 * to the UI thread, and ad results go back through the native methods on the GL thread. init must
 * run first, because it stores the activity that every other method reads and gives the manager a
 * unit id for each site name. Interstitial, exit, banner and rect requests each build a strategy
 * that names a main site and sometimes adds an extra one. Rewarded video keeps its own ad instance
 * and a load state in video_load. A counter in the activity's preferences, shared by two methods,
 * picks between an immediate and a delayed interstitial.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.prisario.adv.AdConfig;
import com.prisario.adv.AdvManager;
import com.prisario.adv.admob.AdmobAdProvider;
import com.prisario.adv.config.AdConfigSource;
import com.prisario.adv.strategy.DefaultAdvRequestParams;
import com.prisario.adv.strategy.TrafficStrategy;
import com.prisario.adv.base.util.AdvNetworkCheck;
import com.prisario.appwall.AppWallManager;
import com.prisario.privacy.PrivacyPolicyHelper;
import com.prisario.privacy.PrivacyPolicyListener;
import com.lb.library.DelayedTaskRunner;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class AdvertisementFactory {
	/**
	 * Created by getInstance; the underscore methods call through it, so getInstance must have
	 * been called before them.
	 */
	static AdvertisementFactory instance;
	/**
	 * Set by initRewardedVideoAdListener. It is null until then, or when the manager returns no
	 * ad, and in that case show, pause, resume and destroy do nothing.
	 */
	static RewardedVideoAd mRewardedVideoAd;
	/**
	 * Static, though written through this in init; it is null until init runs, so any method here
	 * that is called before init fails on it.
	 */
	static AppCompatActivity activity;
	/**
	 * Rewarded load state: 0 at start or after a failed load, 2 after a load is requested, and 1
	 * once the ad reports loaded. Only 1 counts as loaded.
	 */
	static int video_load = 0;
	/**
	 * Holds the last result of isInterstitialAdvLoaded; no other shown method reads it.
	 */
	private static boolean advloaded = false;
	/**
	 * Site names are the keys that init maps to unit ids, and each strategy uses them to pick
	 * which unit to request.
	 */
	public static final String ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
	public static final String ADMOB_INTERSTITIAL_MAINEXTRA = "ADMOB_INTERSTITIAL_MAINEXTRA";
	public static final String ADMOB_BANNER_MAIN = "ADMOB_BANNER_MAIN";
	public static final String ADMOB_RECT_MAIN = "ADMOB_RECT_MAIN";
	public static final String ADMOB_BANNER_EXTRA = "ADMOB_BANNER_EXTRA";
	public static final String ADMOB_REWARDED_MAIN = "ADMOB_REWARDED_MAIN";
	public static final String ADMOB_NATIVE_MAIN = "ADMOB_NATIVE_MAIN";

	/**
	 * Native callbacks into the game; every Java caller here runs them from a runnable posted with
	 * runOnGLThread.
	 */
	public static native void EnterAdvShowCompelete(String lab);

	public static native void RewardedVideoAdvLoaded();

	public static native void RewardedVideoClose();

	public static native void RewardedVideoComplete(String type, int num);

	public static native void Gameexit();

	/**
	 * Shows the rect dialog with step value 1 on the UI thread, since showRectAdv creates a dialog
	 * and needs that thread.
	 */
	public static void _showPauseRectAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showRectAdv(1);
			}
		});
	}

	/**
	 * Unlike _showPauseRectAdv, this asks the manager directly for a rect ad from the main rect
	 * site, without going through advDialog.
	 */
	public static void _showAdvDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TrafficStrategy strategy = new DefaultAdvRequestParams();
				strategy.setSiteName(AdvertisementFactory.ADMOB_RECT_MAIN);
				AdvManager.getManager(strategy).showRectAd(activity, false);
			}
		});
	}

	public static void _showfullScreenAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showfullScreenAdv();
			}
		});
	}

	/**
	 * Reaches showfullScreenAdv through two posts to the UI thread, because showEnterAdv posts
	 * once more.
	 */
	public static void _showEnterAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showEnterAdv();
			}
		});
	}

	/**
	 * The type label comes back unchanged through EnterAdvShowCompelete once the manager runs the
	 * completion runnable.
	 */
	public static void _showEnterfullAdv(final String type) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showEnterfullAdv(type);
			}
		});
	}

	public static void _showExitAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showExitAdv();
			}
		});
	}

	public static void _showExitFullAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showExitFullAdv();
			}
		});
	}

	/**
	 * Must run on the UI thread because it creates and shows a dialog; native code should reach it
	 * through _showPauseRectAdv.
	 */
	public static void showRectAdv(int steps) {
		advDialog dialog = new advDialog(activity, steps, true);
		dialog.show();
	}

	public static boolean isEnterAdvExcuted() {
		return AdvManager.getManager(null).isEnterAdvExecuted();
	}

	/**
	 * Given to the manager as the exit action: finish closes the activity, then System.exit(0)
	 * ends the whole process.
	 */
	Runnable exitGame = new Runnable() {
		@Override
		public void run() {
			activity.finish();
			System.exit(0);
		}
	};

	/**
	 * True when the interstitial sites report a loaded ad, or else when the app wall has loaded
	 * and the network is up. The app-wall check only runs when the first test is false.
	 */
	public static boolean isInterstitialAdvLoaded() {
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN);
		strategy.addSite(AdvertisementFactory.ADMOB_INTERSTITIAL_MAINEXTRA, 1);
		advloaded = AdvManager.getManager(strategy).isInterstitialLoaded()
				|| (AppWallManager.getInstance().getLoader().isLoaded() && AdvNetworkCheck
						.isNetworkAvailable());
		return advloaded;
	}

	public static void showInterstitialAfterMain() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance._showInterstitialAfterMain();
			}
		});
	}

	/**
	 * False while a load is pending (2) and after a failure (0).
	 */
	public static boolean isRewardAdvLoad() {
		return video_load == 1;
	}

	public static void setRewardAdvLoad(int state) {
		video_load = state;
	}

	/**
	 * If no ad is loaded, the call does nothing and no native callback follows, so the game has to
	 * check isRewardAdvLoad first.
	 */
	public static void _showRewardAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}
			}
		});
	}

	/**
	 * These three forward the activity's pause, resume and destroy to the rewarded ad; the
	 * parameter shadows the static activity field.
	 */
	public static void mRewardedVideoAdPause(AppCompatActivity activity) {
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.pause(activity);
		}
	}

	public static void mRewardedVideoAdResume(AppCompatActivity activity) {
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.resume(activity);
		}
	}

	public static void mRewardedVideoAdDestroy(AppCompatActivity activity) {
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.destroy(activity);
		}
	}

	public void showEnterAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showfullScreenAdv();
			}
		});
	}

	/**
	 * Runs on the UI thread via _showEnterfullAdv. The completion runnable posts again to the GL
	 * thread because the native callback has to run there.
	 */
	public void showEnterfullAdv(final String s) {
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN);
		strategy.addSite(AdvertisementFactory.ADMOB_INTERSTITIAL_MAINEXTRA, 1);
		AdvManager.getManager(strategy).showInterstitial(activity, false,
				new Runnable() {
					@Override
					public void run() {
						((Cocos2dxActivity) activity)
								.runOnGLThread(new Runnable() {

									@Override
									public void run() {
										EnterAdvShowCompelete(s);
									}
								});
					}
				});
	}

	public void showExitAdv() {
		// Without an exit ad the game is told to exit on the GL thread, and exitGame is not run.
		if (AdvManager.getManager(null).hasExitAdv()) {
			TrafficStrategy strategy = new DefaultAdvRequestParams();
			strategy.setSiteName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN);
			strategy.addSite(
					AdvertisementFactory.ADMOB_INTERSTITIAL_MAINEXTRA, 1);
			AdvManager.getManager(strategy).showExitAdv(activity, exitGame);
		} else {
			((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Gameexit();
				}
			});
		}
	}

	/**
	 * Unlike showExitAdv, this always hands exitGame to the manager and never falls back to
	 * Gameexit.
	 */
	public void showExitFullAdv() {
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN);
		strategy.addSite(AdvertisementFactory.ADMOB_INTERSTITIAL_MAINEXTRA, 1);
		AdvManager.getManager(strategy).showExitFullAdv(activity, exitGame,
				true);
	}

	/**
	 * Reads the counter and chooses a path, then stores the counter plus one, whichever path was
	 * taken.
	 */
	public void showfullScreenAdv() {
		int showCount;
		SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
		showCount = sp.getInt("preference_show_count", 0);
		// every third call shows a ready interstitial at once, otherwise a delayed one
		boolean showAtOnce = (showCount - 1) % 3 == 0;
		if (showAtOnce && AdvManager.getManager(null).canShowInterstitial()) {
			AdvManager.getManager(null).showInterstitial(activity, false);
		} else {
			TrafficStrategy strategy = new DefaultAdvRequestParams();
			strategy.setSiteName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN);
			strategy.addSite(
					AdvertisementFactory.ADMOB_INTERSTITIAL_MAINEXTRA, 1);
			// The delayed request waits 2500 ms. The runnable below checks 100 ms after that and
			// shows a ready interstitial itself, unless the enter ad has already run.
			AdvManager.getManager(strategy).showInterstitialWithDelay(activity,
					2500);
			DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!AdvManager.getManager(null).isEnterAdvExecuted()
							&& AdvManager.getManager(null)
									.canShowInterstitial()) {
						AdvManager.getManager(null).showInterstitial(activity,
								false);
					}
				}
			}, 2600);
		}
		// The pre-increment stores the new value. apply updates the in-memory preferences at once
		// and writes to disk in the background, so the next call already sees the new count.
		sp.edit().putInt("preference_show_count", ++showCount).apply();
	}

	/**
	 * Creates the instance on the first call and returns the same object after that.
	 */
	public static AdvertisementFactory getInstance() {
		if (instance == null) {
			instance = new AdvertisementFactory();
		}
		return instance;
	}

	/**
	 * Stores the activity, then gives the manager the application context and a config whose ad
	 * source maps each site name to its unit id. It must run before any show or load call.
	 */
	public void init(AppActivity activity) {
		this.activity = activity;
		AdvManager manager = AdvManager.getManager(null);
		Context applicationContext = this.activity.getApplicationContext();
		AdConfig config = new AdConfig();
		config.setDebugMode(false);
		config.setTestMode(false);
		config.setDebugMode(false);
		config.setCacheEnabled(true);
		config.setPreloadEnabled(false);
		config.setRefresh(true);
		config.setLandscape(false);
		config.setPersistent(true);
		config.setRetry(true);
		config.setFullscreen(true);
		config.setRefresh(true);
		config.setLogEnabled(true);
		config.setTimeout(500);

		AdConfigSource adConfig;
		// Each put call registers a unit under a site name for the matching ad format; the
		// strategies later refer only to these names.
		adConfig = new AdmobAdProvider();
		adConfig.putInterstitialUnitId(ADMOB_INTERSTITIAL_MAIN,
				"YOUR_ADMOB_INTERSTITIAL_MAIN_UNIT_ID");
		adConfig.putInterstitialUnitId(ADMOB_INTERSTITIAL_MAINEXTRA,
				"YOUR_ADMOB_INTERSTITIAL_MAINEXTRA_UNIT_ID");
		adConfig.putRectUnitId(ADMOB_RECT_MAIN,
				"YOUR_ADMOB_RECT_MAIN_UNIT_ID");
		adConfig.putBannerUnitId(ADMOB_BANNER_MAIN,
				"YOUR_ADMOB_BANNER_MAIN_UNIT_ID");
		adConfig.putBannerUnitId(ADMOB_BANNER_EXTRA,
				"YOUR_ADMOB_BANNER_EXTRA_UNIT_ID");
		adConfig.putRewardedUnitId(ADMOB_REWARDED_MAIN,
				"YOUR_ADMOB_REWARDED_MAIN_UNIT_ID");
		adConfig.putNativeUnitId(ADMOB_NATIVE_MAIN,
				"YOUR_ADMOB_NATIVE_MAIN_UNIT_ID");

		config.setAdsConfig(adConfig);
		manager.init(applicationContext, config);
	}

	/**
	 * Shows a banner in the given container from the main banner site, with the extra banner site
	 * added.
	 */
	public void initBannerAdv(ViewGroup bannerContainerView) {
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_BANNER_MAIN);
		strategy.addSite(AdvertisementFactory.ADMOB_BANNER_EXTRA, 1);
		AdvManager.getManager(strategy).showBanner(bannerContainerView);
	}

	/**
	 * Builds the listener, gets the rewarded ad for the rewarded site, attaches the listener and
	 * starts the first load, which sets video_load to 2 until a callback changes it.
	 */
	public static RewardedVideoAdListener initRewardedVideoAdListener() {
		RewardedVideoAdListener listener = new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				// Also checks isLoaded, so the state becomes 1 only when the ad instance itself is
				// ready.
				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					video_load = 1;
					((Cocos2dxActivity) activity)
							.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									RewardedVideoAdvLoaded();
								}
							});
				}

			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoStarted() {

			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				video_load = 0;
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
			}

			@Override
			public void onRewardedVideoAdClosed() {
				// Requests the next ad before telling the game on the GL thread, so the state is
				// 2 when RewardedVideoClose is queued.
				loadRewardedVideoAd();
				((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						RewardedVideoClose();
					}
				});
			}

			// Hold the last reward, so the GL runnable that runs later can read the type and
			// amount.
			String type;
			int amount;

			@Override
			public void onRewarded(RewardItem reward) {
				type = reward.getType();
				amount = reward.getAmount();
				((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						RewardedVideoComplete(type, amount);
					}
				});
			}

			@Override
			public void onRewardedVideoCompleted() {
			}
		};
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_REWARDED_MAIN);
		mRewardedVideoAd = AdvManager.getManager(strategy)
				.getRewardedVideoAd(activity);
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.setRewardedVideoAdListener(listener);
		}
		// Runs even when no ad was obtained, so video_load becomes 2 in that case too.
		loadRewardedVideoAd();
		return listener;
	}

	/**
	 * Uses the same counter and paths as showfullScreenAdv and shares its preference key, so each
	 * call to either method advances the same count. Only the immediate branch differs, passing
	 * true where showfullScreenAdv passes false.
	 */
	public void _showInterstitialAfterMain() {
		int showCount;
		SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
		showCount = sp.getInt("preference_show_count", 0);
		// every third call shows a ready interstitial at once, otherwise a delayed one
		boolean showAtOnce = (showCount - 1) % 3 == 0;
		if (showAtOnce
				&& AdvManager.getManager(null).canShowInterstitial()) {
			AdvManager.getManager(null).showInterstitial(activity, true);
		} else {
			TrafficStrategy strategy = new DefaultAdvRequestParams();
			strategy.setSiteName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN);
			strategy.addSite(
					AdvertisementFactory.ADMOB_INTERSTITIAL_MAINEXTRA, 1);
			AdvManager.getManager(strategy).showInterstitialWithDelay(activity,
					2500);
			DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!AdvManager.getManager(null).isEnterAdvExecuted()
							&& AdvManager.getManager(null)
									.canShowInterstitial()) {
						AdvManager.getManager(null).showInterstitial(activity,
								false);
					}
				}
			}, 2600);
		}
		sp.edit().putInt("preference_show_count", ++showCount).apply();
	}

	/**
	 * Setting 2 after loadAd marks the request as pending; isRewardAdvLoad stays false until
	 * onRewardedVideoAdLoaded sets 1.
	 */
	public static void loadRewardedVideoAd() {
		TrafficStrategy strategy = new DefaultAdvRequestParams();
		strategy.setSiteName(AdvertisementFactory.ADMOB_REWARDED_MAIN);
		AdvManager.getManager(strategy).loadAd(activity);
		video_load = 2;
		Log.e("Ads", "loadRewardedVideoAd");
	}

	/**
	 * Both paths end in EnterAdvShowCompelete with the label PrivacyPolicy, except a refusal,
	 * which closes the activity and ends the process.
	 */
	public static void showPrivacyPolicyDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (PrivacyPolicyHelper.shouldShow(activity)) {
					PrivacyPolicyHelper.show(activity,
							new PrivacyPolicyListener() {
								@Override
								public void onAgree() {
									Log.e("--->",
											"showPrivacyPolicyDialog onAgree");
									((Cocos2dxActivity) activity)
											.runOnGLThread(new Runnable() {
												@Override
												public void run() {
													EnterAdvShowCompelete("PrivacyPolicy");
												}
											});
								}

								@Override
								public void onRefuse() {
									Log.e("--->",
											"showPrivacyPolicyDialog onRefuse");
									activity.finish();
									System.exit(0);
								}
							});
				} else {
					// When no dialog is needed, the same label is sent straight away on the GL
					// thread.
					((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							EnterAdvShowCompelete("PrivacyPolicy");
						}
					});
				}
			}
		});
	}

	/**
	 * Returns the height in pixels of a full-width, auto-height banner on this activity's screen;
	 * it is computed once for the log and again for the return value.
	 */
	public int getAdSizeHeightInPixel() {
		AdSize adSize = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
		Log.e("c++", "" + adSize.getHeightInPixels(activity));
		return adSize.getHeightInPixels(activity);
	}
}
