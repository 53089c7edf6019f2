/*
 * Holds typed references to the seven views of the video-list layout, together with a bindable
 * VideoListFragment that a subclass sets and getFragment returns. A generated subclass passes the
 * views from its bindings array.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnero.recorder.ui.fragment.VideoListFragment;

public abstract class FragmentVideoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNullList;

  @NonNull
  public final RecyclerView recyclerVideo;

  @NonNull
  public final RelativeLayout rlNullList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshVideo;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvNoScreenshot;

  @NonNull
  public final TextView recordButton;

  /**
   * The subclass's setFragment writes this field, and getFragment reads it.
   */
  @Bindable
  protected VideoListFragment fragment;

  /**
   * The parameter names differ from the fields: swipeRefresh is stored as swipeRefreshVideo and
   * tvStart as recordButton.
   */
  protected FragmentVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNullList, RecyclerView recyclerVideo, RelativeLayout rlNullList,
      SwipeRefreshLayout swipeRefresh, TextView textView, TextView tvNoScreenshot,
      TextView tvStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNullList = ivNullList;
    this.recyclerVideo = recyclerVideo;
    this.rlNullList = rlNullList;
    this.swipeRefreshVideo = swipeRefresh;
    this.textView = textView;
    this.tvNoScreenshot = tvNoScreenshot;
    this.recordButton = tvStart;
  }

  public abstract void setFragment(@Nullable VideoListFragment fragment);

  @Nullable
  public VideoListFragment getFragment() {
    return fragment;
  }
}
