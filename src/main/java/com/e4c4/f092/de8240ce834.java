/*
 * Picks its mode from the "home" extra: home mode takes the result and source from the Intent and
 * uses type 7, otherwise it loads type 1 through ADLoader. showSource dispatches by brand to GDT
 * (107), TT (109) or vivo (2), each first initing its SDK, then loading a splash into the
 * full-screen container. Any failure goes through fail, which marks the source used and moves to
 * the next one, so failures chain from source to source. Every close, skip, time-over or dead end
 * reaches end, which opens the game's activity on cold start and finishes.
 */
package com.e4c4.f092;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.e4c4.f092.ads.ADLoader;
import com.e4c4.f092.ads.AbstractProcessor;
import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.stub.AdSDK;
import com.e4c4.f092.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.commonsdk.utils.Kits;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * 闪屏页: shows one splash ad full screen. Opened by the home splash (extra "home") it shows the
 * handed-in source of the handed-in result and then finishes, returning to the game; opened from
 * the tips screen it loads the splash result (type 1) and then opens the game's activity. A
 * failing source hands on to the next unused one.
 */
public class de8240ce834 extends Activity {
    private static final String TAG = "vivi-splash";
    /**
     * Milliseconds, handed to both the GDT and TT loaders as their fetch timeout.
     */
    private static final int SPLASH_TIMEOUT = 3000;

