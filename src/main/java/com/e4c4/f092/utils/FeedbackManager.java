/*
 * Adds a square text button at the right edge, vertically centred, on an activity's decor view.
 * Tapping it opens a dialog with a text field, and the dialog's positive button passes the trimmed
 * text as plain text to a system chooser. The button carries a tag, so repeated calls on the same
 * activity find it and add nothing. Each click builds a new dialog, so no state is kept between
 * showings.
 */
package com.e4c4.f092.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A floating feedback button over the game's activity. A tap opens a dialog to type feedback; its
 * send button hands the text to the system's share sheet.
 */
public class FeedbackManager {
    /**
     * The tag is the only way a second call recognises an existing button, so it must stay the
     * same for every call.
     */
    private static final String TAG_BUTTON = "xswl_feedback";

    public static void showFeedback(final Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // One button per activity.
        if (decor.findViewWithTag(TAG_BUTTON) != null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView button = new TextView(activity);
        button.setTag(TAG_BUTTON);
        button.setText("反馈");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0xCC1E88E5);
        // This turns 48 dp into pixels, rounded to nearest by adding 0.5 before truncating: at
        // density 2.75, 48 × 2.75 = 132.0, plus 0.5 gives 132.
        int size = (int) (48 * density + 0.5f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(activity);
            }
        });
        decor.addView(button, lp);
    }

    private static void showDialog(final Activity activity) {
        final EditText input = new EditText(activity);
        input.setHint("请输入您的反馈");
        new AlertDialog.Builder(activity)
                .setTitle("反馈")
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // Blank or whitespace-only input starts nothing; the dialog still closes,
                        // because an AlertDialog positive button dismisses on click.
                        if (text.length() == 0) {
                            return;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, text);
                        // createChooser always shows the picker, even when the user has set a
                        // default app for sending text.
                        activity.startActivity(Intent.createChooser(send, "反馈"));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
