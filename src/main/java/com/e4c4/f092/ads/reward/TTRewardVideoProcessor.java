/*
 * Shows a TT rewarded video for one ad content and reports a single outcome to the reward
 * callback. show() resolves the ids and initializes the SDK. On success, loadVideo() builds an
 * AdSlot and requests the ad through the shared TTAdNative. When the ad loads, play() attaches an
 * interaction listener that drives logging and the callback, then shows the ad. The rewarded flag
 * keeps success to one call, and fail() is the common error path.
 */
package com.e4c4.f092.ads.reward;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.utils.LogUtils;
import com.umeng.commonsdk.utils.Kits;

public class TTRewardVideoProcessor extends AbstractRewardProcessor {

	private static final String TAG = "DirectReward";
	private String appid;
	private String codeid;
	private TTRewardVideoAd rewardVideoAd;
	private boolean rewarded;

	public TTRewardVideoProcessor(Activity activity, boolean packup, AdOut adout, AdContent content,
			RewardProcessor.RewardCallback rewardCallback) {
		super(activity, packup, adout, content, rewardCallback);
	}

	@Override
	public void dismiss() {
		setAdShowing("REWARDVIDEO", false);
	}

	@Override
	public void show() {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		appid = DirectAdSdkManager.appId(adContent);
		codeid = DirectAdSdkManager.codeId(adContent, Kits.getScreenOriention(activity));
		DirectAdSdkManager.initTT(activity, appid, new DirectAdSdkManager.InitCallback() {
			@Override
			public void onSuccess() {
				loadVideo();
			}

			@Override
			public void onError(String msg) {
				// An init failure is logged as event 10014, while load errors and a missing ad use
				// 10007.
				fail("10014", msg);
			}
		});
	}

	private void loadVideo() {
		// The slot requests the code id chosen in show(), asking for one unit named "reward" at a
		// 1080x1920 image size.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeid)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				// TT's orientation: 1 vertical, 2 horizontal, as the code id chosen in show().
				.setOrientation(Kits.getScreenOriention(activity) == 0 ? 2 : 1)
				.setRewardName("reward")
				.setRewardAmount(1)
				.build();

		Log.e(TAG, "tt reward load, appid:" + appid + ", codeid:" + codeid);
		// The log carries 109, the same brand id that RewardProcessor maps to TTRewardProcessor.
		LogUtils.adStart(activity, appid, codeid, 109, 6, "");
		DirectAdSdkManager.getTTAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String msg) {
				fail("10007", "code:" + code + ",msg:" + msg);
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				// Playback starts as soon as the ad loads. Both cached callbacks are empty, so
				// they trigger nothing.
				rewardVideoAd = ad;
				play();
			}

			@Override
			public void onRewardVideoCached() {
			}

			@Override
			public void onRewardVideoCached(TTRewardVideoAd ad) {
			}
		});
	}

	private void play() {
		// A null ad from the load callback is treated as a load failure.
		if (rewardVideoAd == null) {
			fail("10007", "no reward ad");
			return;
		}
		rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

			@Override
			public void onAdShow() {
				setAdShowing("REWARDVIDEO", true);
			}

			@Override
			public void onAdVideoBarClick() {
				LogUtils.adClick(activity, appid, codeid, 109, 6, "");
			}

			@Override
			public void onAdClose() {
				setAdShowing("REWARDVIDEO", false);
				LogUtils.adClose(activity, appid, codeid, 109, 6, "");
				// A close without a reward calls closed(). Through ChainRewardCallback, this ends
				// the attempt as an error rather than trying the next source.
				if (!rewarded) {
					rewardCallback.closed();
				}
			}

			@Override
			public void onVideoComplete() {
				LogUtils.adSuccess(activity, appid, codeid, 109, 6, "");
			}

			@Override
			public void onVideoError() {
				setAdShowing("REWARDVIDEO", false);
				// A playback error is reported as 10014, which through the chain moves on to the
				// next ad content.
				fail("10014", "video error");
			}

			@Override
			public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
				// A failed verification is ignored rather than reported, so the outcome then comes
				// from onAdClose as a close without reward.
				if (verify) {
					rewardSuccess();
				}
			}

			@Override
			public void onSkippedVideo() {

			}

			@Override
			public void onRewardArrived(boolean success, int rewardType, Bundle extraInfo) {
				// onRewardArrived and onRewardVerify both lead to rewardSuccess, which grants the
				// reward only once.
				if (success) {
					rewardSuccess();
				}
			}
		});
		rewardVideoAd.showRewardVideoAd(activity);
	}

	// Either reward callback may fire; the reward is granted only once.
	private void rewardSuccess() {
		if (rewarded) {
			return;
		}
		rewarded = true;
		// The showing flag is cleared when the reward is granted, and setting rewarded keeps a
		// later close from also reporting closed().
		setAdShowing("REWARDVIDEO", false);
		LogUtils.adSuccess(activity, appid, codeid, 109, 6, "reward");
		rewardCallback.success();
	}

	/**
	 * Every failure clears the showing flag, logs adNone with the event code and calls error().
	 * Behind a ChainRewardCallback, that error marks this content used and tries the next one.
	 */
	private void fail(String event, String msg) {
		Log.e(TAG, "tt reward fail:" + msg);
		setAdShowing("REWARDVIDEO", false);
		LogUtils.adNone(activity, appid, codeid, 109, 6, event, msg);
		rewardCallback.error();
	}
}
