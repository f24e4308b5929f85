package com.e4c4.f092.ads.floatad;

import com.e4c4.f092.ads.ADProcessor;

/**
 * The type the float-icon lookup returns. The processors themselves are looked up by name and are
 * not part of this code, so the lookup finds none.
 */
public abstract class AbstractFloatIconProcessor implements ADProcessor {
}
