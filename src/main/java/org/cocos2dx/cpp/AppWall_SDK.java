/*
 * Static bridge from game code to the app-wall manager. init registers the manager and stores the
 * activity, and the show calls post to the UI thread. The gift list is loaded into a static list,
 * which native code reads as one string. loadGiftList must run before getGiftList or touchApp,
 * since both read that list.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.util.Log;

import com.prisario.appwall.AppWallListener;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppWall_SDK {
	private static AppWall_SDK instance;
	static Cocos2dxActivity activity;
	public static List giftlist;
	private static int num=1;
	
	/**
	 * The context must be a Cocos2dxActivity; otherwise the cast throws after the manager has
	 * already been initialised.
	 */
	public void init(Context activity){
		AppWallManager.getInstance().init(activity,
				   new AppWallListener());
		this.activity = (Cocos2dxActivity) activity;
	}
	
	public static AppWall_SDK getInstance(){
		if(instance == null){
			instance = new AppWall_SDK();
		}
		return instance;
	}
	
	public static void IntentActivity(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppWallManager.getInstance().showWall(activity);
			}
		});

	}
	
	/**
	 * Returns the manager's live gift count, not the num field that setNum stores.
	 */
	public static int getNum(){
		return AppWallManager.getInstance().getGiftCount();
	}
	
	public void setNum(int num){
		if(num!=AppWall_SDK.num){
			AppWall_SDK.num = num;
		}
	}
	
	public static void getTitleNum(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	public static void loadGiftList(){
		giftlist = AppWallManager.getInstance().getGifts();
	}
	
	/**
	 * tag is an index into giftlist and must be in range.
	 */
	public static void touchApp(final int tag) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppWallManager.getInstance().showWall(activity);
				AppWallManager.getInstance().showGift((GiftEntity) giftlist.get(tag));
			}
		});

	}
	
	/**
	 * Each gift adds its index, title and icon cache key, each followed by a comma, then a bar.
	 * Two gifts give 0,t0,k0,|1,t1,k1,| and an empty list gives an empty string.
	 */
	public static String getGiftList() {
		String s="";
		if(giftlist.size()>0){
			for(int i=0;i<giftlist.size();i++){
				GiftEntity gift=(GiftEntity) giftlist.get(i);
				s+=i+","+gift.getTitle()+","+GiftUtils.cacheKey(gift.getIcon())+",";
				s+="|";
			}
		}
		
		return s;
	}
	
	public static void cclog(String msg) {
		Log.e("c++", msg);
	}
}
