/*
 * Binds the main screen's layout. A static table gives each view with an id a slot, and
 * mapBindings fills a 14-slot array from the inflated root. The constructor hands those views to
 * the superclass and keeps the root LinearLayout itself. Its one variable is clickListener. Dirty
 * flags drive rebinding: invalidateAll marks bit 0 and schedules a rebind, hasPendingBindings
 * reports any set bit, and executeBindings takes and clears them.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  /**
   * null: no included layouts need binding of their own.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Every view is found by id, in layout order; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_frame_layout, 1);
    sViewsWithIds.put(R.id.view_bottom, 2);
    sViewsWithIds.put(R.id.ll_bottom, 3);
    sViewsWithIds.put(R.id.right_tab_layout, 4);
    sViewsWithIds.put(R.id.iv_record, 5);
    sViewsWithIds.put(R.id.text_second, 6);
    sViewsWithIds.put(R.id.extra_tab_layout, 7);
    sViewsWithIds.put(R.id.iv_resource, 8);
    sViewsWithIds.put(R.id.text_third, 9);
    sViewsWithIds.put(R.id.center_tab_layout, 10);
    sViewsWithIds.put(R.id.iv_my, 11);
    sViewsWithIds.put(R.id.text_first, 12);
    sViewsWithIds.put(R.id.rl_delete, 13);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots: the root and the thirteen id views at 1 to 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[11]
        , (com.airbnb.lottie.LottieAnimationView) bindings[5]
        , (com.airbnb.lottie.LottieAnimationView) bindings[8]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[7]
        , (com.welbetec.framekt.view.WindowInsetsFrameLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[2]
        );
    // Slot 0 is the root; its plain tag is cleared and setRootTag stores this binding on it, so
    // DataBindingUtil.getBinding can find it from the view.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only flag 0 is in use, so invalidating sets just that bit, replacing the all-ones start
        // value.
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
    // 1 is the generated id of clickListener. Any other id returns false.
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
    // Stores the listener without setting a dirty flag or requesting a rebind.
    this.clickListener = ClickListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor passes 0 local fields, so there is no observed field whose change could
    // require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags inside one lock means an invalidate from another thread is
      // either seen now or left for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The layout declares clickListener but binds no view to it, so there is nothing to apply.
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
