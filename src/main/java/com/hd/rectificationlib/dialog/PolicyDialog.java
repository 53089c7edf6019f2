/*
 * Shows the privacy-policy consent dialog and reports the user's choice to the host activity
 * through PolicyView.PolicyListener. The message text has two coloured, clickable spans, and taps
 * on the user-agreement and privacy-agreement titles are forwarded to the listener. Agreeing
 * stores the consent flag through SpUtil, dismisses the dialog and calls onAgree. Disagreeing
 * takes two taps within two seconds before it dismisses and calls onDisagree. onStart makes the
 * dialog non-cancelable and sizes its window, and several lifecycle overrides only pass events on
 * to the analytics helper.
 */
package com.hd.rectificationlib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hd.rectificationlib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PolicyDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null when the host does not implement PolicyListener; each callback site checks for this and
     * skips the call.
     */
    private PolicyView.PolicyListener listener;
    /**第一次点击不同意按钮的时间*/
    private long  lastBackPressTime;
/**
 * Created in onActivityCreated. The agree click writes through it, so it has to exist before that
 * click.
 */
private SpUtil  spUtil;
    /**
     * A host activity that implements PolicyListener is the listener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PolicyView.PolicyListener) {
            listener = (PolicyView.PolicyListener) context;
        }
    }

    /**
     * Builds the preferences helper from the host activity once the fragment has one.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity()!=null){
            spUtil= SpUtil.create(getActivity());
        }
    }

    /**
     * This override and the next three call super and then pass the same event to the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Two-tap rule. lastBackPressTime starts at 0, so a first tap is more than 2000 ms later;
        // it only shows the toast and records the time. A second tap within 2000 ms dismisses the
        // dialog and reports onDisagree, and a slower tap just restarts the window.
        if(v.getId()==R.id.disAgreenView){//如果是不同意
            if(System.currentTimeMillis()-lastBackPressTime>2000){
                Toast.makeText(getActivity(),"再按一次退出应用",Toast.LENGTH_SHORT).show();
               lastBackPressTime=System.currentTimeMillis();
            }else{
                dismiss();
                if(listener!=null){
                    listener.onDisagree();
                }
            }
        }else  if(v.getId()==R.id.agreenView){
            // The flag is written before dismissing, so consent is recorded even when no listener
            // is attached.
            spUtil.setAgreed(true);
            dismiss();
            if(listener!=null){
                listener.onAgree();
            }
        }

        // Runs for every click, including a disagree tap that only shows the toast.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with a minimum-width Holo dialog theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rectification_dialog_rules_layout, container, false);
        TextView contentTextView= view.findViewById(R.id.contentText);
        View disAgreeView=view.findViewById(R.id.disAgreenView);
        View agreeView=view.findViewById(R.id.agreenView);
        disAgreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        String contentStr="在使用本产品之前，请您阅读本产品相关的《用户协议》和《隐私协议》，点击“同意”表示您已经完全清楚并接受各条款。";
        SpannableString contentSpa = new SpannableString(contentStr);
        // Offsets are UTF-16 indices into contentStr. 20 to 24 covers the four characters of 用户协议
        // and 27 to 31 covers 隐私协议, so the 《》 brackets stay uncoloured. If the text changes, these
        // offsets and the matching click spans below must change with it.
        contentSpa.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_bule)), 20, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpa.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_bule)), 27, 31, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpa.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if(listener!=null){
                    listener.onUserAgreementClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

        }, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentSpa.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if(listener!=null){
                    listener.onPrivacyAgreementClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        },27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets taps on the ClickableSpans reach their onClick methods.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(contentSpa);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog()!=null) {
            // Back presses and touches outside the dialog no longer cancel it, so the user closes
            // it through the two buttons.
            getDialog().setCancelable(false);
            Window window = getDialog().getWindow();
            if(window!=null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                attributes.gravity= Gravity.CENTER;
                attributes.height=WindowManager.LayoutParams.WRAP_CONTENT;
                // Width is 80% of the display width, truncated to an int, so a 1080-pixel-wide
                // display gives 864. The area behind the dialog is dimmed at 0.7.
                attributes.width= (int) (dm.widthPixels*0.8f);
                attributes.dimAmount=0.7f;
                window.setAttributes(attributes);
            }
        }
    }
}
