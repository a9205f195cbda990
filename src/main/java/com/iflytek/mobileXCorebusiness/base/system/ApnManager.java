package com.iflytek.mobileXCorebusiness.base.system;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

/**
 * Reads the preferred APN of the SIM's operator from the telephony carriers provider.
 */
public class ApnManager {

    private static final String TAG = "ApnManager";

    private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private Context mContext;

    private SimInfoManager mSimInfoManager;

    public ApnManager(Context context, SimInfoManager simInfoManager) {
        mContext = context;
        mSimInfoManager = simInfoManager;
    }

    /**
     * Null without a SIM, without a preferred APN, or where the device refuses the provider
     * (since API 17 only system apps may read it).
     */
    public APNEntity getDefaultAPN() {
        String numeric = mSimInfoManager.getSimOperator();
        if (TextUtils.isEmpty(numeric)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(PREFER_APN_URI, new String[] {
                    Telephony.Carriers.PROXY, Telephony.Carriers.PORT, Telephony.Carriers.USER,
                    Telephony.Carriers.PASSWORD
            }, Telephony.Carriers.NUMERIC + " = ?", new String[] {
                    numeric
            }, null);
            if (null != cursor && cursor.moveToFirst()) {
                return new APNEntity(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3));
            }
        } catch (Exception e) {
            Logging.w(TAG, "getDefaultAPN", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }
}
