/*
 * Binds four text views two ways to the localCode, smsNumber, phoneNumber and pictureNumber
 * ObservableFields of a LoginViewModel, and sends clicks on ten views to three methods of a
 * LoginActivity. Setters and field-change callbacks OR bits into mDirtyFlags under the object lock
 * and request a rebind. invalidateAll replaces the bits with 0x40. executeBindings takes and
 * clears the bits at once and refreshes only the views whose masks overlap them. Each field's
 * InverseBindingListener writes user edits into its ObservableField, whose change sets a bit that
 * sends the text back on the next pass. Bit 0x40 is in every mask, so a full pass touches every
 * view, and only such passes attach the text watchers.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * View fields, mViewModel and mActivity come from the superclass. This class owns the root layout,
 * the listener caches, four inverse listeners and the dirty bits.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    /**
     * Null means this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * rl_code is the one view found by id rather than by binding tag, and it goes into slot 14. It
     * is passed to the superclass but gets no tag clearing and no binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_code, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mClickListenerImpl;
    /**
     * The listener caches are created lazily in executeBindings and reused afterwards. Later
     * passes change only the activity they point at.
     */
    private OnClickListenerImpl1 mClickListenerImpl1;
    private OnClickListenerImpl2 mClickListenerImpl2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etSMSNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes etCode's text into viewModel.smsNumber. If the view model or the field is
        // null, the text is dropped. A successful set marks flag 0x2 dirty.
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
                // A null smsNumber drops the typed code. Until the model changes, the view is the
                // only place it lives.
                if (viewModelSmsNumberJavaLangObjectNull) {




                    // The set notifies only when the text differs from the stored value. The echo
                    // pass then finds etCode already showing that text and does nothing.
                    viewModelSmsNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Paired with registration slot 2 and mask 0x54 in executeBindings.
     */
    private androidx.databinding.InverseBindingListener phoneNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes etPhone's text into viewModel.phoneNumber and marks flag 0x4 on success. It
        // does nothing when either link is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.toString()
            //         is viewModel.phoneNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // localize variables for thread safety
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            // viewModel.phoneNumber
            androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneNumber = viewModel.getPhoneNumber();

                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {




                    viewModelPhoneNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Example: typing "a" into etPleasePicture sets pictureNumber to "a",
     * onChangeViewModelPictureNumber sets 0x8, and because 0x8 & 0x58 is non-zero the next pass
     * hands "a" back. The adapter skips it as unchanged.
     */
    private androidx.databinding.InverseBindingListener pictureCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // etPleasePicture writes into viewModel.pictureNumber, and flag 0x8 carries it back.
        @Override
        public void onChange() {
            // Inverse of viewModel.pictureNumber.toString()
            //         is viewModel.pictureNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPleasePicture);
            // localize variables for thread safety
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.pictureNumber != null
            boolean viewModelPictureNumberJavaLangObjectNull = false;
            // viewModel.pictureNumber
            androidx.databinding.ObservableField<java.lang.String> viewModelPictureNumber = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPictureNumber = viewModel.getPictureNumber();

                viewModelPictureNumberJavaLangObjectNull = (viewModelPictureNumber) != (null);
                if (viewModelPictureNumberJavaLangObjectNull) {




                    viewModelPictureNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * tvNumber is both a two-way text field and, under 0x60, a click target for onVerifyClick.
     */
    private androidx.databinding.InverseBindingListener tvLocalCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // tvNumber is bound both ways. Any text it receives, including text pushed from
        // localCode itself, is written back into viewModel.localCode.
        @Override
        public void onChange() {
            // Inverse of viewModel.localCode.toString()
            //         is viewModel.localCode.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvNumber);
            // localize variables for thread safety
            // viewModel.localCode
            androidx.databinding.ObservableField<java.lang.String> viewModelLocalCode = null;
            // viewModel.localCode != null
            boolean viewModelLocalCodeJavaLangObjectNull = false;
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLocalCode = viewModel.getLocalCode();

                viewModelLocalCodeJavaLangObjectNull = (viewModelLocalCode) != (null);
                if (viewModelLocalCodeJavaLangObjectNull) {




                    // Because localCode's own setText on tvNumber also runs this listener, the
                    // value comes back to the same field. The adapter's equality check and
                    // ObservableField.set's change check stop it from repeating.
                    viewModelLocalCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings fills 15 slots: the tagged views plus rl_code, which it places by id through
     * sViewsWithIds.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root LinearLayout. The 4 passed to super is the number of observable
     * registration slots, 0 to 3, used in executeBindings.
     */
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[9]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[7]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[4]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags that mapBindings used to find each bound view. rl_code was found by id
        // and is not touched.
        this.btnLogin.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.etPleasePicture.setTag(null);
        this.greenCheckbox.setTag(null);
        this.passwordEye.setTag(null);
        this.ivPictureVerification.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvClause.setTag(null);
        this.tvNumber.setTag(null);
        this.tvLoginSms.setTag(null);
        this.tvPleaseSms.setTag(null);
        this.tvEmail.setTag(null);
        this.tvWechat.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with 0x40 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // An assignment, not an OR. Pending bits are dropped, which costs nothing because
                // 0x40 is in all five masks.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings clears the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 4 goes to setViewModel and id 2 to setActivity, which here expects a LoginActivity.
        // Any other id returns false.
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((com.solnero.recorder.viewmodel.LoginViewModel) variable);
            }
            else if (2 == variableId) {
                setActivity((com.solnero.recorder.ui.LoginActivity) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.solnero.recorder.viewmodel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in masks 0x51, 0x52, 0x54 and 0x58. Example: a new model gives
            // dirtyFlags 0x10, and all four fields are re-read, re-registered and re-applied,
            // while the click branches under 0x60 are skipped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.solnero.recorder.ui.LoginActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x20 is in the 0x60 masks only, so the next pass retargets the cached listeners
            // and re-applies them to the ten views without touching text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match updateRegistration: 0 for localCode, 1 for smsNumber, 2 for phoneNumber,
        // 3 for pictureNumber. An unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocalCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSmsNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPhoneNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPictureNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLocalCode(androidx.databinding.ObservableField<java.lang.String> ViewModelLocalCode, int fieldId) {
        // Only fieldId 0, which an ObservableField reports for its value change, sets 0x1. The
        // next pass then sets tvNumber from localCode.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsNumber, int fieldId) {
        // Bit 0x2 reaches only the 0x52 branches, which re-read smsNumber and set etCode.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // Example: phoneNumber.set("555") sets 0x4. Then 0x4 & 0x54 is non-zero, while 0x4 & 0x51,
        // 0x52 and 0x58 are all 0, so only etPhone is updated.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPictureNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelPictureNumber, int fieldId) {
        // Bit 0x8 drives the 0x58 branches for pictureNumber and etPleasePicture.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared together under the lock, so a change that lands during the
        // view updates sets new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values are collected first with null defaults and applied to views afterwards. A null
        // model or field therefore reaches the views as null text.
        java.lang.String ViewModelLocalCodeGet = null;
        java.lang.String ViewModelSmsNumberGet = null;
        java.lang.String ViewModelPhoneNumberGet = null;
        com.solnero.recorder.viewmodel.LoginViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocalCode = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsNumber = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
        java.lang.String ViewModelPictureNumberGet = null;
        com.solnero.recorder.ui.LoginActivity activity = mActivity;
        OnClickListenerImpl activityPortraitIconAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 activityOnQuickLoginAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 activityOnLoginAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPictureNumber = null;

        // 0x51 is the localCode bit 0x1, the viewModel bit 0x10 and the full bit 0x40.
        if ((dirtyFlags & 0x51L) != 0) {


                if (viewModel != null) {
                    // read viewModel.localCode
                    viewModelLocalCode = viewModel.getLocalCode();
                }
                // Runs even for null, so moving to a null model or field unregisters the old field
                // from slot 0.
                updateRegistration(0, viewModelLocalCode);


                if (viewModelLocalCode != null) {
                    // read viewModel.localCode.get()
                    ViewModelLocalCodeGet = viewModelLocalCode.get();
                }
        }
        // 0x52 is the smsNumber bit 0x2, 0x10 and 0x40.
        if ((dirtyFlags & 0x52L) != 0) {


                if(viewModel != null) {
                    // read viewModel.smsNumber
                    viewModelSmsNumber = viewModel.getSmsNumber();
                }
                updateRegistration(1, viewModelSmsNumber);


                if (viewModelSmsNumber != null) {
                    // read viewModel.smsNumber.get()
                    ViewModelSmsNumberGet = viewModelSmsNumber.get();
                }
        }
        // 0x54 is the phoneNumber bit 0x4, 0x10 and 0x40.
        if ((dirtyFlags & 0x54L) != 0) {


                if(viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                }
                updateRegistration(2, viewModelPhoneNumber);


                if (viewModelPhoneNumber != null) {
                    // read viewModel.phoneNumber.get()
                    ViewModelPhoneNumberGet = viewModelPhoneNumber.get();
                }
        }
        // 0x58 is the pictureNumber bit 0x8, 0x10 and 0x40.
        if ((dirtyFlags & 0x58L) != 0) {


                if(viewModel != null) {
                    // read viewModel.pictureNumber
                    viewModelPictureNumber = viewModel.getPictureNumber();
                }
                updateRegistration(3, viewModelPictureNumber);


                if (viewModelPictureNumber != null) {
                    // read viewModel.pictureNumber.get()
                    ViewModelPictureNumberGet = viewModelPictureNumber.get();
                }
        }
        // 0x60 is the activity bit 0x20 plus the full bit 0x40. Without an activity, all three
        // listeners stay null and are applied as null.
        if ((dirtyFlags & 0x60L) != 0) {



                // The null check means setValue's null return is never used here.
                if (activity != null) {
                    // read activity::onClick
                    activityPortraitIconAndroidViewViewOnClickListener = (((mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl).setValue(activity));
                    // read activity::onVerifyClick
                    activityOnQuickLoginAndroidViewViewOnClickListener = (((mClickListenerImpl1 == null) ? (mClickListenerImpl1 = new OnClickListenerImpl1()) : mClickListenerImpl1).setValue(activity));
                    // read activity::onLoginClick
                    activityOnLoginAndroidViewViewOnClickListener = (((mClickListenerImpl2 == null) ? (mClickListenerImpl2 = new OnClickListenerImpl2()) : mClickListenerImpl2).setValue(activity));
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // btnLogin alone gets the onLoginClick listener.
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.btnLogin, activityOnLoginAndroidViewViewOnClickListener);
            // Seven views, from greenCheckbox to tvPleaseSms, share the single onVerifyClick
            // listener instance and are told apart only by the View each click passes.
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.greenCheckbox, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.passwordEye, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.ivPictureVerification, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvClause, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvNumber, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvLoginSms, activityOnQuickLoginAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvPleaseSms, activityOnQuickLoginAndroidViewViewOnClickListener);
            // tvEmail and tvWechat share the onClick listener instance.
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvEmail, activityPortraitIconAndroidViewViewOnClickListener);
            com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.tvWechat, activityPortraitIconAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // This runs before etCode's watcher exists on a full pass. On later 0x2 passes the
            // watcher is attached, and the adapter's equality check stops the echo.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, ViewModelSmsNumberGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {


            // Attached only on full invalidation. etCode gets its text before its watcher,
            // while the other three get theirs after, so their first setText can also run their
            // inverse listeners.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSMSNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPleasePicture, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pictureCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvLocalCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // On a full pass etPhone's watcher is already attached, so a change here also runs
            // phoneNumberandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, ViewModelPhoneNumberGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // Sets etPleasePicture from pictureNumber. A null field gives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPleasePicture, ViewModelPictureNumberGet);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // tvNumber's text here feeds straight back through its watcher into localCode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNumber, ViewModelLocalCodeGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that clicks are forwarded to. It is replaced on each pass that carries
         * 0x60.
         */
        private com.solnero.recorder.ui.LoginActivity value;
        /**
         * Returns this for a non-null activity and null otherwise, so the result can be handed
         * straight to the view.
         */
        public OnClickListenerImpl setValue(com.solnero.recorder.ui.LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // The activity's onClick runs before the click is tracked. If it throws, the tracking
            // call is skipped.
            this.value.onClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.LoginActivity value;
        public OnClickListenerImpl1 setValue(com.solnero.recorder.ui.LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Forwards to onVerifyClick. This instance is shared by seven views.
            this.value.onVerifyClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.LoginActivity value;
        public OnClickListenerImpl2 setValue(com.solnero.recorder.ui.LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Forwards to onLoginClick, used only for btnLogin.
            this.value.onLoginClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.localCode
        flag 1 (0x2L): viewModel.smsNumber
        flag 2 (0x4L): viewModel.phoneNumber
        flag 3 (0x8L): viewModel.pictureNumber
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): activity
        flag 6 (0x40L): null
    flag mapping end*/
}
