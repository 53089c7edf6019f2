/*
 * Declares the video row's nine views as public final fields plus a bindable Video. An adapter
 * drives the selection, menu and compress icons through the fields, while the variable feeds the
 * other views. The subclass passes the views to the constructor and implements setVideo, and
 * getVideo returns whatever was last stored.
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

import com.solnero.recorder.model.entity.Video;

/**
 * Holds the views of one video row. The video variable fills the thumbnail, name, duration, date
 * and size; the selection, menu and compress icons are driven by the adapter.
 */
public abstract class AdapterVideoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView ivCompress;

  @NonNull
  public final ImageView ivResourceImage;

  @NonNull
  public final ImageView ivResourceMenu;

  @NonNull
  public final ImageView ivResourceSelect;

  @NonNull
  public final TextView tvResourceDuration;

  @NonNull
  public final TextView tvResourceName;

  @NonNull
  public final TextView tvResourceSize;

  @NonNull
  public final TextView tvResourceTime;

  /**
   * Null until setVideo is called. A null value leaves the name and path null and formats zeros
   * for duration, date and size.
   */
  @Bindable
  protected Video video;

  protected AdapterVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemRoot, ImageView ivCompress, ImageView ivResourceImage,
      ImageView ivResourceMenu, ImageView ivResourceSelect, TextView tvResourceDuration,
      TextView tvResourceName, TextView tvResourceSize, TextView tvResourceTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.ivCompress = ivCompress;
    this.ivResourceImage = ivResourceImage;
    this.ivResourceMenu = ivResourceMenu;
    this.ivResourceSelect = ivResourceSelect;
    this.tvResourceDuration = tvResourceDuration;
    this.tvResourceName = tvResourceName;
    this.tvResourceSize = tvResourceSize;
    this.tvResourceTime = tvResourceTime;
  }

  /**
   * Implementations store the value, set a dirty bit and request a rebind, so the views change
   * only when the pending bindings run.
   */
  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return video;
  }
}
