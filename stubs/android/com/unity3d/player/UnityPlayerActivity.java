package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: the engine is not part of this project, so the activity
 * that Unity gives MainActivity is a plain Activity here.
 */
public class UnityPlayerActivity extends Activity {
}
