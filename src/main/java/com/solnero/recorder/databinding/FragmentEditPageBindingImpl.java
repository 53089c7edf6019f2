/*
 * Wires one click listener into a scrolling edit page of text entries. The public constructor has
 * mapBindings walk the inflated view tree into a 35-slot array. The private constructor hands
 * those slots to the superclass, clears the binding tags and calls invalidateAll to schedule the
 * first pass. setOnClick and invalidateAll each set a bit in mDirtyFlags under the object's lock
 * and request a rebind. executeBindings later takes and clears those bits and, if either is
 * present, gives the current listener to each of the 24 clickable text views.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnero.recorder.R;

public class FragmentEditPageBindingImpl extends FragmentEditPageBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create for this page.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry only an id and no binding expression are found by id and stored at the slot
     * given here, so slots 25 to 34 are filled this way while slots 0 to 24 come from binding
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_open_vip, 25);
        sViewsWithIds.put(R.id.space2, 26);
        sViewsWithIds.put(R.id.constraintLayout6, 27);
        sViewsWithIds.put(R.id.video_edit_page, 28);
        sViewsWithIds.put(R.id.constraintLayout7, 29);
        sViewsWithIds.put(R.id.special_effects_editing, 30);
        sViewsWithIds.put(R.id.constraintLayout8, 31);
        sViewsWithIds.put(R.id.textView19, 32);
        sViewsWithIds.put(R.id.constraintLayout9, 33);
        sViewsWithIds.put(R.id.textView20, 34);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.TextView mboundView24;

    public FragmentEditPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array size, one slot per mapped view, so valid indices run from 0 to 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentEditPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to the superclass is the number of observed local fields; this layout
        // watches no observable objects, which is why onFieldChange returns false. Each slot is
        // cast to its view type in the order of the superclass constructor's parameters, so
        // reordering these casts would attach views to the wrong fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.Space) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[28]
            );
        // The root, slots 22 to 24 and the superclass text views carry the tags mapBindings looked
        // for; clearing them frees the views' tags once mapping is done.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.tvEditItem19.setTag(null);
        this.tvEditItem9.setTag(null);
        this.tvEditItem10.setTag(null);
        this.tvEditItem11.setTag(null);
        this.tvEditItem15.setTag(null);
        this.tvEditItem2.setTag(null);
        this.tvEditItem4.setTag(null);
        this.tvEditItem18.setTag(null);
        this.tvEditItem7.setTag(null);
        this.tvEditItem17.setTag(null);
        this.tvEditItem1.setTag(null);
        this.tvEditItem16.setTag(null);
        this.tvEditItem14.setTag(null);
        this.tvEditItem5.setTag(null);
        this.tvEditItem21.setTag(null);
        this.tvEditItem3.setTag(null);
        this.tvEditItem12.setTag(null);
        this.tvEditItem13.setTag(null);
        this.tvEditItem8.setTag(null);
        this.tvEditItem6.setTag(null);
        this.tvEditItem20.setTag(null);
        // setRootTag records this binding on the root view so it can be looked up again from that
        // view.
        setRootTag(root);
        // Starts with bit 0x2 set, so the first executeBindings installs listeners even if
        // setOnClick is never called.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags, because 0x2 alone already passes the 0x3 test in
     * executeBindings and makes a pending 0x1 bit redundant; requestRebind then schedules the
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until executeBindings first runs, and again after each setter
     * or invalidateAll until the next pass clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 5 is the only one this layout declares and is the same id setOnClick passes to
     * notifyPropertyChanged. Any other id returns false to tell the caller the variable is not
     * part of this layout. A non-listener object under id 5 makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener before marking bit 0x1, so a pass that is already scheduled reads the
     * new value; notifyPropertyChanged(5) informs callbacks registered on this binding and
     * requestRebind schedules executeBindings.
     */
    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.onClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags inside the lock, so a setter running during the pass sets fresh
     * bits that a later pass picks up instead of losing them. Example: setOnClick(l) leaves 0x1,
     * and 0x1 & 0x3 is non-zero, so all 24 views receive l; a pass that starts with flags 0
     * changes nothing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so every view in this pass gets the same listener even if
        // setOnClick runs at the same time.
        android.view.View.OnClickListener onClick = this.onClick;

        if ((dirtyFlags & 0x3L) != 0) {
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.mboundView22, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.mboundView23, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.mboundView24, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem19, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem9, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem10, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem11, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem15, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem2, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem4, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem18, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem7, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem17, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem1, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem16, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem14, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem5, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem21, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem3, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem12, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem13, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem8, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem6, onClick);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEditItem20, onClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
