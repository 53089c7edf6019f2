package com.solnero.recorder.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the empty page behind the tools dispatch and the auth dialog. The layout has no
 * views with ids and no variables.
 */
public abstract class ActivityToolsDispenseBinding extends ViewDataBinding {
  protected ActivityToolsDispenseBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
