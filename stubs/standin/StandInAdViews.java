// Not a class of any ad SDK: the placeholder ad view shared by the GDT, TT and vivo ad stand-ins
// (the real SDKs cannot be had here).
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAdViews {

    private static final int CLOSE_COLOR = 0xFF424242;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int CLOSE_SIZE_DP = 24;
    /** How long a shown splash stays before its time is over. */
    private static final long SPLASH_MS = 5000;

    private StandInAdViews() {
    }

    /**
     * Builds a solid box of the given colour at least widthDp x heightDp in size (a value of 0 or less sets no
     * minimum) that shows 广告 and a grey close control ("×") in its top right corner. A tap on the
     * box runs onClick and a tap on the close control runs onClose.
     */
    public static FrameLayout createBox(Context context, float widthDp, float heightDp, int color,
                                        View.OnClickListener onClick, View.OnClickListener onClose) {
        return createBox(context, widthDp, heightDp, color, onClick, onClose, "×");
    }

    /** As above, with closeText on the close control. */
    public static FrameLayout createBox(Context context, float widthDp, float heightDp, int color,
                                        View.OnClickListener onClick, View.OnClickListener onClose,
                                        String closeText) {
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
        close.setText(closeText);
        close.setTextColor(TEXT_COLOR);
        close.setTextSize(16);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(CLOSE_COLOR);
        close.setOnClickListener(onClose);
        int closeSize = (int) (CLOSE_SIZE_DP * density + 0.5f);
        close.setMinWidth(closeSize);
        box.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, closeSize,
                Gravity.TOP | Gravity.RIGHT));
        return box;
    }

    /**
     * A full-screen splash box with 广告 and a 跳过 control. Once attached to a window it runs
     * onShown and ends after SPLASH_MS with onTimeOver, or at once on 跳过 with onSkip: only one
     * of the two runs.
     */
    public static FrameLayout createSplash(Context context, int color, final Runnable onShown,
                                           View.OnClickListener onClick, final Runnable onSkip,
                                           final Runnable onTimeOver) {
        final Handler main = new Handler(Looper.getMainLooper());
        FrameLayout box = createBox(context, 0, 0, color, onClick, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main.hasCallbacks(onTimeOver)) {
                    main.removeCallbacks(onTimeOver);
                    onSkip.run();
                }
            }
        }, "跳过");
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShown.run();
                    main.postDelayed(onTimeOver, SPLASH_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }
}
