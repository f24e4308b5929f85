/*
 * Base class for banner ad processors. Each one places an ad in a WindowManager overlay on the
 * host activity and, on failure, passes control to another entry of the same AdOut. The
 * constructor stores the activity, its WindowManager, the handler and the orientation flag for
 * subclasses, which implement show() and dismiss(). showNext() tears down the current banner,
 * marks its entry used, picks the next entry and posts that processor's show() to the handler.
 */
package com.e4c4.f092.ads.banner;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.e4c4.f092.ApplicationADManager;
import com.e4c4.f092.ads.AbstractProcessor;
import com.umeng.commonsdk.utils.Kits;

import java.util.List;

public abstract class AbstractBannerProcessor extends AbstractProcessor {
    protected static String TAG = "VIVI-banner";

    /**
     * Holds the processor that most recently started an ad request; each subclass assigns itself
     * here when it loads.
     */
    public static AbstractBannerProcessor PROCESSOR;

    protected WindowManager wm;
    protected int type;
    protected Activity activity;
    /**
     * Subclasses treat 0 as horizontal (horizontal code id, wrap-content overlay width); any other
     * value takes the vertical code id and a full-width overlay.
     */
    protected int oriention;
    protected Handler handler;
    protected View view;
    protected Context myContext;

    public AbstractBannerProcessor(int type, Context context, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
        super(activity, adout, adContent);
        Log.e(TAG, "AbstractBannerProcessor(), activity: " + activity);
        this.myContext = context;
        this.type = type;
        this.activity = activity;
        this.handler = handler;
        this.oriention = oriention;
        this.wm = activity.getWindowManager();
    }

    public abstract void dismiss();

    public void onResume() {}

    protected void showNext() {
        Log.e(TAG, "AbstractBannerProcessor-showNext()");

        dismiss();
        adContent.setUsed(true);
        List<AdContent> ads = adout.getAds();
        // With no entries left there is nothing to fall back to; the current banner stays
        // dismissed.
        if (ads.size() == 0) {
            Log.e(TAG, "AbstractBannerProcessor-ads.size() == 0");
            return;
        }
        AdContent newAD = Kits.nextAdContent(adout, 2);
        if (null == newAD) {
            Log.e(TAG, "AbstractBannerProcessor-newAD == null");
            dismiss();
            return;
        }

        // The replacement processor is built for the same type, activity and handler, so the
        // fallback chain keeps running on this handler's thread.
        final AbstractBannerProcessor processor = ApplicationADManager.getBannerProcessor(this.type, this.activity, this.handler, adout, newAD);
        if (null != processor) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    processor.show();
                }
            });
        }
    }
}
