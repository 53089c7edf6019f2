/*
 * Exposes the six views of a draft list row for code that fills them directly, since the layout
 * declares no variables.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of one draft row. The adapter fills them itself, so there are no variables.
 */
public abstract class AdapterDraftsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivResourceImage;

  @NonNull
  public final ImageView ivResourceMenu;

  /**
   * llItem is the row's root view, so it is the same view as the binding root.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvResourceCoverDuration;

  @NonNull
  public final TextView tvResourceDuration;

  @NonNull
  public final TextView tvResourceTime;

  /**
   * Only stores the views; the concrete binding decides which slot each one comes from.
   */
  protected AdapterDraftsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivResourceImage, ImageView ivResourceMenu, LinearLayout llItem,
      TextView tvResourceCoverDuration, TextView tvResourceDuration, TextView tvResourceTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResourceImage = ivResourceImage;
    this.ivResourceMenu = ivResourceMenu;
    this.llItem = llItem;
    this.tvResourceCoverDuration = tvResourceCoverDuration;
    this.tvResourceDuration = tvResourceDuration;
    this.tvResourceTime = tvResourceTime;
  }
}
