package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.MyToolbar;

/**
 * Holds the views of this layout, resolved once by the constructor. rlFloatWindow, rlNotice and
 * rlFloatWindowNotUse are the rows that receive clickListener.
 */
public abstract class ActivityAuthorityMindBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final RelativeLayout rlFloatWindow;

  @NonNull
  public final RelativeLayout rlFloatWindowNotUse;

  @NonNull
  public final RelativeLayout rlNotice;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Parameters follow field-name order, so rlFloatWindowNotUse comes before rlNotice. A subclass
   * must pass each view by name, not by slot position.
   */
  protected ActivityAuthorityMindBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MyToolbar appToolbar, RelativeLayout rlFloatWindow,
      RelativeLayout rlFloatWindowNotUse, RelativeLayout rlNotice, TextView textView1,
      TextView textView2, TextView textView3, View v1, View v2, View v3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.rlFloatWindow = rlFloatWindow;
    this.rlFloatWindowNotUse = rlFloatWindowNotUse;
    this.rlNotice = rlNotice;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
