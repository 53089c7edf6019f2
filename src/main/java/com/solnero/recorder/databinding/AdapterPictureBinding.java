/*
 * Declares the screenshot row's seven views and its picture variable. The concrete binding
 * supplies the views and implements setPicture to fill them from the picture.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.model.entity.Picture;

/**
 * Holds the views of one screenshot row. The picture variable fills the thumbnail, name, date and
 * size; the selection and menu icons are driven by the adapter.
 */
public abstract class AdapterPictureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivResourceImage;

  @NonNull
  public final ImageView ivResourceMenu;

  /**
   * Neither this icon nor the menu icon is bound to the picture.
   */
  @NonNull
  public final ImageView ivResourceSelect;

  /**
   * llItem is the row's root view.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvResourceName;

  @NonNull
  public final TextView tvResourceSize;

  @NonNull
  public final TextView tvResourceTime;

  /**
   * Bindable so that notifyPropertyChanged with its id reaches observers; the subclass writes it
   * in setPicture.
   */
  @Bindable
  protected Picture picture;

  protected AdapterPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivResourceImage, ImageView ivResourceMenu, ImageView ivResourceSelect,
      LinearLayout llItem, TextView tvResourceName, TextView tvResourceSize,
      TextView tvResourceTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResourceImage = ivResourceImage;
    this.ivResourceMenu = ivResourceMenu;
    this.ivResourceSelect = ivResourceSelect;
    this.llItem = llItem;
    this.tvResourceName = tvResourceName;
    this.tvResourceSize = tvResourceSize;
    this.tvResourceTime = tvResourceTime;
  }

  /**
   * Implementations store the picture and request a rebind that refreshes the thumbnail, name,
   * size and date.
   */
  public abstract void setPicture(@Nullable Picture picture);

  /**
   * Returns the last picture set, or null if none was set.
   */
  @Nullable
  public Picture getPicture() {
    return picture;
  }
}
