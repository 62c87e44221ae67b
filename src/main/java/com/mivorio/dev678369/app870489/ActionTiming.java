/*
 * Integer codes that getState() returns; the private constructor keeps the class from being
 * instantiated.
 */
package com.mivorio.dev678369.app870489;

/**
 * When InterstitialHelperBase runs the caller's action, as given by getState().
 */
final class ActionTiming {

    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_FINISH = 2;
    static final int ON_FINISH_OR_DISMISS = 3;

    private ActionTiming() {
    }
}
