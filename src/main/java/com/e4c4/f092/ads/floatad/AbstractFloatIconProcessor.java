/*
 * Holds what a float-icon processor needs beyond the base: the ad type, the activity, an
 * orientation flag, a handler for delayed showing and a context for reading keys. Subclasses read
 * these protected fields directly; nothing here shows anything.
 */
package com.e4c4.f092.ads.floatad;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.e4c4.f092.ads.AbstractProcessor;

/**
 * The type the float-icon lookup returns. Processors are looked up by name; only the vivo one
 * (VivoFloatIconProcessor) is part of this code.
 */
public abstract class AbstractFloatIconProcessor extends AbstractProcessor {
    /**
     * Static and non-final, so it is one tag shared by every float-icon subclass.
     */
    protected static String TAG = "VIVI-floatIcon";

    protected int type;
    protected Activity activity;
    /**
     * VivoFloatIconProcessor reads 0 as horizontal and any other value as vertical.
     */
    protected int oriention;
    /**
     * Supplied by the caller; VivoFloatIconProcessor posts a delayed show on it, so the Runnable
     * runs on this handler's thread.
     */
    protected Handler handler;
    /**
     * Used for reading the open app key and secret, separately from the activity the icon is shown
     * over.
     */
    protected Context myContext;

    public AbstractFloatIconProcessor(int type, Context context, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
        super(activity, adout, adContent);
        this.myContext = context;
        this.type = type;
        this.activity = activity;
        this.handler = handler;
        this.oriention = oriention;
    }
}
