/*
 * Adds to the base processor the activity, a next flag and the reward callback, and demands show
 * and dismiss from every subclass. onResume and onPause are empty defaults, so a subclass
 * overrides only the lifecycle steps it needs.
 */
package com.e4c4.f092.ads.reward;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;

import com.e4c4.f092.ads.AbstractProcessor;

/**
 * Base of the reward processors: RewardProcessor builds them by reflection with this constructor
 * and forwards the game activity's resume and pause to the one showing.
 */
public abstract class AbstractRewardProcessor extends AbstractProcessor {
	protected Activity activity;
	/**
	 * Holds the constructor's packup argument as given.
	 */
	protected boolean next;
	protected RewardProcessor.RewardCallback rewardCallback;

	public AbstractRewardProcessor(Activity activity, boolean packup, AdOut adout, AdContent adContent,
			RewardProcessor.RewardCallback rewardCallback) {
		super(activity, adout, adContent);
		this.activity = activity;
		this.next = packup;
		this.rewardCallback = rewardCallback;
	}

	@Override
	public abstract void show();

	public abstract void dismiss();

	/**
	 * Empty by default, so forwarding resume to a processor without its own handling does nothing.
	 */
	public void onResume() {
	}

	public void onPause() {
	}
}
