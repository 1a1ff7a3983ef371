/*
 * Connects a cocos2d-x game to Google Play Games leaderboards through one static GoogleApiClient
 * shared by every method, so init must run before any other call. Scores submitted while offline
 * are kept as a per-leaderboard best in SharedPreferences and uploaded once onConnected fires.
 * Leaderboard results are turned into comma-separated records joined by "|" and passed to native
 * methods on the GL thread. The fields is_connecting and callBackFlag hold the connection state;
 * callBackFlag set to 1 makes the connection callbacks report "success" or "fail" to native
 * loginCallback exactly once.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.IntentSender.SendIntentException;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.common.images.ImageManager.OnImageLoadedListener;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.plus.Plus;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.Iterator;

public class RankGoogleServer{
	/**
	 * Request code for the leaderboard activities started by getAllLeaderboards and
	 * showLeaderboards.
	 */
	private static final int REQUEST_LEADERBOARD = 10001;
	static GoogleApiClient mGoogleApiClient;
	static String mAccountName;
	static AppActivity context;
	/**
	 * Set to 1 only by loginRankCallback; every other connect path resets it to 0 so no login
	 * result is sent to native code.
	 */
	static int callBackFlag = 0;
	/**
	 * Lets commit, getPlayerCenterScore and showLeaderboards skip connect() while an attempt or a
	 * sign-in resolution is already pending.
	 */
	static boolean is_connecting;
	/**
	 * Request code passed to startResolutionForResult when the connection needs user sign-in.
	 */
	static int RC_SIGN_IN = 10002;


	/**
	 * Only these leaderboards have their cached offline best uploaded in onConnected, so offline
	 * scores sent to commit under any other id are cached but never flushed.
	 */
	static String[] SCORE_LEADERBOARD_ID = { "CgkI0cTowp0MEAIQAA",
			"CgkI0cTowp0MEAIQAg" };
	/**
	 * SharedPreferences file that holds the offline best score for each leaderboard id.
	 */
	public static final String SAVE_ROOT_NODE = "bubbleshootgame_save";

	/**
	 * Native engine code runs on the GL thread, so the result is posted there instead of calling
	 * loginCallback from the client's callback thread.
	 */
	public static void LoginCallbackdo(final String result) {
		
		context.runOnGLThread(new Runnable() {
			public void run() {
				loginCallback( result );
			}
		}); 
	}
	
	
	public native static void topReturn(String id,String rankStr);
	public static void TopReturn(final String id,final String rankStr) {
		
		// context is assigned only at the end of init, so callbacks that arrive before that are
		// dropped.
		if(context==null){
			return;
		}
		
		context.runOnGLThread(new Runnable() {
			public void run() {
				topReturn( id, rankStr );
			}
		}); 
	}
	
	public native static void mySocreReturn(String id,String result);
	public static void MySocreReturn(final String id,final String myScore) {
		
		if(context==null){
			return;
		}
		
		context.runOnGLThread(new Runnable() {
			public void run() {
				mySocreReturn( id, myScore );
			}
		}); 
	}
	
	/**
	 * Posts an empty Runnable, so nothing reaches native code for centered scores.
	 */
	public static void MySocreCenterReturn(final String id , final String data,final long score) {
		
		if(context==null){
			return;
		}
		
		context.runOnGLThread(new Runnable() {
			public void run() {
			}
		}); 
	}
	
	public native static void loginCallback(String result);

	public static void setIsConnecting(boolean connecting) {
		is_connecting = connecting;
	}

	/**
	 * When offline, keeps only the higher of the cached and new score: cached 120 and score 90
	 * leaves 120, while score 150 stores 150. It connects only if connectIfNeeded is set and no
	 * attempt is pending. When connected, showUI selects an immediate submission that then
	 * refreshes this player's score and the top list.
	 */
	public static void commit(String str_id, int score, boolean showUI,
			boolean connectIfNeeded) {

		if (!mGoogleApiClient.isConnected()) {
			SharedPreferences prefs = context.getSharedPreferences(
					SAVE_ROOT_NODE, Context.MODE_PRIVATE);
			int best = prefs.getInt(str_id, 0);
			if (score > best) {
				prefs.edit().putInt(str_id, score).commit();
			}

			// onConnected passes connectIfNeeded false, so its flush never starts a reconnect
			// loop.
			if (!is_connecting && connectIfNeeded) {
				is_connecting = true;
				callBackFlag = 0;
				mGoogleApiClient.connect();

			}

			return;
		}

		if (showUI) {
			Games.Leaderboards
					.submitScoreImmediate(mGoogleApiClient, str_id, score)
					.setResultCallback(
							new ResultCallback<Leaderboards.SubmitScoreResult>() {
								@Override
								public void onResult(
										Leaderboards.SubmitScoreResult result) {
									Log.e("---onResult>",
											"submitScoreImmediate onResult");
									ScoreSubmissionData scoreSubmissionData = result
											.getScoreData();
									// The leaderboard id comes from the submission result rather
									// than str_id, and both refresh calls report to native code
									// under that id.
									if (scoreSubmissionData != null) {

										String leaderboardId = scoreSubmissionData
												.getLeaderboardId();
										getMyScore(leaderboardId);
										getAllPlayerScore(leaderboardId);

									}

								}
							});
		} else {
			// Sent without a callback, so native code hears nothing back about this submission.
			Games.Leaderboards.submitScore(mGoogleApiClient, str_id, score);
		}
	}

	public static void disconnect() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}

	}

	public static void getAllLeaderboards() {

		// Starts connecting without checking is_connecting and does not queue the request, so the
		// caller must call again once connected.
		if (!mGoogleApiClient.isConnected()) {
			callBackFlag = 0;
			mGoogleApiClient.connect();

			return;
		}

		context.startActivityForResult(Games.Leaderboards
				.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);

	}

	/**
	 * Loads the all-time public top 10 and sends them to TopReturn as
	 * "playerId,name,iconUri,rawScore,rank" records joined by "|". For example, two entries give
	 * "a,Ann,uri1,500,1|b,Bob,uri2,400,2", and an empty buffer still sends "".
	 */
	public static void getAllPlayerScore(final String leaderboardId) {

		if (!mGoogleApiClient.isConnected()) {
			callBackFlag = 0;
			mGoogleApiClient.connect();
			return;
		}

		Games.Leaderboards
				.loadTopScores(mGoogleApiClient, leaderboardId,
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC, 10)
				.setResultCallback(
						new ResultCallback<Leaderboards.LoadScoresResult>() {
							@Override
							public void onResult(
									Leaderboards.LoadScoresResult result) {

								Log.e("---onResult>", "getAllPlayerScore onResult");
								
								AbstractDataBuffer<LeaderboardScore> scoreBuffer = result
										.getScores();

								if (scoreBuffer == null) {
									return;
								}

								String rankStr = "";

								// All fields are read inside the loop because the buffer is
								// released right after it and its entries cannot be used after
								// that.
								for (LeaderboardScore score : scoreBuffer) {
									String record = score.getScoreHolder()
											.getPlayerId()
											+ ","
											+ score.getScoreHolderDisplayName()
											+ ","
											+ score.getScoreHolderIconImageUri()
											+ "," + score.getRawScore() + ","
											+ score.getRank();

									if (rankStr.isEmpty()) {
										rankStr = record;
									} else {

										rankStr += ("|" + record);
									}

									// 保存头像

									ImageManager
											.create(context)
											.loadImage(
													new OnImageLoadedListener() {

														@Override
														public void onImageLoaded(
																Uri uri,
																Drawable drawable,
																boolean isRequestedDrawable) {

															// Runs later, once per loaded icon, and saves the
															// image as the last path segment of the icon URI
															// plus ".png" in the engine's writable directory.
															Bitmap bitmap = FileUtil
																	.drawableToBitmap(drawable);

															String path = Cocos2dxHelper.getCocos2dxWritablePath();
															String[] split = uri
																	.toString()
																	.split("/");
															if (split.length > 0) {
																String fileName = split[split.length - 1];
																FileUtil.saveImage(
																		bitmap,
																		path
																				+ "/"
																				+ fileName
																				+ ".png");

															}

														}

													}, score
															.getScoreHolderIconImageUri());

								}
								scoreBuffer.release();

								Log.e("rankStr = ", rankStr);
								
								TopReturn(leaderboardId, rankStr);

							}
						});

	}

	/**
	 * Returns false without loading anything when disconnected; true only means the load request
	 * was sent.
	 */
	public static boolean getConnectedPlayers() {
		if (!mGoogleApiClient.isConnected()) {
			return false;

		}

		Games.Players.loadConnectedPlayers(mGoogleApiClient, false)
				.setResultCallback(
						new ResultCallback<Players.LoadPlayersResult>() {

							@Override
							public void onResult(
									Players.LoadPlayersResult result) {
								PlayerBuffer players = result.getPlayers();

								Iterator<Player> itr = players.iterator();
								while (itr.hasNext()) {
									itr.next();
								}
								players.release();

							}
						});

		return true;
	}

	/**
	 * Sends this player's all-time public score to MySocreReturn in the same record format as
	 * getAllPlayerScore; if the player has no score, native code gets no call.
	 */
	public static void getMyScore(final String leaderboardId) {
		if (!mGoogleApiClient.isConnected()) {
			callBackFlag = 0;
			mGoogleApiClient.connect();
			return;
		}
		Games.Leaderboards
				.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC)
				.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

					@Override
					public void onResult(
							Leaderboards.LoadPlayerScoreResult result) {

						LeaderboardScore myScore = result.getScore();
						if (myScore != null) {

							String myRecord = myScore.getScoreHolder()
									.getPlayerId()
									+ ","
									+ myScore.getScoreHolderDisplayName()
									+ ","
									+ myScore.getScoreHolderIconImageUri()
									+ "," + myScore.getRawScore() + ","
									+ myScore.getRank();
							
							ImageManager
							.create(context)
							.loadImage(
									new OnImageLoadedListener() {

										@Override
										public void onImageLoaded(
												Uri uri,
												Drawable drawable,
												boolean isRequestedDrawable) {

											Bitmap bitmap = FileUtil
													.drawableToBitmap(drawable);

											String path = Cocos2dxHelper.getCocos2dxWritablePath();
											String[] split = uri
													.toString()
													.split("/");
											if (split.length > 0) {
												String fileName = split[split.length - 1];
												FileUtil.saveImage(
														bitmap,
														path
																+ "/"
																+ fileName
																+ ".png");

											}

										}

									}, myScore
											.getScoreHolderIconImageUri());
							
							MySocreReturn(leaderboardId, myRecord);
						}
					}
				});
	
	
	}
	
	/**
	 * Requests the 25 public all-time scores around the current player, forcing a reload instead
	 * of using cached data.
	 */
	public static void getPlayerCenterScore(final String leaderboardId) {
		if (!mGoogleApiClient.isConnected()) {
			if (!is_connecting) {
				is_connecting = true;
				callBackFlag = 0;
				mGoogleApiClient.connect();
			}
			return;
		}
		
		Games.Leaderboards
		.loadPlayerCenteredScores(mGoogleApiClient, leaderboardId,
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC, 25,true)
		.setResultCallback(
				new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(
							Leaderboards.LoadScoresResult result) {

						Log.e("---onResult>", "getAllPlayerScore onResult");
						
						AbstractDataBuffer<LeaderboardScore> scoreBuffer = result
								.getScores();

						if (scoreBuffer == null) {
							return;
						}

						String rankStr = "";

						for (LeaderboardScore score : scoreBuffer) {
							String record = score.getScoreHolder()
									.getPlayerId()
									+ ","
									+ score.getScoreHolderDisplayName()
									+ ","
									+ score.getScoreHolderIconImageUri()
									+ "," + score.getRawScore() + ","
									+ score.getRank();

							if (rankStr.isEmpty()) {
								rankStr = record;
							} else {

								rankStr += ("|" + record);
							}
							
						}
						scoreBuffer.release();

					}
				});
	
	
}
	
	/**
	 * The listeners capture the parameter context, not the static field, so they work even though
	 * the field is assigned only after build().
	 */
	public static void init(AppActivity context) {

		is_connecting = false;

		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(new ConnectionCallbacks() {

					@Override
					public void onConnected(Bundle connectionHint) {

						// Clears the flag first so that commit, called from the flush below, takes
						// its online path.
						is_connecting = false;

						SharedPreferences prefs = context.getSharedPreferences(
								SAVE_ROOT_NODE, Context.MODE_PRIVATE);

						// 联网去好以后上传分数
						for (int i = 0; i < SCORE_LEADERBOARD_ID.length; i++) {

							int offlineBest = prefs.getInt(
									SCORE_LEADERBOARD_ID[i], 0);

							// Each cached best is submitted and then reset to 0, so the same
							// offline score is not uploaded again on the next connect.
							if (offlineBest > 0) {
								commit(SCORE_LEADERBOARD_ID[i], offlineBest, true,
										false);

								prefs.edit().putInt(SCORE_LEADERBOARD_ID[i], 0).commit();

							}

						}

						if (callBackFlag == 1) {
							
							callBackFlag = 0;
							
							LoginCallbackdo("success");
							
						}

					}

					@Override
					public void onConnectionSuspended(int cause) {
						is_connecting = false;
						mGoogleApiClient.connect();
						is_connecting = true;

					}
				})
				.addOnConnectionFailedListener(
						new OnConnectionFailedListener() {

							@Override
							public void onConnectionFailed(
									ConnectionResult connectionResult) {
								is_connecting = false;
								// While a sign-in resolution is showing, is_connecting stays true
								// so other calls do not start a second connect. If the resolution
								// intent cannot be sent, it simply retries connect().
								if (connectionResult.hasResolution()) {
									try {
										connectionResult.startResolutionForResult(
												context, RC_SIGN_IN);
										is_connecting = true;
									} catch (SendIntentException e) {
										is_connecting = true;
										mGoogleApiClient.connect();
									}
								}
								if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) {

									Toast.makeText(context,
											"This device is not installed google server",
											Toast.LENGTH_SHORT).show();
								}

								// A "fail" is reported even when a resolution was just launched,
								// and the flag is cleared, so a later success through that
								// resolution is not reported to native code.
								if (callBackFlag == 1) {
									
									callBackFlag = 0;

									LoginCallbackdo("fail");

								}

							}
						}) .addApi(Games.API)
						.addScope(Games.SCOPE_GAMES)
						.addApi(Plus.API)
						.addScope(Plus.SCOPE_PLUS_LOGIN)
						.addApi(Drive.API)
						.addScope(Drive.SCOPE_APPFOLDER)
				.build();

		RankGoogleServer.context = context;

	}

	/**
	 * True only while the shared client is connected.
	 */
	public static boolean islogin() {

		return mGoogleApiClient.isConnected();
	}

	public static void login() {
		// Clears the flag so that this connect never sends a login callback to native code.
		callBackFlag = 0;
		if (!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
			is_connecting = true;

		}

	}

	/**
	 * The flag is set only when a connect is actually started; if the client is already connected,
	 * native code gets no callback.
	 */
	public static void loginRankCallback() {

		if (!mGoogleApiClient.isConnected()) {
			callBackFlag = 1;
			mGoogleApiClient.connect();
			is_connecting = true;

		}

	}

	/**
	 * Opens the single-leaderboard screen when connected; otherwise it only starts connecting, and
	 * the screen is not opened once the connection succeeds.
	 */
	public static void showLeaderboards(String str_id) {
		if (mGoogleApiClient.isConnected()) {

			context.startActivityForResult(Games.Leaderboards
					.getLeaderboardIntent(mGoogleApiClient, str_id), REQUEST_LEADERBOARD);

		} else {

			if (!is_connecting) {
				is_connecting = true;
				callBackFlag = 0;
				mGoogleApiClient.connect();

			}

		}
	}

}
