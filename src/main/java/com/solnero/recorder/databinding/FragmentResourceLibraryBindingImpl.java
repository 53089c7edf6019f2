/*
 * Binds the resource-library layout, which has no variables and no expressions. It only maps seven
 * views into the fields of FragmentResourceLibraryBinding: the root ConstraintLayout at slot 0 and
 * six views by id at slots 1 to 6. The dirty-flag methods keep the usual lifecycle, where
 * invalidateAll marks a pass and executeBindings only clears it.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.MyToolbar;
import com.solnero.recorder.R;

public class FragmentResourceLibraryBindingImpl extends FragmentResourceLibraryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indexes the private constructor casts, for example slot 2
    // as the RadioGroup and slot 6 as the storage TextView.
    sViewsWithIds.put(R.id.app_toolbar, 1);
    sViewsWithIds.put(R.id.rg_resource_tab, 2);
    sViewsWithIds.put(R.id.rb_video, 3);
    sViewsWithIds.put(R.id.rb_picture, 4);
    sViewsWithIds.put(R.id.frame_resource, 5);
    sViewsWithIds.put(R.id.tv_storage, 6);
  }

  public FragmentResourceLibraryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots cover the root plus the six id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentResourceLibraryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (MyToolbar) bindings[1]
        , (FrameLayout) bindings[5]
        , (RadioButton) bindings[4]
        , (RadioButton) bindings[3]
        , (RadioGroup) bindings[2]
        , (TextView) bindings[6]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets bit 0 so that hasPendingBindings reports true until the first executeBindings clears
    // it.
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
    // Returns true for every variableId even though nothing is stored or bound.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing is handled here.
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
