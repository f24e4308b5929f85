/*
 * Bundles the sources of one result with its top-level delay and limit, all fixed at construction;
 * a parse with no "ads" array gives an empty list, and a missing delay or limit gives 0.
 */
package O00o.O00o;

import java.io.Serializable;
import java.util.List;

/**
 * One ad result from the config server: its sources in server order, and the delay and limit that
 * drive the load chain. Serializable, since it travels in an Intent to the splash screen.
 */
public class AdOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<AdContent> ads;
    private final long delay;
    private final long limit;

    public AdOut(List<AdContent> ads, long delay, long limit) {
        // Stores the list it is given, so used flags set on its AdContent items show through every
        // holder of this AdOut.
        this.ads = ads;
        this.delay = delay;
        this.limit = limit;
    }

    public List<AdContent> getAds() {
        return ads;
    }

    public long getDelay() {
        return delay;
    }

    public long getLimit() {
        return limit;
    }

    @Override
    public String toString() {
        return "AdOut{ads=" + ads + ", delay=" + delay + ", limit=" + limit + "}";
    }
}
