/*
 * Binds the player page's layout: a FrameLayout root and a VideoPlayerView found by id and handed
 * to ActivityPlayerBinding. The layout has no variables, so a rebind only resets the dirty flags.
 * The constructor maps the views, tags the root and calls invalidateAll, which sets the flag and
 * requests a rebind. hasPendingBindings reports true until executeBindings has cleared the flag.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;

public class ActivityPlayerBindingImpl extends ActivityPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The player view's id goes to slot 1 of the array that mapBindings fills; slot 0 holds the
    // root.
    sViewsWithIds.put(R.id.player_view, 1);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  public ActivityPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 slots: the root and the player view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ActivityPlayerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
    // handle.
    super(bindingComponent, root, 0
        , (com.welbetec.customview.VideoPlayerView) bindings[1]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // The root's tag is cleared after mapping, and setRootTag then ties the root view to this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x1 is the only flag and stands for a full rebind.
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
