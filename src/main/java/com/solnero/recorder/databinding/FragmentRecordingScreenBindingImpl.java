/*
 * Binds the recording-screen layout to a RecordingScreenFragment so that taps on eight views reach
 * two click handlers on the fragment. The constructor maps 29 views from the inflated tree, clears
 * the binding tags on the root and on the eight handled views, and queues a full rebind.
 * setFragment, or setVariable with id 8, stores the fragment, sets a dirty bit and queues a
 * rebind. executeBindings later takes and clears the dirty bits under the lock and attaches
 * listeners that forward to the fragment: four views go to onRecordParamClick and four to
 * onRecorderControlClick, each through OnClickKt.setNotQuickClickListener.
 */
package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.MyToolbar;
import com.solnero.recorder.R;
import com.solnero.recorder.ui.fragment.RecordingScreenFragment;
import com.solnero.recorder.view.RadarView;
import com.solnero.recorder.view.binding.OnClickKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FragmentRecordingScreenBindingImpl extends FragmentRecordingScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource id of each view found only by id to its slot, 9 to 28, in the bindings
     * array. The root at slot 0 and the bound views at 1 to 8 are located through their binding
     * tags, so the array needs 29 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Listener objects are created on the first bind that has a fragment and are reused after
     * that; each later rebind only points them at the current fragment through setValue.
     */
    private OnClickListenerImpl mFragmentOnRecordParamClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mFragmentOnRecorderControlClickAndroidViewViewOnClickListener;
    // bit 0: fragment changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_toolbar, 9);
        sViewsWithIds.put(R.id.tv_xiaomi, 10);
        sViewsWithIds.put(R.id.tv_auth, 11);
        sViewsWithIds.put(R.id.iv_float_switch, 12);
        sViewsWithIds.put(R.id.tv_timer, 13);
        sViewsWithIds.put(R.id.radar_view, 14);
        sViewsWithIds.put(R.id.cv_radar_view, 15);
        sViewsWithIds.put(R.id.cl_bottom_tool, 16);
        sViewsWithIds.put(R.id.iv_video_record, 17);
        sViewsWithIds.put(R.id.tv_video_record, 18);
        sViewsWithIds.put(R.id.iv_video_definition, 19);
        sViewsWithIds.put(R.id.tv_video_definition, 20);
        sViewsWithIds.put(R.id.sp_video_definition, 21);
        sViewsWithIds.put(R.id.iv_video_definition_vip, 22);
        sViewsWithIds.put(R.id.iv_video_orientation, 23);
        sViewsWithIds.put(R.id.tv_video_orientation, 24);
        sViewsWithIds.put(R.id.iv_video_watermark, 25);
        sViewsWithIds.put(R.id.tv_video_watermark, 26);
        sViewsWithIds.put(R.id.sp_video_watermark, 27);
        sViewsWithIds.put(R.id.iv_video_watermark_vip, 28);
    }

    public FragmentRecordingScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 29-slot array, which the private
        // constructor casts into the typed fields of the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private FragmentRecordingScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MyToolbar) bindings[9]
                , (ConstraintLayout) bindings[16]
                , (Space) bindings[15]
                , (ImageView) bindings[12]
                , (ImageView) bindings[19]
                , (ImageView) bindings[22]
                , (ImageView) bindings[23]
                , (ImageView) bindings[17]
                , (ImageView) bindings[25]
                , (ImageView) bindings[28]
                , (ConstraintLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[5]
                , (ConstraintLayout) bindings[8]
                , (RadarView) bindings[14]
                , (Space) bindings[21]
                , (Space) bindings[27]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[13]
                , (TextView) bindings[20]
                , (TextView) bindings[24]
                , (TextView) bindings[18]
                , (TextView) bindings[26]
                , (LinearLayout) bindings[10]
        );
        // Clears the tags used for binding lookup on the eight bound views and the root;
        // setRootTag then records this binding on the root view.
        this.clBottomParamOne.setTag(null);
        this.clBottomParamTwo.setTag(null);
        this.clBottomParamThree.setTag(null);
        this.clBottomRootView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchOpenFloating.setTag(null);
        this.tvRecordBegin.setTag(null);
        this.tvRecordStart.setTag(null);
        this.tvRecordStop.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first executeBindings runs even if no fragment is ever set; in that
        // case every listener is bound as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 1 alone already passes the 0x3 test in
                // executeBindings, which makes any earlier bit 0 redundant.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until a pass of executeBindings clears the flags; the
            // initial -1 also reads as pending before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 8 is accepted here; any other id returns false so the caller can tell the
        // variable was not applied.
        if (8 == variableId) {
            setFragment((RecordingScreenFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable RecordingScreenFragment Fragment) {
        // The field is written before bit 0 is set, so a binding pass that sees the bit also reads
        // this fragment or a newer one.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 8, then asks the framework to schedule executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under the same lock, so bits that setFragment sets
        // during this pass carry over to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordingScreenFragment Fragment = fragment;
        OnClickListenerImpl fragmentOnRecordParamClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 fragmentOnRecorderControlClickAndroidViewViewOnClickListener = null;

        // After construction the flags are 0x2, and after setFragment they are 0x3; either value
        // makes the 0x3 mask nonzero. With a null fragment both listeners stay null.
        if ((dirtyFlags & 0x3L) != 0) {
        if (Fragment != null) {
            // read fragment::onRecordParamClick
            fragmentOnRecordParamClickAndroidViewViewOnClickListener = (mFragmentOnRecordParamClickAndroidViewViewOnClickListener == null) ? (mFragmentOnRecordParamClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnRecordParamClickAndroidViewViewOnClickListener;
            // setValue returns null for a null fragment, but this branch runs only with a non-null
            // one, so the cached listener comes back now pointing at the current fragment.
            fragmentOnRecordParamClickAndroidViewViewOnClickListener = fragmentOnRecordParamClickAndroidViewViewOnClickListener.setValue(Fragment);
            // read fragment::onRecorderControlClick
            fragmentOnRecorderControlClickAndroidViewViewOnClickListener = (mFragmentOnRecorderControlClickAndroidViewViewOnClickListener == null) ? (mFragmentOnRecorderControlClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mFragmentOnRecorderControlClickAndroidViewViewOnClickListener;
            fragmentOnRecorderControlClickAndroidViewViewOnClickListener = fragmentOnRecorderControlClickAndroidViewViewOnClickListener.setValue(Fragment);
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When the fragment is null, all eight views are passed null listeners here.
            OnClickKt.setNotQuickClickListener(this.clBottomParamOne, fragmentOnRecordParamClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.clBottomParamTwo, fragmentOnRecordParamClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.clBottomParamThree, fragmentOnRecordParamClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.clBottomRootView, fragmentOnRecordParamClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.switchOpenFloating, fragmentOnRecorderControlClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.tvRecordBegin, fragmentOnRecorderControlClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.tvRecordStart, fragmentOnRecorderControlClickAndroidViewViewOnClickListener);
            OnClickKt.setNotQuickClickListener(this.tvRecordStop, fragmentOnRecorderControlClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Fragment that clicks are forwarded to; it is replaced on each rebind through setValue.
         */
        private RecordingScreenFragment value;
        public OnClickListenerImpl setValue(RecordingScreenFragment value) {
            this.value = value;
            // Returns null for a null fragment so that no listener is handed to the views;
            // otherwise it returns this same object for chaining.
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View view) {
             // Forwards the click first and then reports it to the SensorsData auto-track helper;
             // if the fragment handler throws, the report is skipped.
             value.onRecordParamClick(view);
             SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private RecordingScreenFragment value;
        public OnClickListenerImpl1 setValue(RecordingScreenFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View view) {
             // Same order as the other listener: the fragment's control handler runs first, then
             // the click is reported for tracking.
             value.onRecorderControlClick(view);
             SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
