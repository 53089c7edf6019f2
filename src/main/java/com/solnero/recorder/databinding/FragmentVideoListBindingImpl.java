/*
 * Binds the video-list layout, with the root SwipeRefreshLayout at slot 0 and six more views
 * mapped by id. A VideoListFragment can be set through setVariable with id 14 or through
 * setFragment, but it is only stored. executeBindings binds nothing and only clears the pending
 * flags set by invalidateAll.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnero.recorder.R;
import com.solnero.recorder.ui.fragment.VideoListFragment;

public class FragmentVideoListBindingImpl extends FragmentVideoListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView, 1);
    sViewsWithIds.put(R.id.recycler_video, 2);
    sViewsWithIds.put(R.id.rl_null_list, 3);
    sViewsWithIds.put(R.id.iv_null_list, 4);
    sViewsWithIds.put(R.id.tv_no_screenshot, 5);
    sViewsWithIds.put(R.id.tv_start, 6);
  }

  public FragmentVideoListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root at 0 and the id-mapped views at 1 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentVideoListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The SwipeRefreshLayout in slot 0 is the root itself, which is why only its tag is cleared
    // below.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[2]
        , (RelativeLayout) bindings[3]
        , (SwipeRefreshLayout) bindings[0]
        , (TextView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        );
    this.swipeRefreshVideo.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 marks a full rebind; the next executeBindings clears it to 0.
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
    // Only id 14 is accepted; any other id returns false.
    if (14 == variableId) {
      setFragment((VideoListFragment) variable);
    }
    else {
      variableSet = false;
    }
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

  @Override
  public void setFragment(@Nullable VideoListFragment Fragment) {
    // Only stores the fragment for getFragment; it sets no dirty bit, sends no property
    // notification and requests no rebind.
    this.fragment = Fragment;
  }
}
