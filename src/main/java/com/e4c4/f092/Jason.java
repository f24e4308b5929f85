/*
 * Tracks the app's activities through the lifecycle callbacks of one shared instance, keeping a
 * list of created activities and a list of resumed ones whose last entry counts as the foreground
 * activity. Activities whose class names match a list of package prefixes are skipped by most
 * steps. For the rest, resuming registers a network receiver, sets up reward and screen helpers
 * and creates one ApplicationADManager per activity. When a stop leaves no foreground process, the
 * next start of a non-excluded activity loads a home splash ad at most once per ten seconds. A
 * network recovery on the "oppo" or "vivo" channel makes the foreground activity's manager retry,
 * at most once per fifteen seconds.
 */
package com.e4c4.f092;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.e4c4.ac8b.EventAdManager;
import com.e4c4.ac8b.HBManager;
import com.e4c4.c1ff.PingSender;
import com.e4c4.f092.ads.ADLoader;
import com.e4c4.f092.ads.banner.AbstractBannerProcessor;
import com.e4c4.f092.ads.reward.RewardProcessor;
import com.e4c4.f092.utils.ChannelConfig;
import com.e4c4.f092.utils.FeedbackManager;
import com.e4c4.f092.utils.Global;
import com.e4c4.f092.utils.ViewUtils;
import com.umeng.commonsdk.utils.Kits;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用监听
 */
public class Jason implements Application.ActivityLifecycleCallbacks {
    public static String TAG = "vivi-opqwt";

    /**
     * Created eagerly, and the private constructor makes a no-argument Handler, which binds to the
     * current thread's Looper, so this class must first be touched on a thread that has one,
     * normally the main thread.
     */
    private static Jason INSTANCE = new Jason();

    /**
     * One ApplicationADManager per activity instance. It is created on the first non-excluded
     * resume or on a network recovery, and removed when the activity is destroyed.
     */
    private static HashMap<Activity, ApplicationADManager> controllers = new HashMap<Activity, ApplicationADManager>();
    /**
     * Set in onActivityStopped to whether no process of the app is foreground, and cleared by the
     * next non-excluded start, which then loads the home splash; it starts false, so the first
     * start after launch loads none.
     */
    private boolean background;

    /**
     * True only while the resumed activity's local class name equals Kits.getOriginalActivityName;
     * onActivityPaused clears it when that same activity pauses.
     */
    private boolean isGameInForeground = false;
    private long _lastHomeSplashShowTime = 0L;  //上次home的splash广告展示的时间
    /**
     * Cool-down in milliseconds: a splash loaded at time t blocks returns up to t+10s, and a
     * return at t+11s loads again.
     */
    private long HOME_SPLASH_SHOW_INTERVAL = 10 * 1000L;

    /**
     * Acts only on an off-to-on change, compared with the state seen on the previous broadcast, so
     * repeated "connected" broadcasts do not trigger recovery again.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean available = isNetworkAvailable(context);
            Log.e(TAG, "networkReceiver-onReceive(), available:" + available + ", last:" + lastNetworkAvailable);
            if (available && !lastNetworkAvailable) {
                onNetworkRecovered(context);
            }
            lastNetworkAvailable = available;
        }
    };
    private static final long NETWORK_RECOVER_RETRY_INTERVAL = 15 * 1000L;
    private boolean lastNetworkAvailable;
    /**
     * Starts at 0, so the first recovery is never throttled; it is set before the activity and
     * channel checks, so a recovery dropped by those checks still starts the 15-second window.
     */
    private long lastNetworkRecoverTime;
    private boolean networkReceiverRegistered;

    /**
     * Activities created and not yet destroyed, excluded ones included; finishAllActivities works
     * through this list.
     */
    private LinkedList<Activity> allActivities = new LinkedList<Activity>();
    /**
     * Filled on resume and by addInLive, emptied on pause; remove drops only the first equal
     * entry.
     */
    private LinkedList<Activity> inLiveActivities = new LinkedList<Activity>();
    private Handler handler;

    public boolean isRunningBackground() {
        return background;
    }

    public boolean isGameRunningBackground() {
        return !isGameInForeground;
    }


