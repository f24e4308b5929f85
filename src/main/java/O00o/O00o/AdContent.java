/*
 * Holds one ad source as fixed values plus one mutable used flag, which is the only state that
 * changes after construction. Callers read the getters to pick a code ID and a delay, and call
 * setUsed(true) when the source fails, so the next lookup over the same AdOut moves past it. Being
 * Serializable lets it ride in an Intent extra along with its AdOut.
 */
package O00o.O00o;

import java.io.Serializable;

/**
 * One ad source of a result: the network (brand id), its style and type, the ids to load with,
 * the banner position and the delay before showing. Once a source is spent it is marked used,
 * and Kits.nextAdContent passes over it.
 */
public class AdContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long brandId;
    private final int style;
    private final int type;
    private final String appId;
    private final String codeIdHorizontal;
    private final String codeIdVertical;
    private final String position;
    private final long delay;
    private final String cld;
    /**
     * Starts false for every new source; a deserialized copy carries its flag with it, but it is a
     * separate object from the one that was sent.
     */
    private boolean used;

    public AdContent(long brandId, int style, int type, String appId, String codeIdHorizontal,
                     String codeIdVertical, String position, long delay, String cld) {
        this.brandId = brandId;
        this.style = style;
        this.type = type;
        this.appId = appId;
        this.codeIdHorizontal = codeIdHorizontal;
        this.codeIdVertical = codeIdVertical;
        this.position = position;
        this.delay = delay;
        this.cld = cld;
    }

    public long getBrandId() {
        return brandId;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getCodeIdHorizontal() {
        return codeIdHorizontal;
    }

    public String getCodeIdVertical() {
        return codeIdVertical;
    }

    public String getPosition() {
        return position;
    }

    public long getDelay() {
        return delay;
    }

    public String getCld() {
        return cld;
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * Changes this instance only, so every holder of the same AdOut list sees it, while a copy
     * sent in an Intent does not.
     */
    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public String toString() {
        // Leaves out the code IDs, position, delay and cld, so a log line shows only which source
        // it is and whether it is spent.
        return "AdContent{brandId=" + brandId + ", style=" + style + ", type=" + type + ", appId=" + appId
                + ", used=" + used + "}";
    }
}
