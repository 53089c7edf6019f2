/*
 * Declares the typed view fields and the two bindable variables of the VIP layout, which the
 * generated subclass fills from the inflated view tree. The constructor receives each view already
 * found and stores it once, so every view field is final and set before any binding runs. The
 * variables start null and change only through the abstract setters, whose subclass implementation
 * decides what each change schedules.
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

import com.solnero.recorder.ui.OpenVIPActivity;
import com.solnero.recorder.view.Banner;
import com.solnero.recorder.view.CustomOptionsButton;
import com.solnero.recorder.view.CustomOptionsGroup;
import com.solnero.recorder.viewmodel.OpenVIPViewModel;

/**
 * Holds the VIP page views. vipCustom holds the two plan options cMonth1 and cYear2; ivBack and
 * llOpenVip are bound to the activity's onClickView.
 */
public abstract class ActivityOpenVipBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final CustomOptionsButton cMonth1;

  @NonNull
  public final CustomOptionsButton cYear2;

  @NonNull
  public final ImageView imageTopBanner;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llOpenVip;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final CustomOptionsGroup vipCustom;

  /**
   * Written by setActivity in the subclass and read back by getActivity without any lock, so it is
   * null until a setter has run.
   */
  @Bindable
  protected OpenVIPActivity mActivity;

  @Bindable
  protected OpenVIPViewModel mViewModel;

  /**
   * The subclass passes 0 for _localFieldCount, so the base class registers no observable field
   * watchers for this binding.
   */
  protected ActivityOpenVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, CustomOptionsButton cMonth1, CustomOptionsButton cYear2,
      ImageView imageTopBanner, ImageView ivBack, LinearLayout llOpenVip, TextView textView17,
      CustomOptionsGroup vipCustom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.cMonth1 = cMonth1;
    this.cYear2 = cYear2;
    this.imageTopBanner = imageTopBanner;
    this.ivBack = ivBack;
    this.llOpenVip = llOpenVip;
    this.textView17 = textView17;
    this.vipCustom = vipCustom;
  }

  public abstract void setActivity(@Nullable OpenVIPActivity activity);

  @Nullable
  public OpenVIPActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable OpenVIPViewModel viewModel);

  @Nullable
  public OpenVIPViewModel getViewModel() {
    return mViewModel;
  }
}
