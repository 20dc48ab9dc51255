/*
 * Callbacks the presenter uses to drive the home screen: selecting a country, showing errors,
 * filling the input field and sending.
 */
package com.velralia.towhatsapp.home;

import android.support.annotation.StringRes;

public interface HomeView {

    void setCountryCodeSelection(int index);

    void checkWhatsPackage();

    void showError(@StringRes int errorText);

    void onNoSimAvailable(String phone);

    void sendToWhatsUp(String numberToSend,String packageName);
}
