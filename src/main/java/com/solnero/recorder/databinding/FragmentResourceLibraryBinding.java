/*
 * Holds typed references to the six views of the resource-library layout. A generated subclass
 * supplies them from its bindings array, and they stay fixed for the life of the binding.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.MyToolbar;

public abstract class FragmentResourceLibraryBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final FrameLayout frameResource;

  @NonNull
  public final RadioButton rbPicture;

  @NonNull
  public final RadioButton rbVideo;

  @NonNull
  public final RadioGroup rgResourceTab;

  @NonNull
  public final TextView tvStorage;

  /**
   * Each view argument is stored in the public field of the same role, and the local field count
   * goes to ViewDataBinding.
   */
  protected FragmentResourceLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToolbar appToolbar, FrameLayout frameResource, RadioButton rbPicture,
      RadioButton rbVideo, RadioGroup rgResourceTab, TextView tvStorage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.frameResource = frameResource;
    this.rbPicture = rbPicture;
    this.rbVideo = rbVideo;
    this.rgResourceTab = rgResourceTab;
    this.tvStorage = tvStorage;
  }
}
