// Helper of the vivo ad SDK stand-ins (not a class of the real SDK, which cannot be had here):
// builds the placeholder ad shared by the banner and native express stand-ins.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAdBox {

    private static final int BOX_COLOR = 0xFF1565C0;
    private static final int CLOSE_COLOR = 0xFF424242;

    /** What the placeholder reports; called on the main thread, where view events arrive. */
    public interface Events {

        void onShown();

        void onClicked();

        void onClosed();
    }

    private StandInAdBox() {
    }

    /**
     * Fills host with a 320x50dp box reading 广告 and a "×" close control in its top right corner.
     * onShown fires the first time host is attached to a window.
     */
    public static void fill(FrameLayout host, final Events events) {
        Context context = host.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        TextView box = new TextView(context);
        box.setText("广告");
        box.setTextColor(Color.WHITE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(BOX_COLOR);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClicked();
            }
        });
        host.addView(box, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(CLOSE_COLOR);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClosed();
            }
        });
        int closeSize = (int) (20 * density);
        host.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));

        host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    events.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
