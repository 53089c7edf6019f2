/*
 * Binds three EditTextWithClear fields two ways to the password, emailNumber and smsNumber
 * ObservableFields of a LoginViewModel, and sends clicks on eight views to three methods of an
 * EmailRegisterLoginActivity. Setters and field-change callbacks OR bits into mDirtyFlags under
 * the object lock and then ask for a rebind. invalidateAll instead replaces the bits with 0x20.
 * executeBindings takes and clears those bits in one step and updates only the views whose masks
 * overlap them. Text the user types comes back through an InverseBindingListener that writes it
 * into the matching ObservableField, whose change sets a bit that pushes the text back on the next
 * pass. Bit 0x20 is part of every mask, so a full pass touches every view, and only passes that
 * carry it attach the text watchers.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * View fields such as btnLogin and etCode, and the mViewModel and mActivity references, are not
 * declared here and come from the superclass. This class holds only the root layout, the listener
 * caches, the inverse listeners and the dirty bits.
 */
public class ActivityEmailRegisterLoginBindingImpl extends ActivityEmailRegisterLoginBinding  {

    /**
     * Being null tells mapBindings that this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Left null, so mapBindings finds every view by its binding tag alone and looks none up by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mClickListenerImpl;
    /**
     * The three listener caches start null. executeBindings creates each one the first time it is
     * needed and reuses it afterwards, replacing only its activity reference on later passes.
     */
    private OnClickListenerImpl1 mClickListenerImpl1;
    private OnClickListenerImpl2 mClickListenerImpl2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordEdittextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads etPwd's current text and stores it in viewModel.password. If mViewModel or its
        // password field is null, the typed text is not stored anywhere and no dirty bit is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.toString()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPwd);
            // localize variables for thread safety
            // viewModel.password
            androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    // ObservableField.set notifies only when the value differs. Once slot 0 is
                    // registered, a real change reaches onChangeViewModelPassword, which sets bit
                    // 0x1, and the next pass writes the same text back to etPwd.
                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Attached to etNumber on a full pass. Its changes return as bit 0x4 through registration slot
     * 2 and are re-applied under mask 0x2c.
     */
    private androidx.databinding.InverseBindingListener phoneEdittextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // etNumber writes into viewModel.emailNumber, and executeBindings reads that same
        // field back into this view. Keep the two sides paired.
        @Override
        public void onChange() {
            // Inverse of viewModel.emailNumber.toString()
            //         is viewModel.emailNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etNumber);
            // localize variables for thread safety
            // viewModel.emailNumber != null
            boolean viewModelEmailNumberJavaLangObjectNull = false;
            // viewModel.emailNumber
            androidx.databinding.ObservableField<java.lang.String> viewModelEmailNumber = null;
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmailNumber = viewModel.getEmailNumber();

                viewModelEmailNumberJavaLangObjectNull = (viewModelEmailNumber) != (null);
                if (viewModelEmailNumberJavaLangObjectNull) {




                    // Example: typing "a@b" stores "a@b" in emailNumber,
                    // onChangeViewModelEmailNumber sets 0x4, 0x4 & 0x2c is non-zero, and etNumber
                    // is handed "a@b" again.
                    viewModelEmailNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener emailEdittextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // etCode writes into viewModel.smsNumber. This pairs with the setText call under
        // mask 0x2a.
        @Override
        public void onChange() {
            // Inverse of viewModel.smsNumber.toString()
            //         is viewModel.smsNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // localize variables for thread safety
            // viewModel.smsNumber != null
            boolean viewModelSmsNumberJavaLangObjectNull = false;
            // viewModel.smsNumber
            androidx.databinding.ObservableField<java.lang.String> viewModelSmsNumber = null;
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSmsNumber = viewModel.getSmsNumber();

                viewModelSmsNumberJavaLangObjectNull = (viewModelSmsNumber) != (null);
                // When smsNumber is null, the typed code is kept only in the view. The next pass
                // under 0x2a then reads a null value and hands that null to etCode's setText.
                if (viewModelSmsNumberJavaLangObjectNull) {




                    viewModelSmsNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a 12-slot array using the binding tags. The
     * private constructor then casts each slot to its view type.
     */
    public ActivityEmailRegisterLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root LinearLayout and is kept here. The 3 passed to super is the number of
     * observable registration slots, 0 to 2, that updateRegistration uses in executeBindings.
     */
    private ActivityEmailRegisterLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[8]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[3]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[2]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings used to find each view, once the lookup is done.
        this.btnLogin.setTag(null);
        this.etCode.setTag(null);
        this.etNumber.setTag(null);
        this.etPwd.setTag(null);
        this.passwordEyeImage.setTag(null);
        this.ivSee.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAgentService.setTag(null);
        this.tvForgetPassword.setTag(null);
        this.tvPleaseSms.setTag(null);
        this.tvLogin.setTag(null);
        this.tvWechat.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Replaces the all-ones field initializer with 0x20 and schedules the first full pass.
        // That pass is the one that attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // An assignment, not an OR, so pending bits are dropped. Nothing is lost, because
                // 0x20 is in every mask and every branch runs anyway.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks only this binding's own bits. It is true from construction until the first
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 4 goes to setViewModel and id 2 to setActivity. Any other id returns false, which
        // tells the caller the variable was not taken. An object of the wrong type for a known id
        // fails at the cast.
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((com.solnero.recorder.viewmodel.LoginViewModel) variable);
            }
            else if (2 == variableId) {
                setActivity((com.solnero.recorder.ui.EmailRegisterLoginActivity) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.solnero.recorder.viewmodel.LoginViewModel ViewModel) {
        // The field is written outside the lock. Bit 0x8 is in masks 0x29, 0x2a and 0x2c, so the
        // next pass re-reads all three ObservableFields from the new model and moves their
        // registrations, while the click wiring under 0x30 stays as it is.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies callbacks registered on this binding that property 4 (viewModel) has a new
        // value.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.solnero.recorder.ui.EmailRegisterLoginActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x10 reaches only the two 0x30 branches. The next pass retargets the cached
            // listeners and re-applies them to the eight clickable views without touching any
            // text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for password, 1 for smsNumber,
        // 2 for emailNumber. Returning true makes the base class request a rebind. An unknown slot
        // returns false and nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSmsNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelEmailNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        // An ObservableField reports its own value change as fieldId 0. Any other id is ignored
        // and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsNumber, int fieldId) {
        // Example: smsNumber.set("1234") arrives here and sets 0x2. On the next pass 0x2 & 0x2a is
        // non-zero, so "1234" goes into etCode, and the password and emailNumber branches are
        // skipped because 0x2 & 0x29 and 0x2 & 0x2c are both 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelEmailNumber, int fieldId) {
        // The same pattern for slot 2. Bit 0x4 drives only the 0x2c branches that read emailNumber
        // and set etNumber.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared in one locked step. A change that arrives while the views
        // are being updated sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All values are gathered first with null defaults and applied to the views afterwards. A
        // null model or field therefore leaves null, which the text adapter then applies as the
        // text.
        java.lang.String ViewModelPasswordGet = null;
        java.lang.String ViewModelSmsNumberGet = null;
        com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsNumber = null;
        com.solnero.recorder.ui.EmailRegisterLoginActivity activity = mActivity;
        OnClickListenerImpl activityPortraitIconAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 activityOnQuickLoginAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 activityOnLoginAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEmailNumber = null;
        java.lang.String ViewModelEmailNumberGet = null;

        // 0x29 is the password bit 0x1, the viewModel bit 0x8 and the full bit 0x20. Example:
        // after setViewModel, dirtyFlags is 0x8 and 0x8 & 0x29 = 0x8, so the password is re-read.
        if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                // Runs even when viewModelPassword is null. Moving to a null model or field drops
                // the listener on the old field, so the old field's changes no longer reach
                // onFieldChange.
                updateRegistration(0, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    ViewModelPasswordGet = viewModelPassword.get();
                }
        }
        // 0x2a is the smsNumber bit 0x2, the viewModel bit 0x8 and the full bit 0x20.
        if ((dirtyFlags & 0x2aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.smsNumber
                    viewModelSmsNumber = viewModel.getSmsNumber();
                }
                updateRegistration(1, viewModelSmsNumber);


                if (viewModelSmsNumber != null) {
                    // read viewModel.smsNumber.get()
                    ViewModelSmsNumberGet = viewModelSmsNumber.get();
                }
        }
        // 0x30 is the activity bit 0x10 plus the full bit 0x20. A null activity leaves all three
        // listener locals null, and they are applied as null below.
        if ((dirtyFlags & 0x30L) != 0) {



                // setValue would return null for a null activity, but that case never reaches here
                // because of this check.
                if (activity != null) {
                    // read activity::onClick
                    activityPortraitIconAndroidViewViewOnClickListener = (((mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl).setValue(activity));
                    // read activity::onVerifyClick
                    activityOnQuickLoginAndroidViewViewOnClickListener = (((mClickListenerImpl1 == null) ? (mClickListenerImpl1 = new OnClickListenerImpl1()) : mClickListenerImpl1).setValue(activity));
                    // read activity::onLoginClick
                    activityOnLoginAndroidViewViewOnClickListener = (((mClickListenerImpl2 == null) ? (mClickListenerImpl2 = new OnClickListenerImpl2()) : mClickListenerImpl2).setValue(activity));
                }
        }
        // 0x2c is the emailNumber bit 0x4, the viewModel bit 0x8 and the full bit 0x20.
        if ((dirtyFlags & 0x2cL) != 0) {


            if(viewModel != null) {
                // read viewModel.emailNumber
                viewModelEmailNumber = viewModel.getEmailNumber();
            }
            // Slot 2 is the one onFieldChange maps to onChangeViewModelEmailNumber.
            updateRegistration(2, viewModelEmailNumber);


            if (viewModelEmailNumber != null) {
                // read viewModel.emailNumber.get()
                ViewModelEmailNumberGet = viewModelEmailNumber.get();
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // btnLogin gets onLoginClick, and tvLogin and tvWechat get onClick. Every other view
            // gets onVerifyClick, whatever the local variable names say.
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.btnLogin, activityOnLoginAndroidViewViewOnClickListener);
            // A single onVerifyClick listener instance serves six views. Each click passes its own
            // View, which is the only thing that tells them apart.
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.passwordEyeImage, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.ivSee, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvAgentService, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvForgetPassword, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvPleaseSms, activityOnQuickLoginAndroidViewViewOnClickListener);
            // tvLogin and tvWechat share the onClick listener instance.
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvLogin, activityPortraitIconAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvWechat, activityPortraitIconAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // etCode shows smsNumber, matching its inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, ViewModelSmsNumberGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {


            // Watchers are attached only under 0x20. etCode gets its text before its
            // watcher, while the other two get theirs after, so their first setText can also run
            // their inverse listeners.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailEdittextandroidTextAttrChanged);
            // Each watcher calls only its inverse listener once the text has changed. The three
            // null arguments leave the before-change, on-change and after-change hooks unset.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEdittextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEdittextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // etNumber shows emailNumber.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNumber, ViewModelEmailNumberGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text matches what the view
            // shows. That early return is what ends the cycle of typing, then password.set, then
            // setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPwd, ViewModelPasswordGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that clicks are forwarded to. setValue replaces it on each pass that
         * carries 0x30.
         */
        private com.solnero.recorder.ui.EmailRegisterLoginActivity value;
        /**
         * Returns this for a non-null activity and null otherwise, so the result can be applied
         * directly as the view's listener.
         */
        public OnClickListenerImpl setValue(com.solnero.recorder.ui.EmailRegisterLoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // The activity is called first and the click is tracked afterwards, so an exception
            // thrown by onClick skips the tracking call.
            this.value.onClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.EmailRegisterLoginActivity value;
        public OnClickListenerImpl1 setValue(com.solnero.recorder.ui.EmailRegisterLoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Forwards to onVerifyClick. This is the listener shared by the six views wired to it
            // in executeBindings.
            this.value.onVerifyClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.EmailRegisterLoginActivity value;
        public OnClickListenerImpl2 setValue(com.solnero.recorder.ui.EmailRegisterLoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Forwards to onLoginClick. In executeBindings only btnLogin receives this listener.
            this.value.onLoginClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.password
        flag 1 (0x2L): viewModel.smsNumber
        flag 2 (0x4L): viewModel.emailNumber
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): activity
        flag 5 (0x20L): null
    flag mapping end*/
}
