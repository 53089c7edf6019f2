/*
 * Binds the email login layout to a LoginViewModel and an EmailLoginActivity. Account and password
 * flow both ways: executeBindings copies the view model's observable fields into etNumber and
 * etPwd, and two inverse listeners copy typed text back. Clicks on eight views go through three
 * reusable listener objects to the activity's onClick, onVerifyClick and onLoginClick. One
 * dirty-flag long drives all of this: 0x1 is password, 0x2 account, 0x4 view model, 0x8 activity
 * and 0x10 full rebind. The bits are set under the object's lock and read once per executeBindings
 * pass.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solnero.recorder.view.binding.OnClickKt;

public class ActivityEmailLoginBindingImpl extends ActivityEmailLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, because every view in the eleven slots carries a binding;
        // mapBindings finds each one through its tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private OnClickListenerImpl onClickHandler;
    /**
     * Like onClickHandler, these are created once on first use and then reused; setValue swaps the
     * activity they call.
     */
    private OnClickListenerImpl1 verifyClickHandler;
    private OnClickListenerImpl2 loginClickHandler;
    /**
     * Two-way binding for etNumber: on text changes it copies the text into viewModel.account. If
     * viewModel or its account field is null, the edit is dropped.
     */
    private InverseBindingListener accountTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the text of etNumber back into viewModel.account
            java.lang.String textString = TextViewBindingAdapter.getTextString(etNumber);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = ActivityEmailLoginBindingImpl.this.viewModel;
            // viewModel.account
            androidx.databinding.ObservableField<java.lang.String> viewModelAccount = null;
            // viewModel.account != null
            boolean viewModelAccountJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAccount = viewModel.getAccount();

                viewModelAccountJavaLangObjectNull = (viewModelAccount) != (null);
                if (viewModelAccountJavaLangObjectNull) {

                    // Setting the field notifies its observers, and this binding is one of them
                    // through slot 1. The pass that follows writes the same text back, but
                    // TextViewBindingAdapter.setText leaves etNumber alone when the text already
                    // matches, so the loop stops there.
                    viewModelAccount.set(((java.lang.String) (textString)));
                }
            }
        }
    };
    /**
     * Same as accountTextListener, for etPwd and viewModel.password.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the text of etPwd back into viewModel.password
            java.lang.String textString = TextViewBindingAdapter.getTextString(etPwd);
            // localize variables for thread safety
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
            // viewModel
            com.solnero.recorder.viewmodel.LoginViewModel viewModel = ActivityEmailLoginBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    // The same round trip as the account: the password field notifies slot 0, and
                    // the rebind finds etPwd already holding this text.
                    viewModelPassword.set(((java.lang.String) (textString)));
                }
            }
        }
    };

    public ActivityEmailLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityEmailLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding watches: password in slot 0 and
        // account in slot 1, matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[6]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[2]
            , (com.solnero.recorder.view.EditTextWithClear) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // The tags were needed only so mapBindings could find these views; each is now held in a
        // field.
        this.btnLogin.setTag(null);
        this.etNumber.setTag(null);
        this.etPwd.setTag(null);
        this.ivTogglePassword.setTag(null);
        this.ivSee.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvRegister.setTag(null);
        this.tvForgetPassword.setTag(null);
        this.tvSendCode.setTag(null);
        this.tvSwitchLogin.setTag(null);
        this.tvOther.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. It is the only bit that installs the text watchers,
                // and it also falls inside every other mask, so every guarded block runs.
                mDirtyFlags = 0x10L;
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
        // Id 4 is the view model and id 2 the activity; the setters pass the same ids to
        // notifyPropertyChanged. Any other id returns false.
        if (4 == variableId) {
            setViewModel((com.solnero.recorder.viewmodel.LoginViewModel) variable);
        }
        else if (2 == variableId) {
            setActivity((com.solnero.recorder.ui.EmailLoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.solnero.recorder.ui.EmailLoginActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x8 appears only in mask 0x18, so a new activity rewires the clicks without
            // re-reading the text fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.solnero.recorder.viewmodel.LoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0x15 and 0x16, so a new view model re-reads both fields and
            // re-registers them for observation.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot ids match the updateRegistration calls: 0 is the password and 1 is the account.
        switch (localFieldId) {
            case 0 :
                return onPasswordChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onAccountChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onAccountChanged(androidx.databinding.ObservableField<java.lang.String> Account, int fieldId) {
        // Only fieldId 0, the whole-object change an ObservableField sends on set, marks the
        // account bit 0x2. Returning true tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPasswordChanged(androidx.databinding.ObservableField<java.lang.String> Password, int fieldId) {
        // The same rule applies to the password, which marks bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A field change during the pass sets its
        // bit again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solnero.recorder.viewmodel.LoginViewModel viewModel = this.viewModel;
        com.solnero.recorder.ui.EmailLoginActivity activity = this.activity;
        java.lang.String viewModelPasswordGet = null;
        java.lang.String viewModelAccountGet = null;
        OnClickListenerImpl onClickListener = null;
        OnClickListenerImpl1 verifyClickListener = null;
        OnClickListenerImpl2 loginClickListener = null;

        // 0x17 combines the password, account, view model and full-rebind bits, so a change to the
        // activity bit alone skips the field reads.
        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                // Points slot 0 at the current password field, or at none when the view model or
                // the field is null, so that later sets reach onPasswordChanged.
                updateRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }

            if ((dirtyFlags & 0x16L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelAccount = null;
                if (viewModel != null) {
                    // read viewModel.account
                    viewModelAccount = viewModel.getAccount();
                }
                // The same for the account in slot 1. Example: with flags 0x2 the 0x15 block is
                // skipped, because 0x2 & 0x15 = 0, and only this block runs.
                updateRegistration(1, viewModelAccount);
                if (viewModelAccount != null) {
                    // read viewModel.account.get()
                    viewModelAccountGet = viewModelAccount.get();
                }
            }
        }
        // Skipped when the activity is null, which leaves all three listeners null, so the views
        // below receive null. Example: setActivity alone gives flags 0x8, and 0x8 & 0x18 is
        // nonzero.
        if ((dirtyFlags & 0x18L) != 0 && activity != null) {
            onClickListener = onClickHandler;
            if (onClickHandler == null) {
                onClickListener = new OnClickListenerImpl();
                onClickHandler = onClickListener;
            }
            // Inside this branch the activity is non-null, so setValue returns the same listener
            // object it was called on.
            onClickListener = onClickListener.setValue(activity);
            verifyClickListener = verifyClickHandler;
            if (verifyClickHandler == null) {
                verifyClickListener = new OnClickListenerImpl1();
                verifyClickHandler = verifyClickListener;
            }
            verifyClickListener = verifyClickListener.setValue(activity);
            loginClickListener = loginClickHandler;
            if (loginClickHandler == null) {
                loginClickListener = new OnClickListenerImpl2();
                loginClickHandler = loginClickListener;
            }
            loginClickListener = loginClickListener.setValue(activity);
        }
        // Runs whenever the activity bit or the full-rebind bit is set, even when the listeners
        // are null, so a null activity still passes null to every view.
        if ((dirtyFlags & 0x18L) != 0) {
            // Five views share the verify handler and two share the plain onClick handler; only
            // btnLogin calls onLoginClick.
            OnClickKt.setNotQuickClickListener(btnLogin, loginClickListener);
            OnClickKt.setNotQuickClickListener(ivTogglePassword, verifyClickListener);
            OnClickKt.setNotQuickClickListener(ivSee, verifyClickListener);
            OnClickKt.setNotQuickClickListener(tvRegister, verifyClickListener);
            OnClickKt.setNotQuickClickListener(tvForgetPassword, verifyClickListener);
            OnClickKt.setNotQuickClickListener(tvSendCode, verifyClickListener);
            OnClickKt.setNotQuickClickListener(tvSwitchLogin, onClickListener);
            OnClickKt.setNotQuickClickListener(tvOther, onClickListener);
        }
        // The account text is written on any pass with bit 0x2, 0x4 or 0x10 set. It uses the value
        // read above, which stays null when the view model or its field is null.
        if ((dirtyFlags & 0x16L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNumber, viewModelAccountGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on a full rebind. The watchers read this.viewModel when the text
            // changes, so a later view model needs no new watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, accountTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The password text follows the same bits as its read block: 0x1, 0x4 and 0x10.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPwd, viewModelPasswordGet);
        }
    }
    /**
     * Forwards a click to the activity's onClick, then to the analytics helper that records the
     * view click.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.EmailLoginActivity value;
        public OnClickListenerImpl setValue(com.solnero.recorder.ui.EmailLoginActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller give the views no listener.
            return value == null ? null : this;
        }
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(android.view.View view) {
            this.value.onClick(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onVerifyClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.EmailLoginActivity value;
        public OnClickListenerImpl1 setValue(com.solnero.recorder.ui.EmailLoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(android.view.View view) {
            this.value.onVerifyClick(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onLoginClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.solnero.recorder.ui.EmailLoginActivity value;
        public OnClickListenerImpl2 setValue(com.solnero.recorder.ui.EmailLoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(android.view.View view) {
            this.value.onLoginClick(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
