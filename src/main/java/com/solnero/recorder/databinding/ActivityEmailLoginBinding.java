/*
 * Typed access to the email login layout's views plus its two layout variables, a LoginViewModel
 * and an EmailLoginActivity. A subclass supplies the views found in the inflated layout to the
 * constructor and implements both setters. The getters only read the protected fields, so each
 * returns null until something assigns it.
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

import com.solnero.recorder.ui.EmailLoginActivity;
import com.solnero.recorder.view.EditTextWithClear;
import com.solnero.recorder.viewmodel.LoginViewModel;

/**
 * Holds the email login views. ivTogglePassword is the close button and ivSee the password eye;
 * tvSwitchLogin and tvOther are the privacy policy and user agreement links.
 */
public abstract class ActivityEmailLoginBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it keeps pointing at the view of
   * the layout this binding was made from.
   */
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditTextWithClear etNumber;

  @NonNull
  public final EditTextWithClear etPwd;

  @NonNull
  public final ImageView ivTogglePassword;

  @NonNull
  public final ImageView ivSee;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSwitchLogin;

  @NonNull
  public final TextView tvOther;

  @Bindable
  protected LoginViewModel viewModel;

  @Bindable
  protected EmailLoginActivity activity;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields it watches.
   */
  protected ActivityEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditTextWithClear etNumber, EditTextWithClear etPwd,
      ImageView ivTogglePassword, ImageView ivSee, TextView tvRegister, TextView tvForgetPassword,
      TextView tvSendCode, TextView tvSwitchLogin, TextView tvOther) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.etNumber = etNumber;
    this.etPwd = etPwd;
    this.ivTogglePassword = ivTogglePassword;
    this.ivSee = ivSee;
    this.tvRegister = tvRegister;
    this.tvForgetPassword = tvForgetPassword;
    this.tvSendCode = tvSendCode;
    this.tvSwitchLogin = tvSwitchLogin;
    this.tvOther = tvOther;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setActivity(@Nullable EmailLoginActivity activity);

  @Nullable
  public EmailLoginActivity getActivity() {
    return activity;
  }
}
