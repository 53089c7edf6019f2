/*
 * Exposes the five views of one parameter row as public final fields, so an adapter can set the
 * icons, titles and check mark directly. There is no bound variable or setter; the subclass finds
 * the views in the inflated layout and hands them to the constructor.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of one recording parameter row. The adapter fills them itself, so there are no
 * variables.
 */
public abstract class AdapterRecorderParamBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleToast;

  protected AdapterRecorderParamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCheck, ImageView ivIcon, ImageView ivVip, TextView tvTitle,
      TextView tvTitleToast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
    this.ivIcon = ivIcon;
    this.ivVip = ivVip;
    this.tvTitle = tvTitle;
    this.tvTitleToast = tvTitleToast;
  }
}
