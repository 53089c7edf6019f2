package com.solnero.recorder.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The welcome layout exposes no views and declares no variables; only the root is bound.
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
  protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
