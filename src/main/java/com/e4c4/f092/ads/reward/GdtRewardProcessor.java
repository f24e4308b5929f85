/*
 * Picks how a GDT reward content is presented and hands the request off to that processor. Content
 * types 1 and 2 go through GdtInterstitialProcessor and every other type goes through
 * GdtRewardVideoProcessor. The same reward callback is passed along, so the chosen processor
 * reports the outcome itself and this class adds nothing to it.
 */
package com.e4c4.f092.ads.reward;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.util.Log;

import com.e4c4.f092.ads.ADProcessor;
import com.e4c4.f092.ads.interstitial.GdtInterstitialProcessor;
import com.e4c4.f092.utils.Global;
import com.umeng.commonsdk.utils.Kits;

public class GdtRewardProcessor extends AbstractRewardProcessor {

	public GdtRewardProcessor(Activity activity, boolean packup, AdOut adout, AdContent content,
                              RewardProcessor.RewardCallback rewardCallback) {
		super(activity, packup, adout, content, rewardCallback);
	}

	@Override
	public void dismiss() {

	}

	@Override
	public void show() {
		int rewardType = adContent.getType();
		Log.e("vivi", "gdt rewardType:" + rewardType);
		ADProcessor p;
		// Example: getType() of 2 takes the interstitial branch, while 0 or 3 falls through to the
		// video branch.
		if(rewardType == 1 || rewardType == 2) {
			p = new GdtInterstitialProcessor(Global.APP_CONTEXT, activity, Global.handler,
					adout, adContent, Kits.getScreenOriention(activity), rewardCallback);
		} else {
			p = new GdtRewardVideoProcessor(activity, next, adout, adContent, rewardCallback);
		}
		p.show();
	}

}
