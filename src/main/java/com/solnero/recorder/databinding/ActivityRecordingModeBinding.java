/*
 * Declares typed fields for the recording mode layout: one option group, four option buttons and a
 * text view, passed in by the generated subclass in a fixed order and never reassigned. No
 * bindable variables exist, so callers reach the options only through these fields.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.view.CustomOptionsButton;
import com.solnero.recorder.view.CustomOptionsGroup;

/**
 * Holds the recording mode options. The children of customOptionsGroup are, by index, super,
 * high, standard and custom; tvCustomParam shows the custom parameters.
 */
public abstract class ActivityRecordingModeBinding extends ViewDataBinding {
  @NonNull
  public final CustomOptionsButton clCustomPattern;

  @NonNull
  public final CustomOptionsButton clHighDefinition;

  @NonNull
  public final CustomOptionsButton clStandardDefinition;

  @NonNull
  public final CustomOptionsButton clSuperDefinition;

  @NonNull
  public final CustomOptionsGroup customOptionsGroup;

  @NonNull
  public final TextView tvCustomParam;

  /**
   * The parameter order here differs from the slot order the subclass reads, so reordering these
   * parameters means changing the casts in its super call to match.
   */
  protected ActivityRecordingModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomOptionsButton clCustomPattern, CustomOptionsButton clHighDefinition,
      CustomOptionsButton clStandardDefinition, CustomOptionsButton clSuperDefinition,
      CustomOptionsGroup customOptionsGroup, TextView tvCustomParam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCustomPattern = clCustomPattern;
    this.clHighDefinition = clHighDefinition;
    this.clStandardDefinition = clStandardDefinition;
    this.clSuperDefinition = clSuperDefinition;
    this.customOptionsGroup = customOptionsGroup;
    this.tvCustomParam = tvCustomParam;
  }
}
