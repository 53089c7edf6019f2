/*
 * Typed access to the email registration layout's views, including the code field, plus two layout
 * variables, a LoginViewModel and an EmailRegisterLoginActivity. The subclass passes the found
 * views to the constructor in its parameter order and implements the setters. getViewModel and
 * getActivity read mViewModel and mActivity, which stay null until assigned.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.EmailRegisterLoginActivity;
import com.solnero.recorder.view.EditTextWithClear;
import com.solnero.recorder.viewmodel.LoginViewModel;

/**
 * Holds the email register views. passwordEyeImage is the close button, tvAgentService and
 * tvForgetPassword switch to email and phone login, tvLogin and tvWechat are the policy links.
 */
public abstract class ActivityEmailRegisterLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditTextWithClear etCode;

  @NonNull
  public final EditTextWithClear etNumber;

  @NonNull
  public final EditTextWithClear etPwd;

  @NonNull
  public final ImageView passwordEyeImage;

  @NonNull
  public final ImageView ivSee;

  @NonNull
  public final TextView tvAgentService;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvPleaseSms;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvWechat;

  @Bindable
  protected LoginViewModel mViewModel;

  @Bindable
  protected EmailRegisterLoginActivity mActivity;

  /**
   * Arguments are bound by position, so reordering parameters would put views into the wrong
   * fields even when the types still match, as with the five TextViews or the three
   * EditTextWithClear fields.
   */
  protected ActivityEmailRegisterLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnLogin, EditTextWithClear etCode, EditTextWithClear etNumber,
      EditTextWithClear etPwd, ImageView passwordEyeImage, ImageView ivSee,
      TextView tvAgentService, TextView tvForgetPassword, TextView tvPleaseSms, TextView tvLogin,
      TextView tvWechat) {
    // _localFieldCount tells ViewDataBinding how many observable fields to watch for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.etNumber = etNumber;
    this.etPwd = etPwd;
    this.passwordEyeImage = passwordEyeImage;
    this.ivSee = ivSee;
    this.tvAgentService = tvAgentService;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPleaseSms = tvPleaseSms;
    this.tvLogin = tvLogin;
    this.tvWechat = tvWechat;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable EmailRegisterLoginActivity activity);

  @Nullable
  public EmailRegisterLoginActivity getActivity() {
    return mActivity;
  }
}
