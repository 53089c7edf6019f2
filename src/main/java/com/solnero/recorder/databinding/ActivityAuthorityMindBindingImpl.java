/*
 * Concrete binding for the authority screen: it resolves eleven view slots and hands one click
 * listener to the three permission rows. setClickListener stores the listener, sets dirty bit 0x1
 * and requests a rebind. executeBindings later clears the bits under the object's lock and
 * attaches the listener to rlFloatWindow, rlFloatWindowNotUse and rlNotice. invalidateAll uses bit
 * 0x2 to force the same pass.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;
import com.solnero.recorder.view.binding.OnClickKt;

public class ActivityAuthorityMindBindingImpl extends ActivityAuthorityMindBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 4 to 10 are the toolbar, text and divider views, found by id. Slots 0 to 3 are the
    // root and the three rows, which carry bindings; mapBindings locates them through their tags.
    sViewsWithIds.put(R.id.app_toolbar, 4);
    sViewsWithIds.put(R.id.tv1, 5);
    sViewsWithIds.put(R.id.v1, 6);
    sViewsWithIds.put(R.id.tv3, 7);
    sViewsWithIds.put(R.id.v2, 8);
    sViewsWithIds.put(R.id.tv2, 9);
    sViewsWithIds.put(R.id.v3, 10);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public ActivityAuthorityMindBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityAuthorityMindBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. rlFloatWindowNotUse takes
    // slot 3 and rlNotice slot 2; textView2 takes slot 9, the tv2 view, and textView3 slot 7.
    super(bindingComponent, root, 0
        , (com.welbetec.customview.MyToolbar) bindings[4]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[10]
        );
    // Slot 0 is the root layout; it is read here only so its tag can be cleared.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rlFloatWindow.setTag(null);
    this.rlFloatWindowNotUse.setTag(null);
    this.rlNotice.setTag(null);
    setRootTag(root);
    // Sets the flags to 0x2, so the first pass installs the listener on all three rows even while
    // the listener is null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Id 1 is the click listener. Any other id returns false, which tells the caller the variable
    // does not belong to this layout.
    if (1 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of id 1 learn of the change before the rebind is scheduled.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset happen under the lock. A listener set while binding runs sets bit 0x1
    // again and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // 0x3 joins the listener bit and the full-rebind bit. Example: the constructor leaves 0x2, and
    // 0x2 & 0x3 = 2, so the rows are bound on the first pass.
    if ((dirtyFlags & 0x3L) != 0) {
      OnClickKt.setNotQuickClickListener(this.rlFloatWindow, clickListener);
      OnClickKt.setNotQuickClickListener(this.rlFloatWindowNotUse, clickListener);
      OnClickKt.setNotQuickClickListener(this.rlNotice, clickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): null
    flag mapping end*/
}
