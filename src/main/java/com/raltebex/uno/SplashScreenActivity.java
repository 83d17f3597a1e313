/*
 * Android splash activity; all its behaviour comes from BaseSplashScreenActivity.
 */
package com.raltebex.uno;

import sdk.platform.android.BaseSplashScreenActivity;

public class SplashScreenActivity extends BaseSplashScreenActivity {
}
