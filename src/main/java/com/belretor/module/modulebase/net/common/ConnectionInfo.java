package com.belretor.module.modulebase.net.common;

/**
 * What the last request of a connection left: its HTTP code, or its error text and stack.
 */
public class ConnectionInfo {
    private int mResponseCode = 0;
    private String mErrorMessage = "";
    private String mErrorStack = "";

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage == null ? "" : errorMessage;
    }

    public String getErrorStack() {
        return mErrorStack;
    }

    public void setErrorStack(String errorStack) {
        mErrorStack = errorStack == null ? "" : errorStack;
    }
}
