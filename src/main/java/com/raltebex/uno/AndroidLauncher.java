package com.raltebex.uno;

import sdk.platform.android.BaseAndroidLauncher;

/**
 * The launcher for the Android project.
 */
public class AndroidLauncher extends BaseAndroidLauncher {
}
