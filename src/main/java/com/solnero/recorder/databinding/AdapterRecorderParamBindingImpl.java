/*
 * Builds the parameter-row binding from an inflated root. mapBindings fills a six-slot array, the
 * private constructor casts the slots into the base fields, and invalidateAll schedules a first
 * rebind. The layout has no bound expressions, so the only state is the dirty flag, and
 * executeBindings just clears it.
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

import com.solnero.recorder.R;

/**
 * Binding for the recording parameter row. It binds no data; RecorderParamAdapter fills the views.
 */
public class AdapterRecorderParamBindingImpl extends AdapterRecorderParamBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Any nonzero value makes hasPendingBindings return true.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // The root takes slot 0 and the five id views take slots 1 to 5.
    sViewsWithIds = new SparseIntArray();
    // Each slot number here sets the array index where that view lands, and the private
    // constructor's casts must use the same numbers.
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_title_toast, 3);
    sViewsWithIds.put(R.id.iv_vip, 4);
    sViewsWithIds.put(R.id.iv_check, 5);
  }

  public AdapterRecorderParamBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 6 covers the root in slot 0 plus the five ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private AdapterRecorderParamBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are zero observed fields. Slot 5 becomes ivCheck, 1 ivIcon, 4 ivVip, 2 tvTitle and 3
    // tvTitleToast, matching the base constructor's parameter order.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      // Reports success for every id, even unknown ones, because nothing is stored.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // no bound expressions; only clear the pending state
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
