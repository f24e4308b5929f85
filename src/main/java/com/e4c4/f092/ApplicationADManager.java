/*
 * Runs three repeating ad chains: banner, interstitial and, when the pack channel is "vivo", a
 * float icon. Each chain asks ADLoader for an AdOut of one numeric kind, schedules its own next
 * step on the shared Handler, then picks one AdContent and shows it. The processor that shows it
 * is chosen by brand id and style, its class name is built from a package prefix, and it is built
 * by reflection against a fixed constructor signature. Per-chain delay, limit and count fields
 * carry state between steps, and each loaded AdOut overwrites the delay and limit. Call run() once
 * to start the chains; retryWhenNetworkAvailable starts them again at most once per 15 seconds.
 */
package com.e4c4.f092;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.e4c4.f092.ads.ADLoader;
import com.e4c4.f092.ads.ADProcessor;
import com.e4c4.f092.ads.AbstractProcessor;
import com.e4c4.f092.ads.banner.AbstractBannerProcessor;
import com.e4c4.f092.ads.floatad.AbstractFloatIconProcessor;
import com.e4c4.f092.ads.reward.RewardProcessor;
import com.e4c4.f092.utils.AdStatusManager;
import com.e4c4.f092.utils.ChannelConfig;
import com.e4c4.f092.utils.Global;
import com.umeng.commonsdk.utils.Kits;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;

public class ApplicationADManager {
    public static boolean AVOID = false;
    private static final String TAG = "ADManager-vivi";
    /**
     * Minimum gap in milliseconds between two accepted retryWhenNetworkAvailable calls; a call
     * 10000 ms after the last accepted one is skipped, and a call 16000 ms after it goes through.
     */
    private static final long NETWORK_RECOVER_RETRY_INTERVAL = 15000;

    /**
     * Every delayed reload and every processor.show() call is posted to this one handler, so all
     * three chains queue on the same looper.
     */
    private Handler handler;
    private Activity activity;
    /**
     * Each delay and limit pair holds the values from the last AdOut loaded for that chain; they
     * stay zero until the first load, and the background-skip paths substitute a default delay
     * while they are zero.
     */
    private long banner_delay;
    private long banner_limit;
    private long inte_delay;
    private long inte_limit;
    private long floaticon_delay;
    private long floaticon_limit;
    /**
     * Shows attempted so far per chain, compared with the matching limit before the next step is
     * scheduled; they only grow and are never reset.
     */
    private long bannerCount;
    private long inteCount;
    private long floatIconAdCount;
    /**
     * Time in ms of the last accepted network retry; starting at zero means the first call always
     * passes the 15000 ms check.
     */
    private long lastNetworkRetryTime = 0;

    /**
     * Read once here; it decides whether the float icon chain is started, while loadBanner keeps
     * its own fresh copy in CHANNEL.
     */
    private String packChannel;

    /**
     * The activity is kept for the manager's lifetime and every load step checks isDestroyed on it
     * before doing any work.
     */
    public ApplicationADManager(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
        this.packChannel = Kits.getPackChannel(activity);
    }