    /**
     * The one view of the screen; TT and vivo add their splash views to it and GDT fetches into
     * it.
     */
    private FrameLayout container;
    private boolean home;
    /**
     * Set in onCreate before any show, and passed to every log call and Kits lookup, so events of
     * the two modes stay apart.
     */
    private int type;
    /**
     * fail needs it to find the next source; in home mode it comes from the Intent, on cold start
     * from the load.
     */
    private AdOut adOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the splash covers the status bar from its first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container = new FrameLayout(this);
        setContentView(container);
        home = getIntent().getBooleanExtra("home", false);
        if (home) {
            type = 7;
            adOut = (AdOut) getIntent().getSerializableExtra("ad");
            showSource((AdContent) getIntent().getSerializableExtra("adcontent"));
            return;
        }
        type = 1;
        // The callback always arrives on the main thread, since ADLoader posts it, so it can touch
        // views and start activities.
        ADLoader.load(this, type, new ADLoader.ADCallback() {
            @Override
            public void onLoaded(AdOut out) {
                // An empty config body gives a null result, handled the same as a result with no
                // source to show: the game opens at once.
                AdContent adContent = out == null ? null : Kits.decideAdContent(out, type);
                if (adContent == null) {
                    Log.e(TAG, "no splash result");
                    end();
                    return;
                }
                // Stored before the first show, since a failing source calls fail, which reads
                // adOut to find the next one.
                adOut = out;
                showSource(adContent);
            }

            @Override
            public void onError() {
                Log.e(TAG, "splash load error");
                // A network or parse error skips the splash and opens the game rather than leaving
                // a blank screen.
                end();
            }
        });
    }

    /**
     * Shows one source through its network, by brand. A brand not listed fails at once.
     */
    private void showSource(final AdContent adContent) {
        final String appid = adContent.getAppId();
        // The code ID is picked by the screen orientation once per source, so all retries of this
        // source use the same one.
        final String codeid = DirectAdSdkManager.codeId(adContent, Kits.getScreenOriention(this));
        // Cast to int for the switch; the log calls later pass the same brand.
        final int brand = (int) adContent.getBrandId();
        Log.e(TAG, "splash source, brand:" + brand + ", codeid:" + codeid);
        switch (brand) {
            case 107: // 广点通
                DirectAdSdkManager.initGDT(this, appid, new DirectAdSdkManager.InitCallback() {
                    @Override
                    public void onSuccess() {
                        showGdt(adContent, appid, codeid);
                    }

                    @Override
                    public void onError(String msg) {
                        // "10014" marks an SDK init failure, distinct from "10007" for no ad and
                        // "10016" for an unlisted brand.
                        fail(adContent, codeid, "10014", msg);
                    }
                });
                break;
            case 109:
                DirectAdSdkManager.initTT(this, appid, new DirectAdSdkManager.InitCallback() {
                    @Override
                    public void onSuccess() {
                        showTT(adContent, appid, codeid);
                    }

                    @Override
                    public void onError(String msg) {
                        fail(adContent, codeid, "10014", msg);
                    }
                });
                break;
            case 2:
                // initAdSDK belongs to the processors, so the vivo source is shown through one.
                new AbstractProcessor(this, adOut, adContent) {
                    @Override
                    public void show() {
                        initAdSDK(appid, Kits.getOpenAppKey(de8240ce834.this), Kits.getOpenSecret(de8240ce834.this), appid, new AdSDK.OnInitCallback() {
                            @Override
                            public void onInitSuccess() {
                                showVivo(adContent, appid, codeid);
                            }

                            @Override
                            public void onInitError() {
                                fail(adContent, codeid, "10014", "vivo init error");
                            }
                        });
                    }
                }.show();
                break;
            default:
                // An unknown brand is treated like a failed source, so the next unused one is
                // tried rather than ending.
                fail(adContent, codeid, "10016", "brand not listed: " + brand);
                break;
        }
    }

    private void showGdt(final AdContent adContent, final String appid, final String codeid) {
        // Logged before the fetch so a later success, close or none event has a start to pair
        // with.
        LogUtils.adStart(this, appid, codeid, 107, type, "");
        // fetchAndShowIn loads and shows in one step into the container, ending with dismissal or
        // onNoAD.
        new SplashAD(this, codeid, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.adClose(de8240ce834.this, appid, codeid, 107, type, "");
                end();
            }

            @Override
            public void onNoAD(AdError adError) {
                fail(adContent, codeid, "10007", "code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                LogUtils.adClick(de8240ce834.this, appid, codeid, 107, type, "");
            }

            @Override
            public void onADExposure() {
                LogUtils.adSuccess(de8240ce834.this, appid, codeid, 107, type, "");
            }
        }, SPLASH_TIMEOUT).fetchAndShowIn(container);
    }

    private void showTT(final AdContent adContent, final String appid, final String codeid) {
        // Only the code ID and deep-link support are set on the slot.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeid).setSupportDeepLink(true).build();
        LogUtils.adStart(this, appid, codeid, 109, type, "");
        DirectAdSdkManager.getTTAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(adContent, codeid, "10007", "code:" + code + ",msg:" + message);
            }

            @Override
            public void onTimeout() {
                fail(adContent, codeid, "10007", "timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int interactionType) {
                        LogUtils.adClick(de8240ce834.this, appid, codeid, 109, type, "");
                    }

                    @Override
                    public void onAdShow(View view, int interactionType) {
                        LogUtils.adSuccess(de8240ce834.this, appid, codeid, 109, type, "");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.adClose(de8240ce834.this, appid, codeid, 109, type, "");
                        end();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.adClose(de8240ce834.this, appid, codeid, 109, type, "");
                        end();
                    }
                });
                // The TT view is added only once loaded, so the container stays empty until then.
                container.addView(ad.getSplashView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, SPLASH_TIMEOUT);
    }

    private void showVivo(final AdContent adContent, final String appid, final String codeid) {
        LogUtils.adStart(this, appid, codeid, 2, type, "");
        new UnifiedVivoSplashAd(this, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                // The vivo view is added when ready; onAdShow then logs success.
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                fail(adContent, codeid, "10007", "msg:" + vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                LogUtils.adSuccess(de8240ce834.this, appid, codeid, 2, type, "");
            }

            @Override
            public void onAdClick() {
                LogUtils.adClick(de8240ce834.this, appid, codeid, 2, type, "");
            }

            @Override
            public void onAdSkip() {
                LogUtils.adClose(de8240ce834.this, appid, codeid, 2, type, "");
                end();
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.adClose(de8240ce834.this, appid, codeid, 2, type, "");
                end();
            }
        }, new AdParams.Builder(codeid).build()).loadAd();
    }

    /**
     * Logs the failure, marks the source used and shows the next unused one; with none left the
     * screen ends.
     */
    private void fail(AdContent adContent, String codeid, String loglabel, String msg) {
        Log.e(TAG, "splash fail:" + msg);
        // The brand is passed as the log's network field, the same value showSource switched on.
        LogUtils.adNone(this, adContent.getAppId(), codeid, (int) adContent.getBrandId(), type, loglabel, msg);
        // Marked before the lookup so nextAdContent cannot return this same source again.
        adContent.setUsed(true);
        AdContent next = Kits.nextAdContent(adOut, type);
        if (next == null) {
            end();
            return;
        }
        showSource(next);
    }

    /**
     * Home: back to the game. Cold start: opens the game's activity. Either way only once.
     */
    private void end() {
        // Several callbacks can reach end, such as a skip followed by time-over; once finish has
        // run the rest return here, so the game activity starts only once.
        if (isFinishing()) {
            return;
        }
        if (!home) {
            Intent intent = new Intent();
            // The target class name comes from Kits, so the same screen can front whichever
            // activity the game names.
            intent.setClassName(this, Kits.getOriginalActivityName(this));
            startActivity(intent);
        }
        finish();
    }
}
