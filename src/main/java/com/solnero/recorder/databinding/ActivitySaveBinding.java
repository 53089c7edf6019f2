/*
 * Declares the typed views and the one bindable variable of the saved-video layout, filled once by
 * the generated subclass's constructor. The activity is held in mActivity, written only by the
 * setter implementation and read back unchanged by getActivity.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.SaveActivity;
import com.welbetec.customview.MyToolbar;

/**
 * Holds the views of the page shown after a video is saved. imgPlayer and share are bound to the
 * activity's onClickView.
 */
public abstract class ActivitySaveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgPlayer;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final TextView share;

  @NonNull
  public final MyToolbar toolbar;

  @Bindable
  protected SaveActivity mActivity;

  /**
   * ivLeft and toolbar are stored here, but the binding gives them no click listener; only
   * imgPlayer and share get one.
   */
  protected ActivitySaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgPlayer, ImageView ivLeft, TextView share, MyToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPlayer = imgPlayer;
    this.ivLeft = ivLeft;
    this.share = share;
    this.toolbar = toolbar;
  }

  public abstract void setActivity(@Nullable SaveActivity activity);

  @Nullable
  public SaveActivity getActivity() {
    return mActivity;
  }
}
