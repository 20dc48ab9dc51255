/*
 * Reads recent call log entries into PhoneLog objects. It also answers two device questions:
 * whether a package is installed and enabled, and what the SIM's country ISO code is.
 * getCallDetails keeps only calls without a cached contact name, prefers the cached normalized
 * number over the raw one and skips repeats. It tags every entry with the SIM country so the
 * presenter can check it.
 */
package com.velralia.towhatsapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velralia.towhatsapp.home.phonelog.model.PhoneLog;

import java.util.ArrayList;
import java.util.List;

public class MaebarUtil {
    public static List<PhoneLog> getCallDetails(Context context) {
        List<PhoneLog> list = new ArrayList<>();

        //track every phone to not repeat it
        List<String> numbers = new ArrayList<>();

        //get the sim country code
        String simCountryCode = getSimCountryCode(context);
        // Newest calls come first, so the first time a number is seen is its latest call and later
        // repeats are dropped.
        Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                null, null, CallLog.Calls.DATE + " DESC");
        // A null cursor gives an empty list.
        if (managedCursor == null) {
            return list;
        }
        int normNo = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER);
        int phNumber = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        // Stops once 11 entries are collected or the rows run out.
        while (managedCursor.moveToNext() && list.size() != 11) {
            String callerName = managedCursor.getString(name);
            String phNumb = managedCursor.getString(phNumber);
            String normNO = managedCursor.getString(normNo);
            long callDate = managedCursor.getLong(date);
            // Calls with a cached name are skipped entirely.
            if (TextUtils.isEmpty(callerName)) {

                if (TextUtils.isEmpty(normNO)) {
                    // Rows with neither a normalized nor a raw number are ignored.
                    if (TextUtils.isEmpty(phNumb)) {
                        continue;
                    }
                    //we add only phone numbers with no names
                    if (!numbers.contains(phNumb)) {
                        list.add(new PhoneLog(phNumb, callDate, simCountryCode));
                        numbers.add(phNumb);
                    }
                } else {
                    //we add only phone numbers with no names
                    if (!numbers.contains(normNO)) {
                        list.add(new PhoneLog(normNO, callDate, simCountryCode));
                        numbers.add(normNO);
                    }
                }
            }
        }
        managedCursor.close();


        return list;
    }

    /**
     * Returns the package's enabled flag, so a disabled package counts as absent; an unknown name
     * gives false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            return pm.getApplicationInfo(packagename, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives an empty string when there is no telephony service, and the PhoneLog constructor then
     * marks the entry as having no SIM.
     */
    public static String getSimCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getSimCountryIso();
        } else {
            return "";
        }
    }
}
