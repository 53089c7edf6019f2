/*
 * Connects the login layout to a LoginDialog. setDialog stores the dialog and sets dirty bit 0,
 * and executeBindings later points two cached listener objects at it. clQqLogin and clWechatLogin
 * get the option listener, and the close icon and three text views get the general one, all
 * through setNotQuickClickListener. Each listener forwards the click to the dialog, then reports
 * it to the analytics helper.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;
import com.solnero.recorder.ui.view.LoginDialog;
import com.solnero.recorder.view.binding.OnClickKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Binds the login dialog layout to a LoginDialog. The two login options forward their clicks to
 * onLoginOptionClick, every other clickable view to onClick.
 */
public class DialogLoginBindingImpl extends DialogLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Created on the first bind with a non-null dialog and reused afterwards; a rebind only changes
   * its target.
   */
  private OnClickListenerImpl mDialogOnClickAndroidViewViewOnClickListener;
  /**
   * Kept apart from the general listener because it calls onLoginOptionClick rather than onClick.
   */
  private OnClickListenerImpl1 mDialogOnLoginOptionClickAndroidViewViewOnClickListener;

  // bit 0: dialog changed, bit 1: full rebind
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the checkbox is looked up by id, in slot 7. The root and the six click-bound views
    // occupy slots 0 to 6.
    sViewsWithIds.put(R.id.cb_agreement, 7);
  }

  public DialogLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DialogLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are zero observed fields. Slot 7 is cbAgreement, 3 clQqLogin, 2 clWechatLogin, 1
    // ivClose, 4 tvPhoneLogin, 6 tvPrivacyPolicy and 5 tvUserAgreement.
    super(bindingComponent, root, 0
        , (CheckBox) bindings[7]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[2]
        , (ImageView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tags mapBindings used to locate the bound views, leaving each tag free for other
    // code. The checkbox was found by id, so it is not touched.
    this.mboundView0.setTag(null);
    this.clQqLogin.setTag(null);
    this.clWechatLogin.setTag(null);
    this.ivClose.setTag(null);
    this.tvPhoneLogin.setTag(null);
    this.tvPrivacyPolicy.setTag(null);
    this.tvUserAgreement.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 is the full-rebind bit; the 0x3 mask in executeBindings treats it the same as a
        // dialog change.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the id of the dialog variable (loginDialog).
    if (3 == variableId) {
      setDialog((LoginDialog) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setDialog(@Nullable LoginDialog Dialog) {
    this.dialog = Dialog;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The copy and the clear happen in one locked step. A setDialog arriving during the pass
      // sets a new bit and leaves a rebind pending.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoginDialog Dialog = dialog;
    OnClickListenerImpl dialogOnClickAndroidViewViewOnClickListener = null;
    OnClickListenerImpl1 dialogOnLoginOptionClickAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null dialog leaves both listeners null, and null is then passed to all six views.
      if (Dialog != null) {
        // read dialog::onClick
        dialogOnClickAndroidViewViewOnClickListener = (((mDialogOnClickAndroidViewViewOnClickListener == null) ? (mDialogOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDialogOnClickAndroidViewViewOnClickListener).setValue(Dialog));
        // read dialog::onLoginOptionClick
        dialogOnLoginOptionClickAndroidViewViewOnClickListener = (((mDialogOnLoginOptionClickAndroidViewViewOnClickListener == null) ? (mDialogOnLoginOptionClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDialogOnLoginOptionClickAndroidViewViewOnClickListener).setValue(Dialog));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Both containers share one listener; onLoginOptionClick receives the pressed view as its
      // argument.
      OnClickKt.setNotQuickClickListener(this.clQqLogin, dialogOnLoginOptionClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.clWechatLogin, dialogOnLoginOptionClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.ivClose, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvPhoneLogin, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvPrivacyPolicy, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvUserAgreement, dialogOnClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private LoginDialog value;
    public OnClickListenerImpl setValue(LoginDialog value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      // value is non-null here: the object reaches a view only after setValue was given a dialog,
      // and executeBindings never resets it to null.
      this.value.onClick(arg0);
      // Runs after the dialog's handler returns, so an exception in that handler skips the report.
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private LoginDialog value;
    public OnClickListenerImpl1 setValue(LoginDialog value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      this.value.onLoginOptionClick(arg0);
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): dialog
      flag 1 (0x2L): null
    flag mapping end*/
}
