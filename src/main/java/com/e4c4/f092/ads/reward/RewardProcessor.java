/*
 * Entry point for reward ads. Each showX method passes a request code to show(), which throttles
 * repeat requests, wraps the caller's controller in a SimpleRewardCallback and loads an AdOut
 * through ADLoader. showNextReward then takes contents one at a time from Kits.nextAdContent, maps
 * each brand id to a processor class and creates that class by reflection. It wraps the callback
 * in a ChainRewardCallback, so that an error marks the content used and tries the next one. NOW
 * holds the processor last shown, so that resume() and pause() can forward to it.
 */
package com.e4c4.f092.ads.reward;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import com.e4c4.f092.ads.ADLoader;
import com.umeng.commonsdk.utils.Kits;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class RewardProcessor {
	/**
	 * NOW is assigned only in showNextReward, just before a processor's show(). Each step of the
	 * chain overwrites it.
	 */
	private static AbstractRewardProcessor NOW;
	/**
	 * lastTime starts at 0, so the first request always passes the one-second check.
	 */
	private static long lastTime = 0;

	/**
	 * Throwable is caught so that a failing processor can never throw out of this lifecycle
	 * forwarding.
	 */
	public static void resume() {
		try {
			AbstractRewardProcessor processor = NOW;
			if (processor != null) {
				processor.onResume();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void pause() {
		try {
			AbstractRewardProcessor processor = NOW;
			if (processor != null) {
				processor.onPause();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// When this package is installed, ads are skipped and the reward is granted directly.
	private static boolean isDebug(Activity activity) {
		// getPackageInfo throws when the package is absent, and the catch turns that into false.
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo("com.a.bb.l", 0);
			boolean a = info != null;
			Log.e("REW", "a:" + (a));
			return a;
		} catch (Exception e) {
			Log.e("REW", "ndddd");
			return false;
		}
	}

	/**
	 * The public entry points differ only in the request code, which show() passes to
	 * ADLoader.load and later to Kits.nextAdContent.
	 */
	public static void showV(Activity activity, Object rewardController) {
		show(activity, 6, rewardController);
	}

	public static void showVH(Activity activity, Object rewardController) {
		show(activity, 12, rewardController);
	}

	public static void showI(Activity activity, Object rewardController) {
		show(activity, 5, rewardController);
	}

	public static void showIV(Activity activity, Object rewardController) {
		show(activity, 21, rewardController);
	}

	public static void showIH(Activity activity, Object rewardController) {
		show(activity, 11, rewardController);
	}

	private static void show(final Activity activity, final int code, final Object controller) {

		// Example: if the last request was at 10000 ms, one at 10600 gives 600 < 1000 and is
		// dropped, while one at 11000 is accepted.
		long now = System.currentTimeMillis();
		// Ignore requests that come within a second of the previous one.
		if (now - lastTime < 1000L) {
			// A dropped request returns without calling the controller at all.
			Log.e("TTT", "get reward too fast no return");
			return;
		}
		Log.e("vivi", "code " + code);

		final SimpleRewardCallback rewardCallback = new SimpleRewardCallback(controller);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});

		if (isDebug(activity)) {
			new Thread() {

				@Override
				public void run() {
					try {
						// The wait runs on a background thread so the UI thread is not blocked.
						// Success is then posted back to the UI thread.
						Thread.sleep(2500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(activity, "测试激励成功！", Toast.LENGTH_LONG).show();
							rewardCallback.success();
						}
					});
				}
			}.start();
		} else {
			ADLoader.load(activity, code, new ADLoader.ADCallback() {

				@Override
				public void onLoaded(AdOut result) {
					doOnloaded(activity, code, result, rewardCallback);
				}

				@Override
				public void onError() {
					// A load failure goes straight to the controller's error, since no content
					// exists yet to chain through.
					rewardCallback.error();
				}
			});
		}
		// lastTime is set once a request has started, not when it completes, on both the debug
		// path and the ad path.
		lastTime = System.currentTimeMillis();
	}

	private static void doOnloaded(Activity activity, int code, AdOut out, SimpleRewardCallback rewardCallback) {
		showNextReward(activity, code, out, rewardCallback);
	}

	/**
	 * Both an empty result and an exhausted content list end with error() on the callback passed
	 * in.
	 */
	private static void showNextReward(final Activity activity, final int code, final AdOut out,
                                       final RewardCallback rewardCallback) {
		if (out == null) {
			Log.e("VIVI", "ad list empty2");
			rewardCallback.error();
			return;
		}
		List<AdContent> list = out.getAds();
		if (list == null || list.size() == 0) {
			Log.e("VIVI", "ad list empty1");
			rewardCallback.error();
			return;
		}

		// Content selection and processor creation run on the UI thread. Retries from
		// ChainRewardCallback arrive here too, so they are also posted there.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A null content means no candidate is left, so the original callback gets the
				// error.
				AdContent adContent = Kits.nextAdContent(out, code);
				if (adContent == null) {
					rewardCallback.error();
					return;
				}
				int brandid = (int) adContent.getBrandId();
				Log.i("vivi", "reward next brandid:" + brandid + ", cld:" + adContent.getCld());

				String pname = getRewardProcessorName(brandid);
				// A brand with no mapped class is marked used and skipped, and the next content is
				// tried at once.
				if (pname == null) {
					adContent.setUsed(true);
					showNextReward(activity, code, out, rewardCallback);
					return;
				}
				pname = "com.e4c4.f092.ads.reward." + pname;
				// The chain wraps the original callback rather than an earlier chain, so the
				// wrappers never nest.
				RewardCallback newCallback = new ChainRewardCallback(activity, code, out, adContent, rewardCallback);
				AbstractRewardProcessor processor = createRewardProcessor(pname, activity, out,
						adContent, newCallback);
				Log.e("TTT", "processorprocessor:" + processor);
				if (processor != null) {
					// NOW is set before show(), so a pause or resume during loading already
					// reaches this processor.
					NOW = processor;
					processor.show();
				} else {
					adContent.setUsed(true);
					showNextReward(activity, code, out, rewardCallback);
				}
			}
		});
	}

	/**
	 * Example: brand 107 gives GdtRewardProcessor and 109 gives TTRewardProcessor. An unlisted
	 * brand such as 6 gives null and that content is skipped.
	 */
	private static String getRewardProcessorName(int brand) {
		String pname = null;
		switch (brand) {
			case 3:
				pname = "F399RewardProcessor";
				break;
			case 2:
				pname = "VivoRewardProcessor";
				break;
			case 4:
				pname = "HuaweiRewardProcessor";
				break;
			case 1:
				pname = "OppoRewardProcessor";
				break;
			case 5:
				pname = "XiaomiRewardProcessor";
				break;
			case 107:
				pname = "GdtRewardProcessor";
				break;
			case 7:
				pname = "AtmobRewardProcessor";
				break;
			case 109:
				pname = "TTRewardProcessor";
				break;
			default:
				break;
		}
		return pname;
	}

	/**
	 * The class must have a public constructor taking exactly (Activity, boolean, AdOut,
	 * AdContent, RewardCallback), and packup is always passed as false. Any reflective failure,
	 * including an exception thrown inside the constructor, returns null, and the caller then
	 * skips that content.
	 */
	private static AbstractRewardProcessor createRewardProcessor(String pname, Activity activity, AdOut out,
                                                                 AdContent content, RewardCallback callback) {
		try {
			Class<?> clazz = Class.forName(pname);
			if (clazz == null) {
				return null;
			}
			Constructor<?> ctor = clazz.getConstructor(Activity.class, boolean.class, AdOut.class, AdContent.class,
					RewardCallback.class);
			return (AbstractRewardProcessor) ctor.newInstance(activity, false, out, content, callback);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface RewardCallback {
		void success();

		void error();

		// The user closed the ad before its reward: the attempt ends with no reward.
		default void closed() {
			error();
		}
	}

	// On error, marks the current ad content as failed and moves on to the next one.
	private static class ChainRewardCallback implements RewardCallback {
		private final Activity activity;
		private final AdOut out;
		private final AdContent adContent;
		private final int code;
		private final RewardCallback target;
		/**
		 * Once the first outcome is recorded, later outcomes are ignored. For example, an error
		 * reported after a success does not start another ad source.
		 */
		private boolean finished;

		public ChainRewardCallback(Activity activity, int code, AdOut out, AdContent adContent, RewardCallback target) {
			this.activity = activity;
			this.code = code;
			this.out = out;
			this.adContent = adContent;
			this.target = target;
		}

		@Override
		public void error() {
			if (finished) {
				return;
			}
			finished = true;
			// The content is marked used before recursing, so that showNextReward is called again
			// only after this content has been flagged.
			adContent.setUsed(true);
			showNextReward(activity, code, out, target);
		}

		// A close is the user's choice, not a failure of this source: no next source is tried.
		@Override
		public void closed() {
			if (finished) {
				return;
			}
			finished = true;
			target.error();
		}

		@Override
		public void success() {
			if (finished) {
				return;
			}
			finished = true;
			target.success();
		}
	}

	/**
	 * Forwards outcomes to the controller by looking up its success or error method reflectively.
	 * If the controller is not of that class, invoke throws and the exception is only printed.
	 * closed() uses the interface default, which calls error().
	 */
	private static class SimpleRewardCallback implements RewardCallback {
		private Object controller;

		public SimpleRewardCallback(Object controller) {
			this.controller = controller;
		}

		@Override
		public void success() {
			try {
				Class<?> clazz = Class.forName("com.e4c4.ac8b.RewardController");
				Method m = clazz.getMethod("success");
				m.invoke(controller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error() {
			try {
				Class<?> clazz = Class.forName("com.e4c4.ac8b.RewardController");
				Method m = clazz.getMethod("error");
				m.invoke(controller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