    /**
     * Gives up silently while the game runs in the background, then takes one kind-3 AdContent
     * from the AdOut; an empty list or a null pick ends the call without showing anything.
     */
    public void showInterstitial(AdOut out) {
        Log.e(TAG,"ApplicationADManager-showInterstitial()，" + " isGameRunningBackground() " + Jason.getInstance().isGameRunningBackground());
        if (Jason.getInstance().isGameRunningBackground()) {
            Log.e(TAG, "应用处于后台状态，或广告展示中,开启下一次延迟！");
            return;
        }

        if (out != null) {
            List<AdContent> ads = out.getAds();
            if (ads != null && ads.size() > 0) {
                // Kind 3 is the same kind loadInte passes to ADLoader.load, so the content is
                // drawn from the list that chain asked for.
                AdContent adContent = Kits.nextAdContent(out, 3);
                if (adContent == null) {
                    return;
                }

                // The processor is built right away, but show() is posted, so it runs after the
                // current callback returns and on the handler's looper.
                ADProcessor processor = getInterstitialProcessor(activity, handler, out, adContent);
                if (processor != null) {
                    handler.post(new Runnable() {
                         @Override
                         public void run() {
                             processor.show();
                         }
                     });
                }
            }
        }
    }
    /**
     * Same flow as showInterstitial, but when CHANNEL is "oppo" the background check is skipped,
     * so oppo banners are shown even while the game is in the background; CHANNEL is always set
     * here because loadBanner assigns it before loading.
     */
    private void showBanner(AdOut out) {
        Log.e(TAG,"ApplicationADManager-showBanner()，" + " isGameRunningBackground() " + Jason.getInstance().isGameRunningBackground());
        if (!CHANNEL.equals("oppo")&&Jason.getInstance().isGameRunningBackground()) {
            Log.e(TAG, "应用处于后台状态，或广告展示中,开启下一次延迟！");
            return;
        }
        if (out != null) {
            List<AdContent> ads = out.getAds();
            if (ads != null && ads.size() > 0) {
                AdContent adContent = Kits.nextAdContent(out, 2);
                if (adContent == null) {
                    return;
                }

                // Type 1 is passed through as the first constructor argument of the banner
                // processor.
                AbstractBannerProcessor processor = getBannerProcessor(1, activity, handler, out, adContent);
                if (processor != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            processor.show();
                        }
                    });
                }
            }
        }
    }
    /**
     * Unlike the other two show methods, this picks content with Kits.decideAdContent for kind 20
     * and passes the pick straight to the processor lookup.
     */
    private void showFloatIconAd(AdOut out) {
        Log.e(TAG,"ApplicationADManager-showFloatIconAd()，" + " isGameRunningBackground() " + Jason.getInstance().isGameRunningBackground());
        if (Jason.getInstance().isGameRunningBackground()) {
            Log.e(TAG, "应用处于后台状态，或广告展示中,开启下一次延迟！");
            return;
        }
        if (out != null) {
            List<AdContent> ads = out.getAds();
            if (ads != null && ads.size() > 0) {
                AdContent adContent = Kits.decideAdContent(out, 20);
                AbstractFloatIconProcessor processor = getFloatIconAdProcessor(1, activity, handler, out, adContent);
                if (processor != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            processor.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps brand id and style to a processor class name and builds it. Brands 1, 2, 4 and 5 choose
     * the NT variant for style 0 and the plain one otherwise; brands 3, 109 and 107 ignore style.
     * For example, brand 2 with style 0 gives
     * com.e4c4.f092.ads.interstitial.VivoNTInterstitialProcessor. Any other brand id returns null,
     * which callers treat as nothing to show.
     */
    public static ADProcessor getInterstitialProcessor(Activity activity, Handler handler, AdOut out, AdContent adContent) {
        Log.d("vivi", "getInterstitialProcessor(), iter type: " + adContent.getStyle());
        boolean isInterVideo = false;
        String processorName = null;
        switch ((int)adContent.getBrandId()) {
            case 1:
                if(adContent.getStyle() == 0){
                    processorName = "OppoNTInterstitialProcessor";
                }else{
                    processorName = "OppoInterstitialProcessor";
                }
                break;
            case 2:
                if(adContent.getStyle() == 0){
                    processorName = "VivoNTInterstitialProcessor";
                }else{
                    processorName = "VivoInterstitialProcessor";
                }

                break;
            case 4:
                if(adContent.getStyle() == 0){
                    processorName = "HuaweiNTInterstitialProcessor";
                }else{
                    processorName = "HuaweiInterstitialProcessor";
                }
                break;
            case 5:
                if(adContent.getStyle() == 0){
                    processorName = "XiaomiNTInterstitialProcessor";
                }else{
                    processorName = "XiaomiInterstitialProcessor";
                }
                break;
            case 3:
                processorName = "F399InterstitialProcessor";
                break;
            case 109:
                processorName = "TTInterstitialProcessor";
                break;
            case 107: // 广点通
                processorName = "GdtInterstitialProcessor";
                break;
            case 7:
                // Brand 7 has three styles: 2 gives the NT processor, 6 gives the video processor,
                // and anything else the plain one.
                if(adContent.getStyle() == 2){
                    processorName = "AtmobNTInterstitialProcessor";
                }else if(adContent.getStyle() == 6){
                    processorName = "AtmobInterstitialVideoProcessor";
                    // Brand 7 with style 6 is the only case that is built through the video
                    // constructor instead of the plain one.
                    isInterVideo= true;
                } else{
                    processorName = "AtmobInterstitialProcessor";
                }
                break;

            default:break;
        }

        if (processorName == null) {
            return null;
        }

        processorName = "com.e4c4.f092.ads.interstitial." + processorName;
        if (isInterVideo) {
            return createInterstitialVideoProcessor(processorName, activity, out, adContent);
        }
        // The screen orientation is read now, when the processor is built, not when it is shown.
        return createInterstitialProcessor(processorName, activity, handler, out, adContent, Kits.getScreenOriention(activity));
    }

    /**
     * Needs a public constructor taking (Context, Activity, Handler, AdOut, AdContent, int). Any
     * failure, such as a missing class, a different constructor, an exception in the constructor
     * or a failed cast, is caught as Throwable, printed, and turned into null.
     */
    private static AbstractProcessor createInterstitialProcessor(String processName, Activity activity, Handler handler, AdOut out, AdContent adContent, int oriention) {
        try {
            Class clazz = Class.forName(processName);
            if (clazz == null) {
                return null;
            }
            Constructor constructor = clazz.getConstructor(Context.class,
                                                           Activity.class,
                                                           Handler.class,
                                                           AdOut.class,
                                                           AdContent.class,
                                                           int.class);
            // Global.APP_CONTEXT fills the Context parameter. The orientation passed in comes from
            // Kits.getScreenOriention at lookup time.
            return (AbstractProcessor)constructor.newInstance(Global.APP_CONTEXT, activity, handler, out, adContent, oriention);
        } catch(Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The video constructor takes (Activity, boolean, AdOut, AdContent, RewardCallback) and is
     * given false and a null callback; no Handler or orientation reaches it. Failures become null
     * as in createInterstitialProcessor.
     */
    private static ADProcessor createInterstitialVideoProcessor(String processName, Activity activity, AdOut out, AdContent adContent) {
        try {
            Class clazz = Class.forName(processName);
            if (clazz == null) {
                return null;
            }
            Constructor constructor = clazz.getConstructor(Activity.class, boolean.class, AdOut.class, AdContent.class, RewardProcessor.RewardCallback.class);
            return (ADProcessor)constructor.newInstance(activity, false, out, adContent, null);
        } catch(Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Only brands 1, 2, 3, 4 and 7 have float icon processors and style plays no part; for example
     * brand 7 gives com.e4c4.f092.ads.floatad.AtmobFloatIconProcessor. Any other brand returns
     * null.
     */
    public static AbstractFloatIconProcessor getFloatIconAdProcessor(int type, Activity activity, Handler handler,
                                                                     AdOut out, AdContent adContent) {
        String processorName = null;
        switch ((int)adContent.getBrandId()) {
            case 2:
                processorName = "VivoFloatIconProcessor";
                break;
            case 3:
                processorName = "F399FloatIconProcessor";
                break;
            case 4:
                processorName = "HuaweiFloatIconProcessor";
                break;
            case 7:
                processorName = "AtmobFloatIconProcessor";
                break;
            case 1:    //OPPO
                processorName = "OppoFloatIconProcessor";
                break;

            default:break;
        }

        if (processorName == null) {
            return null;
        }

        processorName = "com.e4c4.f092.ads.floatad." + processorName;
        Log.e("FIFI", "f:" + type);
        return createFloatIconAdProcessor(processorName, type, activity, handler, out, adContent);
    }

    private static AbstractFloatIconProcessor createFloatIconAdProcessor(String processName, int type, Activity activity, Handler handler, AdOut out, AdContent adContent) {
        try {
            Class clazz = Class.forName(processName);
            if (clazz == null) {
                return null;
            }
            // Same argument order as the banner constructor: type first, then Context, Activity,
            // Handler, AdOut, AdContent and orientation.
            Constructor constructor = clazz.getConstructor(int.class, Context.class, Activity.class, Handler.class, AdOut.class, AdContent.class, int.class);

            return (AbstractFloatIconProcessor)constructor.newInstance(type, Global.APP_CONTEXT, activity, handler, out, adContent, Kits.getScreenOriention(activity));
        } catch(Throwable ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Picks a banner processor by brand and, for brands 1, 2 and 7, by style. Oppo (brand 1) has
     * three: style 0 is native, style 2 is the advance native one, and any other style is plain,
     * so brand 1 with style 2 gives com.e4c4.f092.ads.banner.OppoNativeAdVanceBannerProcessor.
     * Unknown brands return null.
     */
    public static AbstractBannerProcessor getBannerProcessor(int type, Activity activity, Handler handler,
                                                             AdOut out, AdContent adContent) {
        String processorName = null;
        switch ((int)adContent.getBrandId()) {
            case 2:
                if(adContent.getStyle() == 0){
                    processorName = "VivoNativeBannerProcessor";
                }else{
                    processorName = "VivoBannerProcessor";
                }
                break;
            case 3:
                processorName = "F399BannerProcessor";
                break;
            case 4:
                processorName = "HuaweiBannerProcessor";
                break;
            case 109:
                processorName = "TTBannerProcessor";
                break;
            case 107: // 广点通
                processorName = "GdtBannerProcessor";
                break;
            case 5: // 小米
                processorName = "XiaomiBannerProcessor";
                break;
            case 7:
                if(adContent.getStyle() == 0){
                    processorName = "AtmobNTBannerProcessor";
                }else{
                    processorName = "AtmobBannerProcessor";
                }
                break;
            case 1: //OPPO
                if(adContent.getStyle() == 0){
                    processorName = "OppoNativeBannerProcessor";
                }else if(adContent.getStyle() == 2){
                    processorName = "OppoNativeAdVanceBannerProcessor";
                } else{
                    processorName = "OppoBannerProcessor";
                }
                break;
            default:break;
        }

        if (processorName == null) {
            return null;
        }

        processorName = "com.e4c4.f092.ads.banner." + processorName;
        Log.e("FIFI", "f:" + type);
        return createBannerProcessor(processorName, type, activity, handler, out, adContent);
    }

    /**
     * Reflection build with (int, Context, Activity, Handler, AdOut, AdContent, int); the last
     * argument is the orientation read at creation time, and any Throwable becomes null.
     */
    private static AbstractBannerProcessor createBannerProcessor(String processName, int type, Activity activity, Handler handler, AdOut out, AdContent adContent) {
        try {
            Class clazz = Class.forName(processName);
            if (clazz == null) {
                return null;
            }
            Constructor constructor = clazz.getConstructor(
                    int.class,    //类型
                    Context.class,
                    Activity.class, //父窗体
                    Handler.class,
                    AdOut.class,
                    AdContent.class,
                    int.class);
            return (AbstractBannerProcessor)constructor.newInstance(type, Global.APP_CONTEXT, activity, handler, out, adContent, Kits.getScreenOriention(activity));
        } catch(Throwable ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * One step of the banner chain. Outside oppo, a step that finds the game in the background or
     * a banner already showing only reschedules itself and does not load. Otherwise it loads kind
     * 2, and the callback decides whether and when the next step runs.
     */
    private void loadBanner() {
        // A destroyed activity's chains end here, as Jason drops its manager at destroy.
        if (activity.isDestroyed()) {
            return;
        }
        // Refreshed on every step; showBanner and the load callback below both read this static
        // value.
        CHANNEL = Kits.getPackChannel(activity);
        if(!CHANNEL .equals("oppo")) {
            Log.e(TAG, "loadBanner: banner_delay:" + banner_delay + ",bannerlimit:" + banner_limit + ",bannercount:" + bannerCount+ ", isAdShowing: " + isAdShowing("BANNER"));
            Log.e(TAG, "Jason.getInstance().isGameRunningBackground(): " + Jason.getInstance().isGameRunningBackground());
            if (Jason.getInstance().isGameRunningBackground() || isAdShowing("BANNER")) {
                Log.e(TAG, "应用处于后台状态，或banner广告展示中,开启下一次延迟！");
                // With no delay loaded yet, the postponed step waits 60000 ms.
                if (banner_delay <= 0) {
                    banner_delay = 60 * 1000;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                }, banner_delay);
                return;
            }
        }

        ADLoader.load(activity, 2, new ADLoader.ADCallback() {
            @Override
            public void onLoaded(final AdOut out) {
                Log.e(TAG,"ApplicationADManager-onLoaded(), nanner out = "+out);
                if (out != null) {
                    // For oppo the delay and limit are not stored and no next step is scheduled on
                    // success, so the oppo banner chain goes on only after a failed or empty load,
                    // or through run or retryWhenNetworkAvailable.
                    if(!CHANNEL .equals("oppo")){
                    banner_delay = out.getDelay();
                    banner_limit = out.getLimit();
                    Log.e(TAG, "banner_delay:" + banner_delay + ",banner_limit:" + banner_limit + ", bannerCount = " + bannerCount);
                        // The next step is scheduled only if the delay is at least 1000 ms and the
                        // limit is not reached, where a limit of zero or less means no limit.
                        // Because the count grows after this check, with limit 3 the checks see 0,
                        // 1, 2 and 3, so four banners are attempted before the chain stops.
                        if (banner_delay >= 1000 && (banner_limit <= 0 || bannerCount < banner_limit)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadBanner();
                                }
                            }, banner_delay);
                        }
                    }
                    // The count grows whether or not a processor was built or shown.
                    showBanner(out);
                    bannerCount ++;
                } else {
                    // A null AdOut retries after 300000 ms (five minutes) and leaves delay, limit
                    // and count unchanged.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner();
                        }
                    }, 5 * 60 * 1000);
                }
            }

            @Override
            public void onError() {
                Log.e(TAG,"ApplicationADManager-onError()-banner");
                handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         loadBanner();
                     }
                 }, 5 * 60 * 1000);
            }
        });
    }

    /**
     * Interstitial counterpart of loadBanner with kind 3; it has no channel exemption and its
     * postponed step defaults to 50000 ms.
     */
    private void loadInte() {
        if (activity.isDestroyed()) {
            return;
        }
        Log.e(TAG, "loadInte(), inte_delay:" + inte_delay + ",inte_limit:" + inte_limit + ",inteCount:" + inteCount);
        Log.e(TAG, "loadInte(), isAdShowing:" + isAdShowing("INTER"));
        Log.e(TAG,"Jason.getInstance().isGameRunningBackground(): "+Jason.getInstance().isGameRunningBackground());
        if (Jason.getInstance().isGameRunningBackground() || this.isAdShowing("INTER")) {
            Log.e(TAG,"应用处于后台状态，或插屏广告展示中,开启下一次延迟！");
            if (inte_delay <= 0) {
                inte_delay = 50 * 1000;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInte();
                }
            }, inte_delay);
            return;
        }

        ADLoader.load(activity, 3, new ADLoader.ADCallback() {

            @Override
            public void onLoaded(final AdOut out) {
                Log.e(TAG,"ApplicationADManager-onLoaded(), inter out = "+out);
                if (out != null) {
                    // Counted before the limit check, unlike banner and float icon: with limit 3
                    // the checks see 1, 2 and 3, so three interstitials are attempted and the
                    // third schedules no further step.
                    inteCount ++;
                    inte_delay = out.getDelay();
                    inte_limit = out.getLimit();
                    Log.e(TAG, "inte_delay:" + inte_delay + ",inte_limit:" + inte_limit + ", inteCount = " + inteCount);
                    if (inte_delay >= 1000 && (inte_limit <= 0 || inteCount < inte_limit)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadInte();
                            }
                        }, inte_delay);
                    }
                    // The show is attempted after the next step has been scheduled, so a failed or
                    // skipped show does not break the chain.
                    showInterstitial(out);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadInte();
                        }
                    }, 5 * 60 * 1000);
                }
            }

            @Override
            public void onError() {
                Log.e(TAG,"ApplicationADManager-onError()-inter");
                handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         loadInte();
                     }
                 }, 5 * 60 * 1000);
            }
        });
    }

    /**
     * Float icon counterpart with kind 20; only run and retryWhenNetworkAvailable start it, and
     * only for the "vivo" pack channel. Its postponed step defaults to 300000 ms.
     */
    private void loadFloatIconAd() {
        if (activity.isDestroyed()) {
            return;
        }
        Log.e(TAG, "loadFloatIconAd:floaticon_delay:" + floaticon_delay + ",floaticon_limit:" + floaticon_limit+ ",floatIconAdCount:" + floatIconAdCount+ ", isAdShowing: " + isAdShowing("FLOAT_ICON"));
        Log.e(TAG,"Jason.getInstance().isGameRunningBackground(): "+Jason.getInstance().isGameRunningBackground());
        if (Jason.getInstance().isGameRunningBackground() || this.isAdShowing("FLOAT_ICON")) {
            Log.e(TAG, "应用处于后台状态，或悬浮icon广告展示中,开启下一次延迟！");
            if (floaticon_delay <= 0) {
                floaticon_delay = 5 * 60 * 1000;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFloatIconAd();
                }
            }, floaticon_delay);
            return;
        }

        ADLoader.load(activity, 20, new ADLoader.ADCallback() {

            @Override
            public void onLoaded(final AdOut out) {
                Log.e(TAG,"ApplicationADManager-onLoaded(), floatIcon out = "+out);
                if (out != null) {
                    floaticon_delay = out.getDelay();
                    floaticon_limit = out.getLimit();
                    Log.e(TAG, "floaticon_delay:" + floaticon_delay + ",floaticon_limit:" + floaticon_limit + ", floatIconAdCount = " + floatIconAdCount);
                    // Same rule as the banner chain, with the count raised after the check, so
                    // limit 3 allows four attempts.
                    if (floaticon_delay >= 1000 && (floaticon_limit <= 0 || floatIconAdCount < floaticon_limit)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFloatIconAd();
                            }
                        }, floaticon_delay);
                    }
                    showFloatIconAd(out);
                    floatIconAdCount ++;
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFloatIconAd();
                        }
                    }, 5 * 60 * 1000);
                }
            }

            @Override
            public void onError() {
                Log.e(TAG, "ApplicationADManager-onError()-floatIcon");
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadFloatIconAd();
                                        }
                                    }, 5 * 60 * 1000);
            }
        });
    }

    /**
     * Starts the chains once. For the "atmob" pack channel, an Atm channel starting with "SD"
     * stops everything before any chain starts; otherwise banner and interstitial always start,
     * and the float icon starts only for "vivo".
     */
    public void run() {
        Log.d(TAG, "run()");
        // The pack channel is read again here rather than taken from packChannel; the two are the
        // same call on the same activity.
        if ("atmob".equals(Kits.getPackChannel(activity))) {
            ChannelConfig cfg = ChannelConfig.getInstance(activity);
            String channel = cfg.getAtmChannel();
            if (channel != null && channel.startsWith("SD")) {
                Log.d(TAG, "ATM的SD包不加载广告！");
                return;
            }
        }
        loadBanner();
        loadInte();
        if(Objects.equals(packChannel, "vivo")){
            loadFloatIconAd();
        }
    }

    /**
     * Static, so every instance shares it, and the latest loadBanner on any instance decides the
     * oppo handling for all of them.
     */
    private static String CHANNEL;
    /**
     * Throttled to one accepted call per 15000 ms; an accepted call posts a fresh start of the
     * chains. Steps already waiting on the handler are not removed, so each accepted call adds a
     * new step alongside any that are pending. Unlike run, it makes no atmob SD check.
     */
    public void retryWhenNetworkAvailable() {
        long now = System.currentTimeMillis();
        if (now - lastNetworkRetryTime < NETWORK_RECOVER_RETRY_INTERVAL) {
            Log.d(TAG, "retryWhenNetworkAvailable()-skip, interval:" + (now - lastNetworkRetryTime));
            return;
        }
        // The time is stored before posting, so a burst of calls within 15 seconds causes only one
        // restart.
        lastNetworkRetryTime = now;
        Log.d(TAG, "retryWhenNetworkAvailable()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
                loadInte();
                if (Objects.equals(packChannel, "vivo")) {
                    loadFloatIconAd();
                }
            }
        });
    }
    /**
     * Looks up the ad type key in AdStatusManager; the keys used here are "BANNER", "INTER" and
     * "FLOAT_ICON".
     */
    private boolean isAdShowing(String adType) {
        return AdStatusManager.getInstance().isShowing(adType);
    }
}
