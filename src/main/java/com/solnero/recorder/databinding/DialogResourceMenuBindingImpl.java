/*
 * Connects the resource menu layout to a ResourceMenuDialog. setDialog stores it and sets dirty
 * bit 0. executeBindings then points one cached listener at the dialog and installs it on the
 * close icon and all six entries through setNotQuickClickListener. Each click goes to the dialog's
 * onClick first and is then reported to the analytics helper.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.ui.view.ResourceMenuDialog;
import com.solnero.recorder.view.binding.OnClickKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Binds the resource menu layout to a ResourceMenuDialog. Every entry and the close icon forward
 * their clicks to the dialog's onClick.
 */
public class DialogResourceMenuBindingImpl extends DialogResourceMenuBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Created on the first bind with a non-null dialog and reused afterwards; rebinding only changes
   * its target.
   */
  private OnClickListenerImpl mDialogOnClickAndroidViewViewOnClickListener;

  // bit 0: dialog changed, bit 1: full rebind
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // No view is looked up by id. All eight slots come from binding tags, which the constructor
    // then clears.
    sViewsWithIds = null;
  }

  public DialogResourceMenuBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 8 covers the root plus the seven clickable views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DialogResourceMenuBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are zero observed fields. Slot 7 is ivClose, 1 tvEdit, 2 tvRename, 3 tvCreateCopy, 4
    // tvShare, 5 tvExport and 6 tvDelete.
    super(bindingComponent, root, 0
        , (ImageView) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ivClose.setTag(null);
    this.tvCreateCopy.setTag(null);
    this.tvDelete.setTag(null);
    this.tvEdit.setTag(null);
    this.tvExport.setTag(null);
    this.tvRename.setTag(null);
    this.tvShare.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 forces a full rebind, and the 0x3 mask treats it the same as a dialog change.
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
    // 9 is the id of the dialog variable (resourceMenuDialog).
    if (9 == variableId) {
      setDialog((ResourceMenuDialog) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setDialog(@Nullable ResourceMenuDialog Dialog) {
    this.dialog = Dialog;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // 9 is the same id that setVariable matches.
    notifyPropertyChanged(9);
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
      // The copy and the clear happen in one locked step, so a setDialog during the pass leaves a
      // new bit and a pending rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ResourceMenuDialog Dialog = dialog;
    OnClickListenerImpl dialogOnClickAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null dialog the listener stays null, and all seven views receive null.
      if (Dialog != null) {
        // read dialog::onClick
        dialogOnClickAndroidViewViewOnClickListener = (((mDialogOnClickAndroidViewViewOnClickListener == null) ? (mDialogOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDialogOnClickAndroidViewViewOnClickListener).setValue(Dialog));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      OnClickKt.setNotQuickClickListener(this.ivClose, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvCreateCopy, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvDelete, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvEdit, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvExport, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvRename, dialogOnClickAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvShare, dialogOnClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private ResourceMenuDialog value;
    public OnClickListenerImpl setValue(ResourceMenuDialog value) {
      this.value = value;
      // executeBindings only passes a non-null dialog, so there it always gets this back.
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      // value is non-null here because the object reaches a view only after setValue was given a
      // dialog.
      this.value.onClick(arg0);
      // Skipped if the dialog's onClick throws, since it runs afterwards.
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): dialog
      flag 1 (0x2L): null
    flag mapping end*/
}
