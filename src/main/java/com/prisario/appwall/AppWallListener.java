package com.prisario.appwall;

import com.prisario.adv.core.AdCallback;

/**
 * What the wall screen reports to: shown, closed or failed.
 */
public class AppWallListener extends AdCallback {
}
