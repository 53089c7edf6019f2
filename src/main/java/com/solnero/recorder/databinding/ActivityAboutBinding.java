/*
 * Base binding for the about screen that holds a toolbar, two clickable item rows and two text
 * views, each set once by the constructor, plus one bindable click listener. A subclass supplies
 * setClickListener, which stores the listener and applies it to the views; getClickListener only
 * reads the stored value.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.CommItemView;
import com.welbetec.customview.MyToolbar;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final CommItemView itemOne;

  @NonNull
  public final CommItemView itemTwo;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvAppCode;

  /**
   * Kept here so getClickListener can read it; only the subclass setter writes it.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToolbar appToolbar, CommItemView itemOne, CommItemView itemTwo, TextView textView8,
      TextView tvAppCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.textView8 = textView8;
    this.tvAppCode = tvAppCode;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
