/*
 * Declares the typed views and two bindable variables of the settings layout. The generated
 * subclass finds each view, passes all twelve to the constructor in a fixed order and stores them
 * once. settingActivity and userInfo live in mSettingActivity and mUserInfo, set only through the
 * abstract setters and returned unchanged by the getters, so both are null until something sets
 * them.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.model.entity.UserInfo;
import com.solnero.recorder.ui.SettingActivity;
import com.welbetec.customview.MyToolbar;

/**
 * Holds the settings rows. The rows, the two switches, closeLogin and tvCancelAccount are bound to
 * settingActivity's onClickView; closeLogin shows only while userInfo is logged in.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final TextView closeLogin;

  @NonNull
  public final RelativeLayout rlVideoCountdown;

  @NonNull
  public final RelativeLayout rlVideoTrack;

  @NonNull
  public final Switch swVideoFloating;

  @NonNull
  public final Switch swVideoShake;

  @NonNull
  public final TextView toolsVideoCountdown;

  @NonNull
  public final TextView toolsVideoFloating;

  @NonNull
  public final TextView toolsVideoShake;

  @NonNull
  public final TextView toolsVideoTrack;

  @NonNull
  public final TextView tvCancelAccount;

  @NonNull
  public final TextView tvVideoCountdown;

  @Bindable
  protected SettingActivity mSettingActivity;

  @Bindable
  protected UserInfo mUserInfo;

  /**
   * The twelve views arrive already cast: two switches, two row layouts, the toolbar and seven
   * text views. Each is stored as given, so the argument order in the subclass's super call must
   * match this list.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToolbar appToolbar, TextView closeLogin, RelativeLayout rlVideoCountdown,
      RelativeLayout rlVideoTrack, Switch swVideoFloating, Switch swVideoShake,
      TextView toolsVideoCountdown, TextView toolsVideoFloating, TextView toolsVideoShake,
      TextView toolsVideoTrack, TextView tvCancelAccount, TextView tvVideoCountdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.closeLogin = closeLogin;
    this.rlVideoCountdown = rlVideoCountdown;
    this.rlVideoTrack = rlVideoTrack;
    this.swVideoFloating = swVideoFloating;
    this.swVideoShake = swVideoShake;
    this.toolsVideoCountdown = toolsVideoCountdown;
    this.toolsVideoFloating = toolsVideoFloating;
    this.toolsVideoShake = toolsVideoShake;
    this.toolsVideoTrack = toolsVideoTrack;
    this.tvCancelAccount = tvCancelAccount;
    this.tvVideoCountdown = tvVideoCountdown;
  }

  public abstract void setSettingActivity(@Nullable SettingActivity settingActivity);

  /**
   * Returns the last stored activity, with no lock and no copy; null if none was set.
   */
  @Nullable
  public SettingActivity getSettingActivity() {
    return mSettingActivity;
  }

  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  /**
   * Returns the last stored user info directly; null until setUserInfo has been called with a
   * value.
   */
  @Nullable
  public UserInfo getUserInfo() {
    return mUserInfo;
  }
}
