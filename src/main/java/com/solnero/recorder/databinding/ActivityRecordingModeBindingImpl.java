/*
 * Maps the recording mode layout into seven slots, hands the six id views to the base class and
 * then does no binding work of its own. Views are found only by the ids in sViewsWithIds, and the
 * constructor ends by queueing a pass that merely clears the dirty flags.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;

public class ActivityRecordingModeBindingImpl extends ActivityRecordingModeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Every bound view is found by id, with slot 0 left for the root.
    sViewsWithIds = new SparseIntArray();
    // Each id is paired with an index in the bindings array; the constructor casts those same
    // indexes, so a change here must be mirrored there.
    sViewsWithIds.put(R.id.customOptionsGroup, 1);
    sViewsWithIds.put(R.id.cl_super_definition, 2);
    sViewsWithIds.put(R.id.cl_high_definition, 3);
    sViewsWithIds.put(R.id.cl_standard_definition, 4);
    sViewsWithIds.put(R.id.cl_custom_pattern, 5);
    sViewsWithIds.put(R.id.tv_custom_param, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public ActivityRecordingModeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 slots: the root, the options group, its four options and the custom text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityRecordingModeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the base constructor's parameter order, not slot order: custom from 5, high
    // from 3, standard from 4, super from 2, the group from 1 and the text from 6.
    super(bindingComponent, root, 0
        , (com.solnero.recorder.view.CustomOptionsButton) bindings[5]
        , (com.solnero.recorder.view.CustomOptionsButton) bindings[3]
        , (com.solnero.recorder.view.CustomOptionsButton) bindings[4]
        , (com.solnero.recorder.view.CustomOptionsButton) bindings[2]
        , (com.solnero.recorder.view.CustomOptionsGroup) bindings[1]
        , (android.widget.TextView) bindings[6]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Queues the only pass this binding ever needs; once it runs hasPendingBindings returns false.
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
    // Always reports success, so a caller setting any variable gets true though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // nothing is bound in this layout, only the dirty flags are cleared
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
