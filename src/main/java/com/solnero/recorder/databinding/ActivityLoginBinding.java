/*
 * Typed access to the phone login layout's views, among them the picture verification image and
 * field and the rlCode container, plus two layout variables, a LoginViewModel and a LoginActivity.
 * The subclass gives the constructor the views found in the inflated layout and implements both
 * setters. The getters read mViewModel and mActivity and return null until those are assigned.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.LoginActivity;
import com.solnero.recorder.view.EditTextWithClear;
import com.solnero.recorder.viewmodel.LoginViewModel;

/**
 * Holds the phone login views. greenCheckbox is the close button and passwordEye the arrow of the
 * country code; tvClause switches to email login, tvEmail and tvWechat are the policy links.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditTextWithClear etCode;

  @NonNull
  public final EditTextWithClear etPhone;

  @NonNull
  public final EditTextWithClear etPleasePicture;

  @NonNull
  public final ImageView greenCheckbox;

  @NonNull
  public final ImageView passwordEye;

  @NonNull
  public final ImageView ivPictureVerification;

  /**
   * Typed as RelativeLayout, so the view passed in for it must be one.
   */
  @NonNull
  public final RelativeLayout rlCode;

  @NonNull
  public final TextView tvClause;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvLoginSms;

  @NonNull
  public final TextView tvPleaseSms;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvWechat;

  @Bindable
  protected LoginViewModel mViewModel;

  @Bindable
  protected LoginActivity mActivity;

  /**
   * Fourteen views arrive by position; with three EditTextWithClear, three ImageView and six
   * TextView parameters, a swapped pair of the same type would compile and bind the wrong view.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditTextWithClear etCode, EditTextWithClear etPhone,
      EditTextWithClear etPleasePicture, ImageView greenCheckbox, ImageView passwordEye,
      ImageView ivPictureVerification, RelativeLayout rlCode, TextView tvClause, TextView tvNumber,
      TextView tvLoginSms, TextView tvPleaseSms, TextView tvEmail, TextView tvWechat) {
    // _localFieldCount tells ViewDataBinding how many observable fields this layout watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.etPleasePicture = etPleasePicture;
    this.greenCheckbox = greenCheckbox;
    this.passwordEye = passwordEye;
    this.ivPictureVerification = ivPictureVerification;
    this.rlCode = rlCode;
    this.tvClause = tvClause;
    this.tvNumber = tvNumber;
    this.tvLoginSms = tvLoginSms;
    this.tvPleaseSms = tvPleaseSms;
    this.tvEmail = tvEmail;
    this.tvWechat = tvWechat;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable LoginActivity activity);

  @Nullable
  public LoginActivity getActivity() {
    return mActivity;
  }
}
