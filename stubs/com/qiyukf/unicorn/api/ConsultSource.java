// Stand-in for the QiYu (Unicorn) customer-service SDK's consult source: the fields the app sets.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public Object productDetail;
    public long groupId;
    public long robotId;
    public long faqGroupId;
    public boolean robotFirst;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}
