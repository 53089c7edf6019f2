package com.solnero.recorder.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the screen casting page. The layout has no views with ids and no variables.
 */
public abstract class ActivityPushScreenBinding extends ViewDataBinding {
  protected ActivityPushScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
