/*
 * Wires the VIP layout to its activity through data binding. The public constructor maps the
 * inflated tree into nine slots, hands the views to the base class and marks everything dirty.
 * setActivity stores the activity, sets dirty bit 0x1 and asks for a rebind. executeBindings then
 * reads and clears the bits under the object lock, reuses one cached click listener pointed at the
 * current activity, and installs it on the back and open buttons through setNotQuickClickListener.
 * The dirty flags are the state shared between the setter and the binding pass, which is why each
 * access is synchronised.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;
import com.solnero.recorder.view.binding.OnClickKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Binds the VIP page to an OpenVIPActivity: ivBack and llOpenVip call its onClickView. The
 * viewModel variable is held but no view reads it.
 */
public class ActivityOpenVipBindingImpl extends ActivityOpenVipBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Id-only views mapped to their slots. Slots 1 and 2 are the tagged click views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_top_banner, 3);
    sViewsWithIds.put(R.id.textView17, 4);
    sViewsWithIds.put(R.id.banner, 5);
    sViewsWithIds.put(R.id.vip_custom, 6);
    sViewsWithIds.put(R.id.c_month1, 7);
    sViewsWithIds.put(R.id.c_year2, 8);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  // listeners
  private OnClickListenerImpl mActivityOnClickViewAndroidViewViewOnClickListener;

  public ActivityOpenVipBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 slots: the root, ivBack and llOpenVip at 1 and 2, and six id views at 3 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityOpenVipBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.solnero.recorder.view.Banner) bindings[5]
        , (com.solnero.recorder.view.CustomOptionsButton) bindings[7]
        , (com.solnero.recorder.view.CustomOptionsButton) bindings[8]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (com.solnero.recorder.view.CustomOptionsGroup) bindings[6]
        );
    // Clearing the layout tags that let mapBindings place ivBack and llOpenVip in slots 1 and 2
    // frees those tags for other use.
    this.ivBack.setTag(null);
    this.llOpenVip.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Tags the root with this binding so the binding can later be looked up from the view.
    setRootTag(root);
    // Queues a first pass, so the click listeners get set even if setActivity is never called;
    // without an activity they are set to null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR, replaces the all-ones start value, so the next executeBindings
        // sees only the one known bit.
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
    // 6 and 15 are the generated ids of activity and viewModel. Any other id returns false.
    if (6 == variableId) {
      setActivity((com.solnero.recorder.ui.OpenVIPActivity) variable);
    }
    else if (15 == variableId) {
      setViewModel((com.solnero.recorder.viewmodel.OpenVIPViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.solnero.recorder.ui.OpenVIPActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // The OR keeps a pending 0x2 from invalidateAll, so a full pass still happens after both.
      mDirtyFlags |= 0x1L;
    }
    // Property-change listeners of this binding hear of id 6 before the rebind is queued.
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable com.solnero.recorder.viewmodel.OpenVIPViewModel ViewModel) {
    // Only stores the field: no dirty bit, no notify and no rebind, since nothing in
    // executeBindings reads it.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing in one locked step means a setActivity that lands during the pass sets
      // a fresh bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.solnero.recorder.ui.OpenVIPActivity activity = mActivity;
    OnClickListenerImpl activityOnClickViewAndroidViewViewOnClickListener = null;

    // Example: after setActivity(a) the flags are 0x1, 0x1 & 0x3 is nonzero and a is non-null, so
    // the cached listener is created on first use and re-pointed at a. With a null activity this
    // block is skipped and the listener stays null.
    if ((dirtyFlags & 0x3L) != 0 && activity != null) {
      activityOnClickViewAndroidViewViewOnClickListener = mActivityOnClickViewAndroidViewViewOnClickListener;
      if (activityOnClickViewAndroidViewViewOnClickListener == null) {
        activityOnClickViewAndroidViewViewOnClickListener = new OnClickListenerImpl();
        mActivityOnClickViewAndroidViewViewOnClickListener = activityOnClickViewAndroidViewViewOnClickListener;
      }
      // For a non-null activity setValue returns the same instance, so both views share one
      // listener on every pass.
      activityOnClickViewAndroidViewViewOnClickListener = activityOnClickViewAndroidViewViewOnClickListener.setValue(activity);
    }
    // 0x1 is activity and 0x2 invalidate-all; with a null activity both views get null.
    if ((dirtyFlags & 0x3L) != 0) {
      OnClickKt.setNotQuickClickListener(this.ivBack, activityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.llOpenVip, activityOnClickViewAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.solnero.recorder.ui.OpenVIPActivity value;
    public OnClickListenerImpl setValue(com.solnero.recorder.ui.OpenVIPActivity value) {
      this.value = value;
      // A null activity yields null, so the caller installs no listener for it.
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      // The activity handles the click first, then the analytics helper records it.
      this.value.onClickView(arg0);
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): activity
      flag 1 (0x2L): null
    flag mapping end*/
}
