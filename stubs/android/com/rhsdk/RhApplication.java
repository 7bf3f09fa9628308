package com.rhsdk;

import android.app.Application;

/**
 * Stand-in for the RH SDK's Application base class; the channel SDK is not available here.
 */
public class RhApplication extends Application {
}
