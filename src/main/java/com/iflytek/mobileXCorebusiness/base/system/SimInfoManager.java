package com.iflytek.mobileXCorebusiness.base.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's details.
 */
public class SimInfoManager {

    private TelephonyManager mTelephonyManager;

    public SimInfoManager(Context context) {
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * MCC+MNC of the SIM's operator, e.g. "46000"; empty without a SIM.
     */
    public String getSimOperator() {
        return mTelephonyManager.getSimOperator();
    }
}
