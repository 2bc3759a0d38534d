/*
 * A single-method callback through which a tap on a grid cell reports that cell's position.
 */
package com.mivorio.dev680484.app750038;

/**
 * Told which grid position was tapped.
 */
public interface PhotoClickListener
{
    void onPhotoClick(int position);
}
