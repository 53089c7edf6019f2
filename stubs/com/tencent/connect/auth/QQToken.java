// Stand-in for the QQ open SDK's login token, as returned by Tencent.getQQToken().
package com.tencent.connect.auth;

public class QQToken {
}
