/*
 * Connects the settings layout to a SettingActivity and a UserInfo held in the ViewDataBinding
 * base. Setting either variable ORs a bit into mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock and recomputes only what they touch. Bits 0x1
 * and 0x4 rebuild one shared click listener, which forwards clicks on six views to the activity's
 * onClickView and then reports them to the analytics helper. Bits 0x2 and 0x4 recompute
 * closeLogin's visibility from the login state. invalidateAll sets 0x4, which selects both paths.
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
 * Binds the settings page to a SettingActivity and a UserInfo. Six views call the activity's
 * onClickView; closeLogin is visible only while userInfo is logged in.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

  /**
   * A null value means the layout embeds no included layouts for mapBindings to bind.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Id-only views mapped to their slots. Slots 1 to 6 are the tagged views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_toolbar, 7);
    sViewsWithIds.put(R.id.tools_video_countdown, 8);
    sViewsWithIds.put(R.id.tv_video_countdown, 9);
    sViewsWithIds.put(R.id.tools_video_track, 10);
    sViewsWithIds.put(R.id.tools_video_floating, 11);
    sViewsWithIds.put(R.id.tools_video_shake, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  // listeners
  private OnClickListenerImpl mSettingActivityOnClickViewAndroidViewViewOnClickListener;

  public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 slots: the root, six tagged views at 1 to 6 and six id views at 7 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base class takes its views in its own field order, not slot order, so each cast picks
    // the slot mapBindings gave that view. The 0 is the count of observed local fields, which is
    // why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (com.welbetec.customview.MyToolbar) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.Switch) bindings[3]
        , (android.widget.Switch) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        );
    // The tags on the tagged views served only to locate them during mapBindings, and they are
    // cleared once the views are held.
    this.closeLogin.setTag(null);
    this.rlVideoCountdown.setTag(null);
    this.rlVideoTrack.setTag(null);
    this.swVideoFloating.setTag(null);
    this.swVideoShake.setTag(null);
    this.tvCancelAccount.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // Marks everything dirty so the first pass sets listeners and visibility even before any
    // variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags rather than ORing into them. 0x4 alone is enough because both masks
        // in executeBindings (0x5 and 0x6) include that bit.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, whichever variable or full rebind it belongs to.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 11 and 12 are the generated ids of settingActivity and userInfo. Any other id returns false.
    if (11 == variableId) {
      setSettingActivity((com.solnero.recorder.ui.SettingActivity) variable);
    }
    else if (12 == variableId) {
      setUserInfo((com.solnero.recorder.model.entity.UserInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSettingActivity(@Nullable com.solnero.recorder.ui.SettingActivity SettingActivity) {
    // Stores the activity in the base-class field, then marks bit 0x1 so only the listener path
    // reruns. notifyPropertyChanged tells observers of this binding that id 11 changed.
    this.mSettingActivity = SettingActivity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public void setUserInfo(@Nullable com.solnero.recorder.model.entity.UserInfo UserInfo) {
    // Bit 0x2 reruns only the closeLogin visibility path.
    this.mUserInfo = UserInfo;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No variable here is observed as a field, so a change inside a UserInfo, such as its login
    // state, does not trigger a rebind. Only calling setUserInfo again does.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags in one locked step means a setter that runs during this
      // pass sets a fresh bit and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.solnero.recorder.ui.SettingActivity settingActivity = mSettingActivity;
    com.solnero.recorder.model.entity.UserInfo userInfo = mUserInfo;
    OnClickListenerImpl settingActivityOnClickViewAndroidViewViewOnClickListener = null;
    boolean userInfoLogin = false;
    int userInfoLoginViewVISIBLEViewGONE = 0;

    // With a null activity the listener stays null, and the six views are handed null.
    if ((dirtyFlags & 0x5L) != 0 && settingActivity != null) {
      settingActivityOnClickViewAndroidViewViewOnClickListener = mSettingActivityOnClickViewAndroidViewViewOnClickListener;
      // One OnClickListenerImpl is created on first need and reused across passes; setValue only
      // swaps the activity it forwards to.
      if (settingActivityOnClickViewAndroidViewViewOnClickListener == null) {
        settingActivityOnClickViewAndroidViewViewOnClickListener = new OnClickListenerImpl();
        mSettingActivityOnClickViewAndroidViewViewOnClickListener = settingActivityOnClickViewAndroidViewViewOnClickListener;
      }
      settingActivityOnClickViewAndroidViewViewOnClickListener = settingActivityOnClickViewAndroidViewViewOnClickListener.setValue(settingActivity);
    }
    // 0x2 is userInfo and 0x4 invalidate-all; a null userInfo counts as logged out.
    if ((dirtyFlags & 0x6L) != 0) {
      if (userInfo != null) {
        // read userInfo.login
        userInfoLogin = userInfo.isLogin();
      }
      // Example: a set userInfo whose isLogin() is true gives VISIBLE; a null userInfo or
      // isLogin() false gives GONE.
      userInfoLoginViewVISIBLEViewGONE = ((userInfoLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // The same listener instance goes to all six views, so onClickView must tell them apart by
      // the View it receives.
      OnClickKt.setNotQuickClickListener(this.closeLogin, settingActivityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.rlVideoCountdown, settingActivityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.rlVideoTrack, settingActivityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.swVideoFloating, settingActivityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.swVideoShake, settingActivityOnClickViewAndroidViewViewOnClickListener);
      OnClickKt.setNotQuickClickListener(this.tvCancelAccount, settingActivityOnClickViewAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.closeLogin.setVisibility(userInfoLoginViewVISIBLEViewGONE);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.solnero.recorder.ui.SettingActivity value;
    /**
     * Returns null when given null, which is how executeBindings ends up passing no listener for a
     * missing activity.
     */
    public OnClickListenerImpl setValue(com.solnero.recorder.ui.SettingActivity value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View arg0) {
      // Forwards first and records second, so if onClickView throws, the click is not recorded.
      this.value.onClickView(arg0);
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): settingActivity
      flag 1 (0x2L): userInfo
      flag 2 (0x4L): null
    flag mapping end*/
}
