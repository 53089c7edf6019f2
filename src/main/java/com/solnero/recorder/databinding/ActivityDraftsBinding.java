/*
 * Base binding for the drafts screen that holds a toolbar, a recycler list, and an image and text
 * pair. Each view is set once by the constructor and never reassigned, and the binding has no
 * bindable variables.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.customview.MyToolbar;

public abstract class ActivityDraftsBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final ImageView ivDraftsNull;

  @NonNull
  public final RecyclerView recyclerDrafts;

  @NonNull
  public final TextView tvDraftsNull;

  /**
   * _localFieldCount is passed straight to the base class; the subclass passes 0 because it
   * watches no observable fields.
   */
  protected ActivityDraftsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToolbar appToolbar, ImageView ivDraftsNull, RecyclerView recyclerDrafts,
      TextView tvDraftsNull) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.ivDraftsNull = ivDraftsNull;
    this.recyclerDrafts = recyclerDrafts;
    this.tvDraftsNull = tvDraftsNull;
  }
}
