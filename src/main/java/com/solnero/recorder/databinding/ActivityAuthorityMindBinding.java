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
 * Holds the views of this layout, resolved once by the constructor. relativeOne, relativeTwo and
 * relativeThree are the rows that receive clickListener.
 */
public abstract class ActivityAuthorityMindBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final RelativeLayout relativeOne;

  @NonNull
  public final RelativeLayout relativeThree;

  @NonNull
  public final RelativeLayout relativeTwo;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Parameters follow field-name order, so relativeThree comes before relativeTwo. A subclass must
   * pass each view by name, not by slot position.
   */
  protected ActivityAuthorityMindBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MyToolbar appToolbar, RelativeLayout relativeOne,
      RelativeLayout relativeThree, RelativeLayout relativeTwo, TextView textView1,
      TextView textView2, TextView textView3, View view1, View view2, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.relativeOne = relativeOne;
    this.relativeThree = relativeThree;
    this.relativeTwo = relativeTwo;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
