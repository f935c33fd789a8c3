package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Unity engine's view: a plain view group the game's screen is drawn in. */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }
}
