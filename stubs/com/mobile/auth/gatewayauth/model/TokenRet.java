// Stand-in for the Aliyun one-key login SDK's token answer (parsed from JSON): code and message.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
