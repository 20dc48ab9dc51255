/*
 * Holds one call log entry. It is either a number plus the SIM country it should be parsed
 * against, or an international number checked without one. simAvailable tells the presenter which
 * case applies. getDate renders the stored epoch milliseconds with a per-entry formatter in the
 * device locale.
 */
package com.velralia.towhatsapp.home.phonelog.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhoneLog {
    private String phone;
    private String interNationalPhone;
    private long date;
    private String countryCode;
    /**
     * Stays true only when the three-argument constructor receives a non-empty country code.
     */
    private boolean simAvailable = true;
    private SimpleDateFormat dateFormat;
    /**
     * Uses a 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 followed by the locale's
     * PM text.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy hh:mm a";

    /**
     * phone and countryCode stay null here.
     */
    public PhoneLog(String interNationalPhone, long date) {
        this.dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        this.interNationalPhone = interNationalPhone;
        this.date = date;
        //an international number is checked without the sim country code
        this.simAvailable = false;
    }

    public PhoneLog(String phone, long date, String countryCode) {
        this.dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        this.phone = phone;
        this.date = date;
        this.countryCode = countryCode;
        //without a sim country code the sim is treated as unavailable
        if (TextUtils.isEmpty(countryCode)) {
            simAvailable = false;
        }
    }

    public String getDate() {
        return dateFormat.format(new Date(date));
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isSimAvailable() {
        return simAvailable;
    }


    public String getInterNationalPhone() {
        return interNationalPhone;
    }
}
