/*
 * Non-instantiable holder for the callbacks through which PolicyDialog reports user choices and
 * link taps.
 */
package com.hd.rectificationlib.dialog;

public class PolicyView {
    private PolicyView(){}
    public interface PolicyListener{

        void onDisagree();

        void onAgree();

        void onPrivacyAgreementClick();

        void onUserAgreementClick();
    }
}
