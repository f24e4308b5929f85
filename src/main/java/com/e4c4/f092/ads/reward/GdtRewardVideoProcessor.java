/*
 * Shows a GDT rewarded video for one ad content and reports a single outcome to the reward
 * callback. show() resolves the app id and code id from the content and initializes the SDK. Only
 * when initialization succeeds does it create and load a RewardVideoAD, with this object as its
 * listener. From then on the SDK's listener methods drive playback, stats logging and the
 * callback. The rewarded and showed flags limit each instance to one reward and one showAD call.
 */
package com.e4c4.f092.ads.reward;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.commonsdk.utils.Kits;

import java.util.Map;

public class GdtRewardVideoProcessor extends AbstractRewardProcessor implements RewardVideoADListener {

	private static final String TAG = "DirectReward";
	private String appid;
	private String codeid;
	private RewardVideoAD rewardVideoAD;
	private boolean rewarded;
	private boolean showed;

	public GdtRewardVideoProcessor(Activity activity, boolean packup, AdOut adout, AdContent content,
                                   RewardProcessor.RewardCallback rewardCallback) {
		super(activity, packup, adout, content, rewardCallback);
	}

	@Override
	public void dismiss() {
		setAdShowing("REWARDVIDEO", false);
	}

	@Override
	public void show() {
		// Hardware acceleration is enabled on the activity's window, which is the window the video
		// is later shown in.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// The ids are kept in fields because the start, click, close, success and failure logs all
		// reuse them after loading.
		appid = DirectAdSdkManager.appId(adContent);
		codeid = DirectAdSdkManager.codeId(adContent, Kits.getScreenOriention(activity));
		DirectAdSdkManager.initGDT(activity, appid, new DirectAdSdkManager.InitCallback() {
			@Override
			public void onSuccess() {
				loadVideo();
			}

			@Override
			public void onError(String msg) {
				// An init failure is logged as event 10014, while SDK load or play errors arrive
				// in onError and use 10007.
				fail("10014", msg);
			}
		});
	}

	private void loadVideo() {
		rewardVideoAD = new RewardVideoAD(activity, codeid, this, true);
		Log.e(TAG, "gdt reward load, appid:" + appid + ", codeid:" + codeid);
		// The log carries 107, the same brand id that RewardProcessor maps to GdtRewardProcessor.
		LogUtils.adStart(activity, appid, codeid, 107, 6, "");
		rewardVideoAD.loadAD();
	}

	// Both load and cache callbacks lead here; the ad is shown only once.
	private void play() {
		if (!showed && rewardVideoAD != null) {
			showed = true;
			rewardVideoAD.showAD(activity);
		}
	}

	@Override
	public void onADLoad() {
		play();
	}

	@Override
	public void onVideoCached() {
		play();
	}

	@Override
	public void onADShow() {
		setAdShowing("REWARDVIDEO", true);
	}

	@Override
	public void onADExpose() {

	}

	@Override
	public void onADClick() {
		LogUtils.adClick(activity, appid, codeid, 107, 6, "");
	}

	@Override
	public void onVideoComplete() {
		LogUtils.adSuccess(activity, appid, codeid, 107, 6, "");
	}

	@Override
	public void onReward(Map<String, Object> map) {
		// A second reward callback returns here, so success reaches the callback at most once.
		if (rewarded) {
			return;
		}
		rewarded = true;
		// The showing flag is cleared and success is reported before the close event arrives.
		// onADClose then sees rewarded set and does not call closed().
		setAdShowing("REWARDVIDEO", false);
		LogUtils.adSuccess(activity, appid, codeid, 107, 6, "reward");
		rewardCallback.success();
	}

	@Override
	public void onADClose() {
		setAdShowing("REWARDVIDEO", false);
		LogUtils.adClose(activity, appid, codeid, 107, 6, "");
		// A close without a reward calls closed(). Through ChainRewardCallback, this ends the
		// attempt as an error without trying the next ad source.
		if (!rewarded) {
			rewardCallback.closed();
		}
	}

	@Override
	public void onError(AdError adError) {
		fail("10007", "code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
	}

	/**
	 * Every failure clears the showing flag, logs adNone with the event code and calls error().
	 * Behind a ChainRewardCallback, that error marks this content used and moves on to the next
	 * one.
	 */
	private void fail(String event, String msg) {
		Log.e(TAG, "gdt reward fail:" + msg);
		setAdShowing("REWARDVIDEO", false);
		LogUtils.adNone(activity, appid, codeid, 107, 6, event, msg);
		rewardCallback.error();
	}
}
