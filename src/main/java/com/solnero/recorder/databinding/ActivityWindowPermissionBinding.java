/*
 * Declares the floating-window permission binding's three text views and its activity variable;
 * the concrete binding fills them and implements setActivity.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.WindowPermissionActivity;

/**
 * Holds the floating-window permission views. The activity variable receives the clicks of
 * tvContinue and tvOpen through its onClickView.
 */
public abstract class ActivityWindowPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvTitle;

  /**
   * Marked bindable so that notifyPropertyChanged with its id reaches observers. It is written by
   * the subclass's setActivity.
   */
  @Bindable
  protected WindowPermissionActivity activity;

  protected ActivityWindowPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvContinue, TextView tvOpen, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContinue = tvContinue;
    this.tvOpen = tvOpen;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the activity and schedule a rebind so the click listeners follow it.
   */
  public abstract void setActivity(@Nullable WindowPermissionActivity activity);

  /**
   * Returns the last activity set, or null if none was set.
   */
  @Nullable
  public WindowPermissionActivity getActivity() {
    return activity;
  }
}
