// Stand-in for Unity's UnityPlayerActivity: the real Unity player cannot be had here.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Shows one plain dark view where the game would be drawn. */
public class UnityPlayerActivity extends Activity {

    private static final int GAME_COLOR = 0xFF1B1B2F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, nothing here forwards pause, resume or destroy to a player.
        View game = new View(this);
        game.setBackgroundColor(GAME_COLOR);
        setContentView(game);
    }
}
