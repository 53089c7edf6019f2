/*
 * Declares the views and bindable variables of a profile page: a swipe-refresh container, an
 * avatar, a login panel, three item rows and several labels. A subclass supplies the views to the
 * constructor in parameter order and implements the two abstract setters. Those setters store into
 * the protected @Bindable fields that the getters return.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welbetec.customview.CommItemView;
import com.welbetec.customview.NewCommItemView;
import com.solnero.recorder.viewmodel.fragment.MyPageViewModel;

public abstract class FragmentMyPageBinding extends ViewDataBinding {
    @NonNull
    public final CommItemView itemPrimary;
    @NonNull
    public final NewCommItemView itemSecondary;
    @NonNull
    public final CommItemView itemTertiary;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ImageView avatarBg;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ConstraintLayout loginPanel;
    @NonNull
    public final Space space;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshMyPage;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView vipText;
    @NonNull
    public final TextView userIdText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Each parameter is stored unchanged in its matching final field; the swipeRefreshLayout
     * parameter goes to swipeRefreshMyPage. Callers must pass views in exactly this order, since
     * adjacent parameters share types and a swap would still compile. _localFieldCount sizes the
     * observer slots kept by the base class.
     */
    protected FragmentMyPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    CommItemView itemPrimary, NewCommItemView itemSecondary, CommItemView itemTertiary,
                                    ConstraintLayout constraintLayout, ImageView avatarBg, ImageView avatarImage,
                                    ConstraintLayout loginPanel, Space space, SwipeRefreshLayout swipeRefreshLayout,
                                    TextView nicknameText, TextView vipText, TextView userIdText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemPrimary = itemPrimary;
        this.itemSecondary = itemSecondary;
        this.itemTertiary = itemTertiary;
        this.constraintLayout = constraintLayout;
        this.avatarBg = avatarBg;
        this.avatarImage = avatarImage;
        this.loginPanel = loginPanel;
        this.space = space;
        this.swipeRefreshMyPage = swipeRefreshLayout;
        this.nicknameText = nicknameText;
        this.vipText = vipText;
        this.userIdText = userIdText;
        this.subtitleText = subtitleText;
    }

    /**
     * An implementation stores the model in viewModel and schedules a rebind so the page reflects
     * the new model's data.
     */
    public abstract void setViewModel(@Nullable MyPageViewModel viewModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Bindable
    protected MyPageViewModel viewModel;
    @Bindable
    protected View.OnClickListener clickListener;

    @Nullable
    public MyPageViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
