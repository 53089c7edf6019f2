/*
 * Stores the player view found in the inflated tree; the generated subclass passes it to the
 * constructor once, after which the field never changes.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.VideoPlayerView;

/**
 * Holds the full screen video player. The layout declares no variables.
 */
public abstract class ActivityPlayerBinding extends ViewDataBinding {
  @NonNull
  public final VideoPlayerView playerView;

  protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoPlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }
}
