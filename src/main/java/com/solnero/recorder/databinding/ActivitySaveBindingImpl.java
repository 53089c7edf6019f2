/*
 * Connects the saved-video layout to a SaveActivity. setActivity stores the activity, sets dirty
 * bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock, points
 * one cached listener at the activity and installs it on imgPlayer and share through
 * setNotQuickClickListener. Slots 1 and 2 are found through their layout tags, slots 3 and 4 by
 * id, and the root sits at 0.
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
 * Binds the saved-video page to a SaveActivity: imgPlayer and share call its onClickView.
 */
public class ActivitySaveBindingImpl extends ActivitySaveBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Id-only views mapped to their slots. Slots 1 and 2 are the tagged click views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.iv_left, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  // listeners
  private OnClickListenerImpl mActivityOnClickViewAndroidViewViewOnClickListener;

  public ActivitySaveBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots: the root, imgPlayer and share at 1 and 2, toolbar and ivLeft at 3 and 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivitySaveBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the base parameter order: imgPlayer from 1, ivLeft from 4, share from 2 and
    // toolbar from 3.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (com.welbetec.customview.MyToolbar) bindings[3]
        );
    // Clearing the tags that let mapBindings find imgPlayer and share frees them for other use.
    this.imgPlayer.setTag(null);
    this.share.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets 0x2 and queues the first pass, so listeners are installed even before setActivity runs;
    // they are null while there is no activity.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment drops the initial all-ones value, so only the bit this class knows
        // remains.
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
    // 10 is the generated id of activity. Any other id returns false.
    if (10 == variableId) {
      setActivity((com.solnero.recorder.ui.SaveActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.solnero.recorder.ui.SaveActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // The OR keeps any pending 0x2 from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    // Property-change listeners of this binding hear of id 10 before the rebind request.
    notifyPropertyChanged(10);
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
      // Reading and zeroing together under the lock means a concurrent setActivity sets a new bit
      // that the next pass picks up.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.solnero.recorder.ui.SaveActivity activity = mActivity;
    OnClickListenerImpl activityOnClickViewAndroidViewViewOnClickListener = null;

    // Example: with flags 0x2 from the constructor and no activity yet, this block is skipped, the
    // listener stays null and both views get null below. Once setActivity(a) sets 0x1, the cached
    // listener is reused and pointed at a.
    if ((dirtyFlags & 0x3L) != 0 && activity != null) {
      activityOnClickViewAndroidViewViewOnClickListener = mActivityOnClickViewAndroidViewViewOnClickListener;
      if (activityOnClickViewAndroidViewViewOnClickListener == null) {
        activityOnClickViewAndroidViewViewOnClickListener = new OnClickListenerImpl();
        mActivityOnClickViewAndroidViewViewOnClickListener = activityOnClickViewAndroidViewViewOnClickListener;
      }
      activityOnClickViewAndroidViewViewOnClickListener = activityOnClickViewAndroidViewViewOnClickListener.setValue(activity);
    }
    // 0x1 is activity and 0x2 invalidate-all; with a null activity both views get null.
    if ((dirtyFlags & 0x3L) != 0) {
      OnClickKt.setNotQuickClickListener(this.imgPlayer, activityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.share, activityOnClickViewAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.solnero.recorder.ui.SaveActivity value;
    public OnClickListenerImpl setValue(com.solnero.recorder.ui.SaveActivity value) {
      this.value = value;
      // Null in gives null out, so the caller installs no listener for a null activity.
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      // The activity handles the click before the tracking helper records it.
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
