/*
 * Gives the login dialog typed access to its agreement checkbox, close icon, two login containers
 * and three text links. It also holds the LoginDialog that receives their clicks. The checkbox
 * gets no handler from the binding; the subclass attaches listeners to the other six views when it
 * rebinds.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.view.LoginDialog;

/**
 * Holds the login dialog views. The dialog variable receives the clicks: onLoginOptionClick for
 * the two login options, onClick for the others.
 */
public abstract class DialogLoginBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ConstraintLayout clQqLogin;

  @NonNull
  public final ConstraintLayout clWechatLogin;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * If this is null at rebind time, each of the six clickable views is handed a null listener.
   */
  @Bindable
  protected LoginDialog dialog;

  protected DialogLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAgreement, ConstraintLayout clQqLogin, ConstraintLayout clWechatLogin,
      ImageView ivClose, TextView tvPhoneLogin, TextView tvPrivacyPolicy,
      TextView tvUserAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreement = cbAgreement;
    this.clQqLogin = clQqLogin;
    this.clWechatLogin = clWechatLogin;
    this.ivClose = ivClose;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
  }

  /**
   * Setting a new dialog retargets the cached listener objects on the next rebind instead of
   * creating new ones.
   */
  public abstract void setDialog(@Nullable LoginDialog dialog);

  @Nullable
  public LoginDialog getDialog() {
    return dialog;
  }
}
