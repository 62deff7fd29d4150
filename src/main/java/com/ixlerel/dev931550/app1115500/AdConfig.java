/*
 * Names the ad placement a screen passes when it loads ads; CONTENT is the only value.
 */
package com.ixlerel.dev931550.app1115500;

/**
 * Stand-in for the ad network's settings: this app has no ad network, so only the placement
 * that the screens name is here.
 */
public final class AdConfig {
    public enum AdSettings {
        CONTENT
    }
}
