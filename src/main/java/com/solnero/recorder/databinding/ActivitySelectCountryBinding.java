/*
 * Stores the close button and list view that the generated subclass passes in once from the
 * inflated country layout; both fields are final and marked non-null for the life of the binding.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the close button and the country list. The layout declares no variables.
 */
public abstract class ActivitySelectCountryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvContent;

  protected ActivitySelectCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView rvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rvContent = rvContent;
  }
}
