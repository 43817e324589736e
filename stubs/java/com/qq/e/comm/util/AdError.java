/*
 * Stand-in for the Tencent ad SDK (not served by any registry): the error every load reports.
 */
package com.qq.e.comm.util;

public class AdError {
    public static final AdError NO_AD = new AdError(5004, "no ad (ad SDK stand-in)");

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
