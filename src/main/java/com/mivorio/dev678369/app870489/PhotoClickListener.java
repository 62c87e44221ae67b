/*
 * It has a single method, so a lambda or method reference can implement it.
 */
package com.mivorio.dev678369.app870489;

/**
 * Told by a grid cell when its photo is tapped.
 */
public interface PhotoClickListener {

    void openPhotoDetail(int index);
}
