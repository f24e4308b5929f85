/*
 * Picks how a TT reward content is presented and hands the request off to that processor. Types 1
 * and 2 go through TTInterstitialProcessor and every other type goes through
 * TTRewardVideoProcessor. The reward callback is passed along unchanged, so the chosen processor
 * reports the outcome directly.
 */
package com.e4c4.f092.ads.reward;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.util.Log;

import com.e4c4.f092.ads.ADProcessor;
import com.e4c4.f092.ads.interstitial.TTInterstitialProcessor;
import com.e4c4.f092.utils.Global;
import com.umeng.commonsdk.utils.Kits;

public class TTRewardProcessor extends AbstractRewardProcessor {

	public TTRewardProcessor(Activity activity, boolean packup, AdOut adout, AdContent content,
			RewardProcessor.RewardCallback rewardCallback) {
		super(activity, packup, adout, content, rewardCallback);
	}

	@Override
	public void dismiss() {

	}

	@Override
	public void show() {
		int rewardType = adContent.getType();
		Log.e("vivi", "tt rewardType:" + rewardType);
		ADProcessor p;
		// Example: getType() of 1 takes the interstitial branch, while 3 takes the video branch.
		if (rewardType == 1 || rewardType == 2) {
			p = new TTInterstitialProcessor(Global.APP_CONTEXT, activity, Global.handler, adout, adContent,
					Kits.getScreenOriention(activity), rewardCallback);
		} else {
			p = new TTRewardVideoProcessor(activity, next, adout, adContent, rewardCallback);
		}
		p.show();
	}
}
