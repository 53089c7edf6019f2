/*
 * Exposes every view of the edit page as a public final field. These are four constraint
 * containers, the ivOpenVip icon, a spacer, header texts and twenty-one numbered edit items. One
 * View.OnClickListener is kept as the bindable onClick. The subclass implements setOnClick and
 * decides which views receive it, while this class only stores the views and returns the listener
 * from getOnClick.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the edit page views. The onClick variable is attached to every edit item.
 */
public abstract class FragmentEditPageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final ImageView ivOpenVip;

  /**
   * A Space reserves room in the layout and draws nothing.
   */
  @NonNull
  public final Space space2;

  @NonNull
  public final TextView specialEffectsEditing;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  /**
   * Fields follow layout order, not item number: tvEditItem19 comes before tvEditItem9, and
   * tvEditItem1 sits in the middle.
   */
  @NonNull
  public final TextView tvEditItem19;

  @NonNull
  public final TextView tvEditItem9;

  @NonNull
  public final TextView tvEditItem10;

  @NonNull
  public final TextView tvEditItem11;

  @NonNull
  public final TextView tvEditItem15;

  @NonNull
  public final TextView tvEditItem2;

  @NonNull
  public final TextView tvEditItem4;

  @NonNull
  public final TextView tvEditItem18;

  @NonNull
  public final TextView tvEditItem7;

  @NonNull
  public final TextView tvEditItem17;

  @NonNull
  public final TextView tvEditItem1;

  @NonNull
  public final TextView tvEditItem16;

  @NonNull
  public final TextView tvEditItem14;

  @NonNull
  public final TextView tvEditItem5;

  @NonNull
  public final TextView tvEditItem21;

  @NonNull
  public final TextView tvEditItem3;

  @NonNull
  public final TextView tvEditItem12;

  @NonNull
  public final TextView tvEditItem13;

  @NonNull
  public final TextView tvEditItem8;

  @NonNull
  public final TextView tvEditItem6;

  @NonNull
  public final TextView tvEditItem20;

  @NonNull
  public final TextView videoEditPage;

  /**
   * One listener is shared by all edit items, so its handler has to tell them apart by the View it
   * is given, for example by its id.
   */
  @Bindable
  protected View.OnClickListener onClick;

  /**
   * Thirty-one views are passed by position in field order. Most are TextViews, so swapping two of
   * them still compiles and silently stores the wrong view.
   */
  protected FragmentEditPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7,
      ConstraintLayout constraintLayout8, ConstraintLayout constraintLayout9, ImageView ivOpenVip,
      Space space2, TextView specialEffectsEditing, TextView textView19, TextView textView20,
      TextView tvEditItem19, TextView tvEditItem9, TextView tvEditItem10, TextView tvEditItem11,
      TextView tvEditItem15, TextView tvEditItem2, TextView tvEditItem4, TextView tvEditItem18,
      TextView tvEditItem7, TextView tvEditItem17, TextView tvEditItem1, TextView tvEditItem16,
      TextView tvEditItem14, TextView tvEditItem5, TextView tvEditItem21, TextView tvEditItem3,
      TextView tvEditItem12, TextView tvEditItem13, TextView tvEditItem8, TextView tvEditItem6,
      TextView tvEditItem20, TextView videoEditPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.ivOpenVip = ivOpenVip;
    this.space2 = space2;
    this.specialEffectsEditing = specialEffectsEditing;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.tvEditItem19 = tvEditItem19;
    this.tvEditItem9 = tvEditItem9;
    this.tvEditItem10 = tvEditItem10;
    this.tvEditItem11 = tvEditItem11;
    this.tvEditItem15 = tvEditItem15;
    this.tvEditItem2 = tvEditItem2;
    this.tvEditItem4 = tvEditItem4;
    this.tvEditItem18 = tvEditItem18;
    this.tvEditItem7 = tvEditItem7;
    this.tvEditItem17 = tvEditItem17;
    this.tvEditItem1 = tvEditItem1;
    this.tvEditItem16 = tvEditItem16;
    this.tvEditItem14 = tvEditItem14;
    this.tvEditItem5 = tvEditItem5;
    this.tvEditItem21 = tvEditItem21;
    this.tvEditItem3 = tvEditItem3;
    this.tvEditItem12 = tvEditItem12;
    this.tvEditItem13 = tvEditItem13;
    this.tvEditItem8 = tvEditItem8;
    this.tvEditItem6 = tvEditItem6;
    this.tvEditItem20 = tvEditItem20;
    this.videoEditPage = videoEditPage;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return onClick;
  }
}
