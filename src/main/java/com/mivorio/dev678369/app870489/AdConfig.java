/*
 * Holds only the Placement enum, whose one value is CONTENT.
 */
package com.mivorio.dev678369.app870489;

/**
 * Where an ad is placed on a screen.
 */
final class AdConfig {

    enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
