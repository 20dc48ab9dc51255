package com.velralia.towhatsapp.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.velralia.towhatsapp.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Base activity for all in app purchases.
 * contains all logic for purchase and buying ads.
 */

@SuppressLint("Registered")
public class BaseBillingActivity extends BasePermission implements BillingProcessor.IBillingHandler {

    private final String TAG = "Billing";
    private final String PRODUCT_ID = "com.velralia.towhatsapp.removeads";
    private boolean readyToPurchase = false;

    BillingProcessor bp;


    /**
     * bp is set only here, so isAdsPurchased and onPurchaseHistoryRestored must run after
     * onAppIsReady.
     */
    @Override
    protected void onAppIsReady() {
        super.onAppIsReady();

        bp = new BillingProcessor(this, getString(R.string.PAY_LICENSE_KEY),
                getString(R.string.PAY_MERCHANT_ID), this);

    }

    @Override
    protected void onDestroy() {
        // bp is null when the activity is destroyed before onAppIsReady ran, for example after the
        // update dialog was cancelled.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow answers here; the library checks it, then calls onProductPurchased.
        if (bp == null || !bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        updateUiAfterPurchase();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Restoring history updates the UI only when the remove-ads product is owned.
        if (bp.isPurchased(PRODUCT_ID))
            updateUiAfterPurchase();
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        if (error != null)
            error.printStackTrace();
    }

    @Override
    public void onBillingInitialized() {
        // Purchases are refused until the billing library reports that it has initialized.
        readyToPurchase = true;
    }

    /**
     * Hook for subclasses; runs after a purchase or a restored ownership of the product.
     */
    protected void updateUiAfterPurchase() {

    }

    // ------------------------------------------------------------------
    // Billing public functions
    // ------------------------------------------------------------------

    protected boolean isAdsPurchased() {
        return bp.isPurchased(PRODUCT_ID);
    }

    protected void buyRemoveAds() {
        // Shows a toast instead of the dialog while billing is not initialized.
        if (!readyToPurchase) {
            Toast.makeText(this, R.string.you_have_issues_with_your_payment_profile, Toast.LENGTH_SHORT).show();
            return;
        }

        new MaterialDialog.Builder(this)
                .title(R.string.purchase)
                .content(R.string.get_full_app_and_remove_ads)
                .positiveText(R.string.purchase)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!readyToPurchase) return;
                        bp.purchase(BaseBillingActivity.this, PRODUCT_ID);
                    }
                })
                .build()
                .show();

    }
}
