package com.zenriza.pwrd.sdk.util.pay;

/** The outcome of a billing operation: the billing response code and a message. */
public class IabResult {
    /** Billing's own code for a purchase the user backed out of. */
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /** The helper's code for a purchase screen closed with RESULT_CANCELED. */
    static final int IABHELPER_USER_CANCELLED = -1005;

    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /** "cancle" when the user cancelled, else "success" or "fail". */
    public String getState() {
        if (mResponse == BILLING_RESPONSE_RESULT_USER_CANCELED || mResponse == IABHELPER_USER_CANCELLED) {
            return "cancle";
        }
        return isSuccess() ? "success" : "fail";
    }

    public String toString() {
        return "IabResult: " + mResponse + " " + mMessage;
    }
}
