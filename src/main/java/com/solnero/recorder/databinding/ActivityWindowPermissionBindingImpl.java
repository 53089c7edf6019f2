/*
 * Ties the permission layout to a WindowPermissionActivity. setActivity stores it, sets bit 0x1
 * and requests a rebind. executeBindings then points tvContinue and tvOpen at one shared listener,
 * which calls the activity's onClickView and then records the click for analytics. invalidateAll
 * sets bit 0x2, which the 0x3 mask also selects, so the first pass attaches the listeners too. The
 * title view is found by id and exposed but not bound.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;
import com.solnero.recorder.ui.WindowPermissionActivity;
import com.solnero.recorder.view.binding.OnClickKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Binds the floating-window permission layout to a WindowPermissionActivity. The only bound
 * expressions are the two buttons' clicks, forwarded to the activity's onClickView.
 */
public class ActivityWindowPermissionBindingImpl extends ActivityWindowPermissionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Created once on first need and kept; later passes only change its target activity.
   */
  private OnClickListenerImpl mActivityOnClickViewAndroidViewViewOnClickListener;

  // bit 0: activity changed, bit 1: full rebind
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slots 1 and 2 are the tagged buttons; the title is found by id in slot 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 3);
  }

  public ActivityWindowPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root, the two buttons and the title.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityWindowPermissionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the tagged views have their tags cleared; tvTitle was located by id.
    this.tvContinue.setTag(null);
    this.tvOpen.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 alone still falls inside the 0x3 mask, so a full rebind reruns the listener
        // setup.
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
    // 16 is the id of the activity variable (windowPermissionActivity).
    if (16 == variableId) {
      setActivity((WindowPermissionActivity) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setActivity(@Nullable WindowPermissionActivity Activity) {
    // Stored before the flag is set; executeBindings reads the field after taking the flags.
    this.activity = Activity;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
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
      dirtyFlags = mDirtyFlags;
      // Taking and zeroing the flags together under the lock means a setActivity call during this
      // pass leaves its bit in the fresh value for the next rebind.
      mDirtyFlags = 0;
    }
    WindowPermissionActivity Activity = activity;
    OnClickListenerImpl activityOnClickViewAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // For a null activity the listener stays null, and both buttons are handed null.
      if (Activity != null) {
        // read activity::onClickView
        activityOnClickViewAndroidViewViewOnClickListener = (((mActivityOnClickViewAndroidViewViewOnClickListener == null) ? (mActivityOnClickViewAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickViewAndroidViewViewOnClickListener).setValue(Activity));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Both buttons share one listener, so onClickView tells them apart by the view passed in.
      OnClickKt.setNotQuickClickListener(this.tvContinue, activityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvOpen, activityOnClickViewAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private WindowPermissionActivity value;
    public OnClickListenerImpl setValue(WindowPermissionActivity value) {
      this.value = value;
      // Null in gives null out, so a missing activity leads to no listener being set.
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      // Forwarding happens before tracking, so an exception in onClickView skips the tracking
      // call.
      this.value.onClickView(arg0);
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): activity
      flag 1 (0x2L): null
    flag mapping end*/
}
