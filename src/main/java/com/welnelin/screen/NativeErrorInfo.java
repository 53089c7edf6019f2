/*
 * Holds one error report: a native error number, an application result code, a message and the
 * native source line, printed together by toString.
 */
package com.welnelin.screen;

/**
 * 错误信息
 */
class NativeErrorInfo {
    /**
     * The three-argument form leaves the native error line at 0; its first two arguments map to
     * nativeErrorNo and then appResult.
     */
    public NativeErrorInfo(int nErrorNo, int nResult, String strErrorInfo) {
        this(nErrorNo, nResult, strErrorInfo, 0);
    }

    /**
     * native层提供的错误号
     */
    public int nativeErrorNo;

    @Override
    public String toString() {
        return "NativeErrorInfo [nAppResult=" + appResult + ", nNativeErrorNo="
                + nativeErrorNo + ", strErrorInfo=" + errorInfo
                + ", nNativeErrorLine=" + nativeErrorLine + "]";
    }

    /**
     * 应用层错误结果
     */
    public int appResult;

    public String errorInfo;

    /**
     * native层出错时所在的文件行号
     */
    public int nativeErrorLine;

    public NativeErrorInfo(int nNativeErrorNo, int nAppResult,
                           String strErrorInfo, int nNativeErrorLine) {
        this.nativeErrorNo = nNativeErrorNo;
        this.appResult = nAppResult;
        this.errorInfo = strErrorInfo;
        this.nativeErrorLine = nNativeErrorLine;
    }
}
