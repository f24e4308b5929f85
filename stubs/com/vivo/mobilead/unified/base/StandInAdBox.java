// Helper of the vivo ad SDK stand-ins (not a class of the real SDK, which cannot be had here):
// puts the shared placeholder ad into the views of the banner, native express and float icon stand-ins.
package com.vivo.mobilead.unified.base;

import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAdViews;

public final class StandInAdBox {

    /** What the placeholder reports; called on the main thread, where view events arrive. */
    public interface Events {

        void onShown();

        void onClicked();

        void onClosed();
    }

    private StandInAdBox() {
    }

    /**
     * Fills host with a green 320x50dp box reading 广告 and a "×" close control in its top right
     * corner. onShown fires the first time host is attached to a window.
     */
    public static void fill(FrameLayout host, final Events events) {
        fill(host, 320, 50, 0xFF2E7D32, events);
    }

    /** As above, with a box of the given size and colour. */
    public static void fill(FrameLayout host, float widthDp, float heightDp, int color, final Events events) {
        host.addView(StandInAdViews.createBox(host.getContext(), widthDp, heightDp, color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        events.onClicked();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        events.onClosed();
                    }
                }));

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
