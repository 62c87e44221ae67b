/*
 * Holds only the State enum; its private constructor blocks instantiation.
 */
package com.mivorio.dev678369.app870489;

/**
 * Names the playback states that InterstitialHelperBase.AudioServiceReceiver is told of.
 */
final class AudioService {

    enum State {
        Stopped, Preparing, Playing, Paused
    }

    private AudioService() {
    }
}
