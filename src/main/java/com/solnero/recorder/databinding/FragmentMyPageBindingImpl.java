/*
 * Binds a profile page to a view model's three LiveData values and to one click listener. The
 * constructor maps 15 views, reserves 3 observer slots and invalidates everything. Setters and
 * LiveData changes each OR a bit into mDirtyFlags and request a rebind. executeBindings takes the
 * bits, reads only the sources they name, derives text, visibility, size and enabled state, and
 * writes only the affected views. Along the way it sets higher bits recording which side of a
 * condition was taken, and bit 0x8000 then decides whether the display name is read.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnero.recorder.R;

public class FragmentMyPageBindingImpl extends FragmentMyPageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 11 to 14 hold views found only by id; they get no setTag(null) call and receive no
     * bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.swipe_refresh_my_page, 11);
        sViewsWithIds.put(R.id.constraintLayout, 12);
        sViewsWithIds.put(R.id.space, 13);
        sViewsWithIds.put(R.id.imageView7, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public FragmentMyPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size, so slots run from 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMyPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 tells the base class to keep three observer slots: 0 for the display name, 1 for
        // the user info and 2 for the subtitle LiveData. The casts follow the superclass parameter
        // order, while slot 0 (the root LinearLayout) and slot 2 (the VIP icon) are kept in this
        // class.
        super(bindingComponent, root, 3
            , (com.welbetec.customview.CommItemView) bindings[9]
            , (com.welbetec.customview.NewCommItemView) bindings[8]
            , (com.welbetec.customview.CommItemView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.Space) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Only views with binding expressions carry tags from mapBindings, so clearing them here
        // leaves the id-only views untouched.
        this.itemPrimary.setTag(null);
        this.itemSecondary.setTag(null);
        this.itemTertiary.setTag(null);
        this.avatarImage.setTag(null);
        this.loginPanel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.nicknameText.setTag(null);
        this.subtitleText.setTag(null);
        this.userIdText.setTag(null);
        this.vipText.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x20, which every mask in executeBindings includes, so the first
        // pass reads all sources and writes all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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

    /**
     * Id 1 is the click listener and id 15 the view model, the same ids the setters report through
     * notifyPropertyChanged; any other id returns false without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (15 == variableId) {
            setViewModel((com.solnero.recorder.viewmodel.fragment.MyPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is part of the 0x33, 0x32 and 0x34 masks, so after a new view model the next pass
     * reads the user info and subtitle LiveData again and, when logged in, the display name.
     * updateLiveDataRegistration then replaces the observers held on the previous model's
     * LiveData.
     */
    @Override
    public void setViewModel(@Nullable com.solnero.recorder.viewmodel.fragment.MyPageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Bit 0x8 meets only the 0x28 mask, so changing the listener reattaches it to the eight
     * clickable views without reading any LiveData.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes; the slot number selects the handler and matches
     * the index given to updateLiveDataRegistration. Unknown slots return false and cause no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoginNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onUserInfoChanged((androidx.lifecycle.MutableLiveData<com.solnero.recorder.model.entity.UserInfo>) object, fieldId);
            case 2 :
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole value changed, which is how a LiveData change arrives. Returning
     * true asks the base class to schedule a rebind, and bit 0x1 makes that pass recompute the
     * nickname.
     */
    private boolean onLoginNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDisplayName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 triggers the 0x32 branch, so a new user info value refreshes the avatar, VIP, login
     * panel and user id views as well as the nickname.
     */
    private boolean onUserInfoChanged(androidx.lifecycle.MutableLiveData<com.solnero.recorder.model.entity.UserInfo> ViewModelUserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 meets only the 0x34 mask, so a new subtitle value reads that LiveData again and sets
     * the subtitle text alone.
     */
    private boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserShowTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock and then works on the local copy, so branch bits
     * ORed into the copy never reach the field. Example: a user info change gives 0x2, which
     * passes the 0x37, 0x33 and 0x32 tests but not 0x34 or 0x28, so the subtitle and the click
     * listeners are left as they were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once so the whole pass uses one listener and one view model even if a
        // setter runs meanwhile.
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.solnero.recorder.viewmodel.fragment.MyPageViewModel viewModel = this.viewModel;
        // These defaults stand in when the view model or its user info is missing: booleans stay
        // false, the uid stays 0 and the strings stay null.
        java.lang.String userIdTextValue = null;
        java.lang.String vipTextValue = null;
        java.lang.String viewModelUserShowTimeValue = null;
        java.lang.String viewModelUserInfoHeadPortrait = null;
        boolean viewModelUserInfoIsLogin = false;
        boolean loginPanelEnabled = false;
        int nicknameTextSize = 0;
        boolean nicknameTextEnabled = false;
        int vipTextVisibility = 0;
        int userIdTextVisibility = 0;
        int vipIconVisibility = 0;
        java.lang.String viewModelDisplayNameValue = null;
        java.lang.String nicknameTextValue = null;

        // 0x37 covers every bit that needs a LiveData read, so a listener-only change (0x8) skips
        // this block.
        if ((dirtyFlags & 0x37L) != 0) {


            // The mask includes the display name bit 0x1 because the nickname text depends on
            // isLogin as well as on the name, so a name-only change must still read user info to
            // choose what to show.
            if ((dirtyFlags & 0x33L) != 0) {
                    androidx.lifecycle.LiveData<com.solnero.recorder.model.entity.UserInfo> viewModelUserInfo = null;
                    com.solnero.recorder.model.entity.UserInfo viewModelUserInfoValue = null;
                    if (viewModel != null) {
                        // read viewModel.userInfo
                        viewModelUserInfo = viewModel.getUserInfo();
                    }
                    // Registering slot 1 even with a null LiveData replaces any earlier
                    // registration, so a view model without user info no longer delivers changes
                    // from the previous one.
                    updateLiveDataRegistration(1, viewModelUserInfo);


                    if (viewModelUserInfo != null) {
                        // read viewModel.userInfo.getValue()
                        viewModelUserInfoValue = viewModelUserInfo.getValue();
                    }

                // Results computed here are written to the views only under the same 0x32 test at
                // the end, so a display-name-only change does not touch them.
                if ((dirtyFlags & 0x32L) != 0) {
                    boolean viewModelUserInfoIsLifeMember = false;
                    boolean viewModelUserInfoIsUserVip = false;
                    int viewModelUserInfoUid = 0;
                    boolean viewModelUserInfoLoggedIn = false;
                    // With a null value every derived result takes its false branch: VIP text
                    // visible with the open_vip string, VIP icon and user id gone, login panel
                    // enabled, head portrait null.
                    if (viewModelUserInfoValue != null) {
                        // read viewModel.userInfo.getValue().isLifeMember()
                        viewModelUserInfoIsLifeMember = viewModelUserInfoValue.isLifeMember();
                        // read viewModel.userInfo.getValue().isUserVip()
                        viewModelUserInfoIsUserVip = viewModelUserInfoValue.isUserVip();
                        // read viewModel.userInfo.getValue().getUid()
                        viewModelUserInfoUid = viewModelUserInfoValue.getUid();
                        // read viewModel.userInfo.getValue().isLogin()
                        viewModelUserInfoLoggedIn = viewModelUserInfoValue.isLogin();
                        // read viewModel.userInfo.getValue().getHead_portrait()
                        viewModelUserInfoHeadPortrait = viewModelUserInfoValue.getHead_portrait();
                    }
                    if(viewModelUserInfoIsLifeMember) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelUserInfoIsUserVip) {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelUserInfoLoggedIn) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    // read !viewModel.userInfo.getValue().isLifeMember()
                    loginPanelEnabled = !viewModelUserInfoIsLifeMember;
                    // read viewModel.userInfo.getValue().isLifeMember() ? View.GONE : View.VISIBLE
                    vipTextVisibility = ((viewModelUserInfoIsLifeMember) ? (8)
                        : (0));
                    // read viewModel.userInfo.getValue().isUserVip() ? View.VISIBLE : View.GONE
                    vipIconVisibility = ((viewModelUserInfoIsUserVip) ? (0)
                        : (8));
                    // read viewModel.userInfo.getValue().isUserVip() ? @string/vip_renew : @string/open_vip
                    vipTextValue = vipText.getResources().getString((viewModelUserInfoIsUserVip) ? (R.string.vip_renew)
                        : (R.string.open_vip));
                    // read @string/user_id
                    userIdTextValue = userIdText.getResources().getString(R.string.user_id, viewModelUserInfoUid);
                    // read viewModel.userInfo.getValue().isLogin() ? View.VISIBLE : View.GONE
                    userIdTextVisibility = ((viewModelUserInfoLoggedIn) ? (0)
                        : (8));
                }

                // Read again outside the 0x32 branch because the nickname text, decided under
                // 0x33, also needs it when only the display name changed.
                if (viewModelUserInfoValue != null) {
                    // read viewModel.userInfo.getValue().isLogin()
                    viewModelUserInfoIsLogin = viewModelUserInfoValue.isLogin();
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelUserInfoIsLogin) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Bit 0x8000 records a logged-in user and is the only branch bit tested later,
                // where it gates reading the display name. Example: flags 0x1 with a logged-in
                // user give 0x8000, so the name is read and shown; logged out gives 0x4000, and
                // the nickname becomes the my_login string.
                if((dirtyFlags & 0x33L) != 0) {
                    if(viewModelUserInfoIsLogin) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Logged in gives text size 16 and a disabled nickname; logged out gives size 20
                // and an enabled nickname.
                if((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.userInfo.getValue().isLogin() ? 16 : 20
                    nicknameTextSize = ((viewModelUserInfoIsLogin) ? (16)
                        : (20));
                    // read !viewModel.userInfo.getValue().isLogin()
                    nicknameTextEnabled = !viewModelUserInfoIsLogin;
                }
            }
            // 0x34 means the subtitle LiveData is read on its own change, on a new view model or
            // on a full invalidation.
            if ((dirtyFlags & 0x34L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelUserShowTime = null;
                    if (viewModel != null) {
                        // read viewModel.userShowTime
                        viewModelUserShowTime = viewModel.getUserShowTime();
                    }
                    updateLiveDataRegistration(2, viewModelUserShowTime);


                    if (viewModelUserShowTime != null) {
                        // read viewModel.userShowTime.getValue()
                        viewModelUserShowTimeValue = viewModelUserShowTime.getValue();
                    }
            }
        }

        // Reached only when logged in, so while logged out slot 0 is neither read nor registered
        // again in this pass.
        if ((dirtyFlags & 0x8000L) != 0) {

                androidx.lifecycle.LiveData<java.lang.String> viewModelDisplayName = null;
                if (viewModel != null) {
                    // read viewModel.displayName
                    viewModelDisplayName = viewModel.getDisplayName();
                }
                updateLiveDataRegistration(0, viewModelDisplayName);


                if (viewModelDisplayName != null) {
                    // read viewModel.displayName.getValue()
                    viewModelDisplayNameValue = viewModelDisplayName.getValue();
                }
        }
        // When not logged in, the display name value stays null and the my_login string is shown
        // instead.
        if ((dirtyFlags & 0x33L) != 0) {

                // read !viewModel.userInfo.getValue().isLogin() ? @string/my_login : viewModel.displayName.getValue()
                nicknameTextValue = (!viewModelUserInfoIsLogin) ? (nicknameText.getResources().getString(R.string.my_login)) : (viewModelDisplayNameValue);
        }
        // 0x28 means the listener is set on a listener change or a full invalidation; a null
        // listener is passed on as it is.
        if ((dirtyFlags & 0x28L) != 0) {
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.itemPrimary, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.itemSecondary, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.itemTertiary, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.avatarImage, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.loginPanel, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.nicknameText, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.vipText, clickListener);
                com.solnero.recorder.view.binding.OnClickKt.setNotQuickClickListener(this.userIdText, clickListener);
        }
        // Uses the same mask that guarded the computation, so no view receives an unset default.
        // The avatar gets the head portrait string, which may be null, with the ico_head_my
        // drawable as the third argument.
        if ((dirtyFlags & 0x32L) != 0) {
                com.solnero.recorder.view.binding.ImageViewAdapterKt.loadCircleImage(this.avatarImage, viewModelUserInfoHeadPortrait, androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarImage.getContext(), R.drawable.ico_head_my));
                this.loginPanel.setEnabled(loginPanelEnabled);
                this.mboundView2.setVisibility(vipIconVisibility);
                com.solnero.recorder.view.binding.TextViewAdapterKt.setTextSize(this.nicknameText, nicknameTextSize);
                this.nicknameText.setEnabled(nicknameTextEnabled);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vipText, vipTextValue);
                this.vipText.setVisibility(vipTextVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userIdText, userIdTextValue);
                this.userIdText.setVisibility(userIdTextVisibility);
        }
        // The nickname text uses the wider 0x33 mask, so a display name change updates only the
        // text while size and enabled state stay as they were.
        if ((dirtyFlags & 0x33L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, nicknameTextValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelUserShowTimeValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.displayName
        flag 1 (0x2L): viewModel.userInfo
        flag 2 (0x4L): viewModel.userShowTime
        flag 3 (0x8L): clickListener
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 15 (0x8000L): viewModel.userInfo.getValue().isLogin()
    flag mapping end*/
}
