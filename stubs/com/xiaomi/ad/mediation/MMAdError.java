// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a load or show error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_NO_AD = -300;
    public int errorCode;
    public String errorMessage = "";
    public String externalErrorCode = "";

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMessage;
    }
}
