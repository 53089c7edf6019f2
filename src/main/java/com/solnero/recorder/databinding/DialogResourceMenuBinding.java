/*
 * Gives the resource menu dialog typed access to its close icon and six text entries. It also
 * holds the ResourceMenuDialog whose onClick handles all seven. The subclass implements setDialog
 * and shares one listener among these views on rebind.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.view.ResourceMenuDialog;

/**
 * Holds the resource menu views. Every entry and the close icon send their clicks to the dialog
 * variable's onClick.
 */
public abstract class DialogResourceMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCreateCopy;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvRename;

  @NonNull
  public final TextView tvShare;

  /**
   * A single dialog serves every entry, so the clicked view passed to its onClick is its only way
   * to tell which one was pressed.
   */
  @Bindable
  protected ResourceMenuDialog dialog;

  protected DialogResourceMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, TextView tvCreateCopy, TextView tvDelete, TextView tvEdit,
      TextView tvExport, TextView tvRename, TextView tvShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvCreateCopy = tvCreateCopy;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvExport = tvExport;
    this.tvRename = tvRename;
    this.tvShare = tvShare;
  }

  /**
   * The new dialog reaches the views only on the next rebind.
   */
  public abstract void setDialog(@Nullable ResourceMenuDialog dialog);

  @Nullable
  public ResourceMenuDialog getDialog() {
    return dialog;
  }
}
