package com.e4c4.f092;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.commonsdk.utils.Kits;

/**
 * 闪屏页: opened from the tips screen it opens the game's activity; opened by the home splash
 * (extra "home") it finishes, returning to the game.
 */
public class de8240ce834 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("home", false)) {
            Log.e("vivi", "home splash: back to the game");
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, Kits.getOriginalActivityName(this));
        startActivity(intent);
        finish();
    }
}
