/*
 * Drives the home screen: it picks the starting country entry, checks a typed or logged phone
 * number with libphonenumber and, on success, stores a digits-only address in numberToSend and
 * asks the view to check for the messaging package. The view answers through onSendToWhatsApp,
 * which hands numberToSend back, so that call has to come after a successful check. countryArray
 * and countryPlainArray are read as parallel arrays, where one position holds the displayed entry
 * and its bare dialling code. The chosen entry text is saved through SharedData under the
 * countryCode key and read back on the next init.
 */
package com.velralia.towhatsapp.home;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.velralia.towhatsapp.R;
import com.velralia.towhatsapp.home.phonelog.model.PhoneLog;
import com.velralia.towhatsapp.util.SharedData;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Arrays;

public class HomePresenter {
    private HomeView homeView;
    /**
     * countryArray entries have the form "+ " followed by the code, as init builds them.
     * countryPlainArray holds only the digits at the same index, so they can be parsed as an int.
     */
    private String[] countryArray, countryPlainArray;
    private SharedData data;
    /**
     * Set only when a check succeeds; a later failed number leaves the previous value in place.
     */
    private String numberToSend;
    private final String TAG = HomePresenter.class.getSimpleName();

    HomePresenter(SharedData data, String[] countryArray, String[] countryPlainArray) {
        this.data = data;
        this.countryArray = countryArray;
        this.countryPlainArray = countryPlainArray;
    }

    public void bind(HomeView homeView) {
        this.homeView = homeView;
    }

    public void unBind() {
        homeView = null;
    }

    /**
     * Picks the selection in this order: the saved entry, then the region's calling code, then the
     * literal "+ 966" entry. indexOf gives -1 when no entry matches, and that -1 is passed to the
     * view unchanged.
     */
    public void init(String regionCode) {
        int index = -1;
        String code = data.loadString("countryCode");
        if (code == null) {
            if (TextUtils.isEmpty(regionCode)) {
                index = Arrays.asList(countryArray).indexOf("+ 966");
            } else {
                // libphonenumber returns 0 for an unknown region, which gives "+ 0" and matches no
                // entry.
                code = "+ " + getCountryCodeForRegion(regionCode);
                index = Arrays.asList(countryArray).indexOf(code);
            }

        } else {
            index = Arrays.asList(countryArray).indexOf(code);
        }
        homeView.setCountryCodeSelection(index);
    }

    public void onCountrySelected(String text) {
        data.saveString(text, "countryCode");
    }

    /**
     * Parses the plain code at position, maps it to a region and checks the number. On success the
     * checker itself calls checkWhatsPackage, so this method handles only the failure branch.
     */
    public void onSendButtonClicked(String phone, int position) {
        if (isNotValidNumber(phone,
                getRegionCodeForCountryCode(Integer.parseInt(this.countryPlainArray[position])))) {
            homeView.showError(R.string.phone_number_should_be_like_this);
        }
    }

    //Phone Number Get Country And Number
    private String getRegionCodeForCountryCode(int countryCode) {
        return PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
    }

    private int getCountryCodeForRegion(String regionCode) {
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode.toUpperCase());
    }

    //Phone Number Validate Number
    private boolean isNotValidNumber(String phone, String regionCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, regionCode.toUpperCase());
            if (phoneUtil.isValidNumber(phoneNumber)) {
                String formatedNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace("+", "");
                String strippedNumber = PhoneNumberUtils.stripSeparators(formatedNumber);
                numberToSend = strippedNumber + "@s.whatsapp.net";
                homeView.checkWhatsPackage();
                return false;
            } else {
                return true;
            }

        } catch (NumberParseException e) {
            Log.i(TAG, "isValid: Create Phone Error: " + e.getMessage());
        } catch (NumberFormatException ex) {
            Log.i(TAG, "isValid: Create Phone Error: " + ex.getMessage());
        }

        return true;
    }

    //Phone Number International Validate Number
    private boolean isNotValidNumber(String phone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, "");
            if (phoneUtil.isValidNumber(phoneNumber)) {
                String formatedNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace("+", "");
                String strippedNumber = PhoneNumberUtils.stripSeparators(formatedNumber);
                numberToSend = strippedNumber + "@s.whatsapp.net";
                homeView.checkWhatsPackage();
                return false;
            } else {
                return true;
            }

        } catch (NumberParseException e) {
            Log.i(TAG, "isValid: Create Phone Error: " + e.getMessage());
        } catch (NumberFormatException ex) {
            Log.i(TAG, "isValid: Create Phone Error: " + ex.getMessage());
        }

        return true;
    }

    /**
     * A log with no SIM country and no international number goes straight to the input field.
     * Otherwise a SIM entry is checked against its country and an international entry on its own.
     * Any number that fails the check is also put into the input field.
     */
    public void onPhoneClicked(PhoneLog phoneLog) {
        if (!phoneLog.isSimAvailable() && TextUtils.isEmpty(phoneLog.getInterNationalPhone())) {
            //just put the number to the edit text
            homeView.onNoSimAvailable(phoneLog.getPhone());
            return;
        }

        boolean isNotValidNumber = true;

        if (phoneLog.isSimAvailable()) {
            //check the sim number validation of this phone
            isNotValidNumber = isNotValidNumber(phoneLog.getPhone(), phoneLog.getCountryCode());
        } else if (!TextUtils.isEmpty(phoneLog.getInterNationalPhone())) {
            //check the international number if available
            isNotValidNumber = isNotValidNumber(phoneLog.getInterNationalPhone());
        }

        //if invalid then put the number to the text field
        if (isNotValidNumber) {
            homeView.onNoSimAvailable(phoneLog.getPhone());
        }
    }

    /**
     * Uses numberToSend from the last successful check.
     */
    public void onSendToWhatsApp(String packageName) {
        homeView.sendToWhatsUp(numberToSend, packageName);
    }
}
