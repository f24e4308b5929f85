// Not a class of any ad SDK: the placeholder ad view shared by the GDT, TT and vivo ad stand-ins
// (the real SDKs cannot be had here).
package standin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAdViews {

    private static final int CLOSE_COLOR = 0xFF424242;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int CLOSE_SIZE_DP = 24;

    private StandInAdViews() {
    }

    /**
     * Builds a solid box of the given colour at least widthDp x heightDp in size (a value of 0 or less sets no
     * minimum) that shows 广告 and a grey "×" in its top right corner. A tap on the box runs
     * onClick and a tap on the "×" runs onClose.
     */
    public static FrameLayout createBox(Context context, float widthDp, float heightDp, int color,
                                        View.OnClickListener onClick, View.OnClickListener onClose) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        if (widthDp > 0) {
            box.setMinimumWidth((int) (widthDp * density + 0.5f));
        }
        if (heightDp > 0) {
            box.setMinimumHeight((int) (heightDp * density + 0.5f));
        }
        box.setOnClickListener(onClick);

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(TEXT_COLOR);
        label.setTextSize(18);
        box.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(TEXT_COLOR);
        close.setTextSize(16);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(CLOSE_COLOR);
        close.setOnClickListener(onClose);
        int closeSize = (int) (CLOSE_SIZE_DP * density + 0.5f);
        box.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize,
                Gravity.TOP | Gravity.RIGHT));
        return box;
    }
}