    /**
     * Scans the running processes for one marked IMPORTANCE_FOREGROUND whose name equals the
     * activity's application process name; a null or empty process list counts as not foreground.
     */
    @SuppressWarnings("deprecation")
    public boolean isRunningForeground(Activity activity) {

        //判断是否在Home界面
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null || appProcessInfos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(activity.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the most recently added resumed activity, or null when none is resumed.
     */
    public Activity getForegroundActivity() {
        if (inLiveActivities.size() == 0) {
            return null;
        }
        return inLiveActivities.get(inLiveActivities.size() - 1);
    }

    /**
     * Registers once, on the application context so the receiver is not tied to the activity. The
     * baseline state is read first, so the first broadcast is compared with the real state, not
     * with false. If registration throws, the flag stays false and the next resume tries again.
     */
    private void registerNetworkReceiver(Context context) {
        if (networkReceiverRegistered || (context == null)) {
            return;
        }
        context = context.getApplicationContext();
        lastNetworkAvailable = isNetworkAvailable(context);
        try {
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            networkReceiverRegistered = true;
            Log.e(TAG, "registerNetworkReceiver(), lastNetworkAvailable:" + lastNetworkAvailable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for an active network that reports connected; a missing service or any exception
     * gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs only after an off-to-on change. Unlike onActivityResumed, a controller created here is
     * stored without run() being called, so a later resume of that activity finds it and does not
     * call run() either.
     */
    private void onNetworkRecovered(Context context) {
        long now = System.currentTimeMillis();
        // Example: recoveries at 0s and 10s, the second skipped since 10,000 < 15,000; one at 16s
        // goes through.
        if ((now - lastNetworkRecoverTime) < NETWORK_RECOVER_RETRY_INTERVAL) {
            Log.e(TAG, "onNetworkRecovered()-skip, interval:" + (now - lastNetworkRecoverTime));
            return;
        }
        lastNetworkRecoverTime = now;

        Activity activity = getForegroundActivity();
        Log.e(TAG, "onNetworkRecovered(), activity:" + activity);
        if (activity == null) {
            return;
        }
        String channel = Kits.getPackChannel(activity);
        if (!"oppo".equals(channel) && !"vivo".equals(channel)) {
            return;
        }
        ApplicationADManager controller = controllers.get(activity);
        if (controller == null) {
            controller = new ApplicationADManager(handler, activity);
            controllers.put(activity, controller);
        }
        controller.retryWhenNetworkAvailable();
    }

    /**
     * RewardManager is found by reflection and any failure is ignored, so HBManager and
     * EventAdManager still get the activity when that class is absent.
     */
    private static void initReward(Activity activity){
        try {
            Class<?> clsRM = Class.forName("com.e4c4.ac8b.RewardManager");
            Method set = clsRM.getMethod("setAct", Activity.class);
            set.invoke(null, activity);
        } catch (Exception e) {
        }
        HBManager.setAct(activity);
        EventAdManager.setAct(activity);
    }

    private Jason() {
        handler = new Handler();
    }

    public static Jason getInstance() {
        return INSTANCE;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 渠道信息为空时重新初始化
        if (Global.PACK_CHANNEL == null) {
            Log.e("vivi", "!!!! Global.CHANNE为null，重新读取，不然会崩溃！");
            Global.init(activity);
        }
        // Added before the exclusion check, so excluded activities are also finished by
        // finishAllActivities.
        allActivities.add(activity);

        String activityName = activity.getClass().getName();
        Log.e(TAG, "Jason-onActivityCreated(), activityName: "  + activityName);
        // Matched with startsWith; unlike the lists in onActivityStarted and onActivityResumed,
        // this one also holds "com.vivo".
        String noFeedbackActCls[] = new String[]{"com.e4c4.","com.qq","com.opos","com.miui","com.mi.","com.xiaomi","com.bytedance","com.ss","com.nearme", "com.oppo", "com.heytap", "com.vivo"};
        for (String cls : noFeedbackActCls) {
            if (activityName.startsWith(cls)) {
                Log.e(TAG, "Jason-onActivityCreated()-return");
                return;
            }
        }

        ChannelConfig conf = ChannelConfig.getInstance(activity);
        Log.e(TAG, "Jason-onActivityCreated(), Kits.isAtmStandardPkg(activity): " + conf.isAtmStandardPkg());
        if ("UNION".equals(Kits.getPkType(activity))){
            //联运包不显示悬浮窗
            Log.e("ttt", "is UNION,don't show floatView!");
            return;
        }
        // On the atmob channel the feedback view appears only when the package is standard and its
        // float-view flag is on; one false value is enough to skip it.
        if ("atmob".equals(Global.PACK_CHANNEL) && !(conf.isAtmStandardPkg() && conf.isAtmShowFloatView())){
            //atmob 非标包或未开启悬浮窗时不显示
            Log.e("ttt", "is atmob standard or flag = false, don't show floatView!");
            return;
        }
        Log.e("vivi", "cha: "+Global.PACK_CHANNEL + ", act: " + activity);
        FeedbackManager.showFeedback(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.e(TAG, "Jason-onActivityStarted(), background: "  + background);
        String activityName = activity.getClass().getName();
        Log.e(TAG, "Jason-onActivityStarted(), activityName: "  + activityName);
        String noShowSplashActCls[] = new String[]{"com.e4c4.","com.qq","com.opos","com.miui","com.mi.","com.xiaomi","com.bytedance","com.ss","com.nearme", "com.oppo", "com.heytap",};
        for (String cls : noShowSplashActCls) {
            if (activityName.startsWith(cls)) {
                Log.e(TAG, "Jason-onActivityStarted()-return");
                return;
            }
        }

        // The check and clear of background happen together under the lock, so one return to the
        // foreground loads the splash and pings only once.
        synchronized (this) {
            if (background) {
                background = false;
                loadHomeSplash(activity);
                // A ping skipped earlier (no network) is retried when the app is back in front.
                PingSender.pingOncePerDay(activity);
            }
        }
    }

    /**
     * Blocked when hot splash is off or ApplicationADManager.AVOID is set. The time is recorded
     * before loading, so a load that fails still starts the cool-down. The 7 passed here is the
     * same value HomeSplashADCallback gives to Kits.decideAdContent.
     */
    private void loadHomeSplash(Activity activity){
        Log.e(TAG, "Jason-loadHomeSplash(), activity: "  + activity);
        ChannelConfig conf = ChannelConfig.getInstance(activity);
        boolean isActiveHotSplash = conf.isActiveHotSplash();
        Log.e(TAG, "Jason-loadSplash(), isActiveHotSplash: "  + isActiveHotSplash + ", ApplicationADManager.AVOID: " + ApplicationADManager.AVOID);
        if (!isActiveHotSplash || ApplicationADManager.AVOID) {
            return;
        }
        long interval = System.currentTimeMillis() - _lastHomeSplashShowTime;
        Log.e(TAG, "Jason-_lastHomeSplashShowTime:" + _lastHomeSplashShowTime + ", interval: "  + interval);
        // A zero time means none was loaded yet, so the first call is never blocked whatever the
        // interval.
        if (_lastHomeSplashShowTime > 0 && interval <= HOME_SPLASH_SHOW_INTERVAL) {
            Log.e(TAG, "home-spl冷却中，不展示！");
            return;
        }

        _lastHomeSplashShowTime = System.currentTimeMillis();

        ADLoader.load(activity, 7, new HomeSplashADCallback(activity));
    }

    public void addInLive(Activity act) {
        inLiveActivities.add(act);
    }

    /**
     * The game flag and inLiveActivities are updated before the exclusion check, so an excluded
     * activity can become the foreground activity that onNetworkRecovered uses.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Log.e(TAG, "onActivityResumed(), a:" + activity.getLocalClassName() + ", b:"+Kits.getOriginalActivityName(activity));
        isGameInForeground = activity.getLocalClassName().equals(Kits.getOriginalActivityName(activity));
        Log.e(TAG, "赋值isGameInForeground = " + isGameInForeground);
        inLiveActivities.add(activity);
        Log.e(TAG, "r:" + activity.getLocalClassName());

        // Most prefixes here are matched with contains and a few with startsWith, so this
        // exclusion does not match the startsWith-only lists in the other callbacks.
        if (activity.getClass().getName().contains("com.e4c4.")
                || activity.getClass().getName().startsWith("com.opos")
                || activity.getClass().getName().contains("com.qq")
                || activity.getClass().getName().startsWith("com.nearme")
                || activity.getClass().getName().startsWith("com.oppo")
                || activity.getClass().getName().startsWith("com.heytap")
                || activity.getClass().getName().contains("com.miui")
                || activity.getClass().getName().contains("com.mi.")
                || activity.getClass().getName().contains("com.xiaomi")
                || activity.getClass().getName().contains("com.bytedance")
                || activity.getClass().getName().contains("com.ss")
        ) {
        } else {
            registerNetworkReceiver(activity);
            initReward(activity);
            ViewUtils.initScreenScale(activity);

            // One controller per activity instance, created and run on its first non-excluded
            // resume and reused on later ones.
            ApplicationADManager controller = controllers.get(activity);
            if (controller == null) {
                controller = new ApplicationADManager(handler, activity);
                controller.run();
                controllers.put(activity, controller);
            }

            String pkChannel = Kits.getPackChannel(activity);
            // Pairs with RewardProcessor.pause in onActivityPaused for the same vivo
            // UnityPlayerActivity case.
            if (pkChannel != null && pkChannel.equals("vivo") && activity.getClass().getName().contains("UnityPlayerActivity")) {
                RewardProcessor.resume();
            }
            try {
                // Every non-excluded resume resumes the shared banner processor; an exception is
                // printed and does not stop the callback.
                if (AbstractBannerProcessor.PROCESSOR != null) {
                    AbstractBannerProcessor.PROCESSOR.onResume();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause handling has no exclusion list, so every activity is removed from inLiveActivities
        // here.
        if (activity.getLocalClassName().equals(Kits.getOriginalActivityName(activity))) {
            Log.e(TAG, "OriginalActivity-Pause");
            isGameInForeground=false;
            Log.e(TAG, "赋值isGameInForeground = " + isGameInForeground);
        }

        inLiveActivities.remove(activity);
        Log.e(TAG, "p:" + activity.getLocalClassName());

        String packChannel = Kits.getPackChannel(activity);
        if ("oppo".equals(packChannel)) {
        }
        else if ("vivo".equals(packChannel)) {
        }
        if (packChannel != null && packChannel.equals("vivo") && activity.getClass().getName().contains("UnityPlayerActivity")) {
            RewardProcessor.pause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Computed on every stop: if another of the app's activities keeps its process foreground,
        // background stays false and no splash follows.
        background = !isRunningForeground(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        allActivities.remove(activity);
        // Dropping the map entry lets the destroyed activity be collected; inLiveActivities is not
        // touched here and relies on the earlier pause.
        controllers.remove(activity);
        Log.e(TAG, "d:" + activity.getLocalClassName());
    }

    /**
     * Finishes and removes each activity that is not already finishing; those already finishing
     * are skipped by the loop but removed by the final clear, so the list is always empty
     * afterward.
     */
    public void finishAllActivities(){
        Log.e(TAG, "Jason-finishAllActivities(), allActivities.size(): "  + allActivities.size());

        // finish Activities
        for (final Iterator<Activity> ptr = allActivities.iterator(); ptr.hasNext();) {
            Activity act = ptr.next();
            if (act != null && !act.isFinishing()) {
                Log.e(TAG, "结束并移除activity: " + act.getLocalClassName());
                act.finish();
                ptr.remove();
            }
        }
        allActivities.clear();
    }

    /**
     * Holds the activity that started the load, used to look up its controller or to start the
     * next screen.
     */
    private static class HomeSplashADCallback implements ADLoader.ADCallback {
        private Activity activity;

        public HomeSplashADCallback(Activity activity) {
            this.activity = activity;
        }

        /**
         * Only logs: nothing is retried, and the cool-down set in loadHomeSplash still holds.
         */
        @Override
        public void onError() {
        	Log.e("vivi", "Jason-HomeSplashADCallback-onError()");
        }

        /**
         * A null result, an empty ad list or no content chosen by Kits.decideAdContent ends here
         * without showing anything.
         */
        @Override
        public void onLoaded(AdOut out) {
        	Log.e("vivi", "Jason-HomeSplashADCallback-onLoaded()-out: "+out);
            if (out == null) {
                Log.e("vivi", "out == null,  return!!");
                return;
            }
            List<AdContent> ads = out.getAds();
            if (ads == null || ads.size() == 0) {
                Log.e("vivi", "ads == null || ads.size() == 0,  return!!");
                return;
            }

            AdContent adContent = Kits.decideAdContent(out, 7);
            if (adContent == null) {
                Log.e("vivi", "adContent == null,  return!!");
                return;
            }
            Log.e("vivi", "dl:" + adContent.getDelay());
            // Content with a delay of exactly 1000 goes to the activity's controller as an
            // interstitial and never starts de8240ce834.
            if (adContent.getDelay() == 1000) {
                Log.e("vivi", "adContent.getDelay() == 1000,  return!!");

                // The controller is registered in onActivityResumed; an activity not yet resumed,
                // or excluded there, has none and shows no interstitial.
                ApplicationADManager controller = controllers.get(activity);
                if (controller != null) {
                    controller.showInterstitial(out);
                }
                return;
            }


                // Any other delay opens de8240ce834 with the result, the chosen content and "home"
                // set to true.
                Intent intent = new Intent(activity, de8240ce834.class);
                intent.putExtra("ad", out);
                intent.putExtra("adcontent", adContent);
                intent.putExtra("home", true);
                Log.e("vivi", "SDKActivity: activity.startActivity(intent);");
                activity.startActivity(intent);

        }
    }
}
