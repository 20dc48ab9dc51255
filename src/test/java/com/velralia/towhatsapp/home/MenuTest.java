/*
 * Tests HomeActivity's options menu and its startup update check. Purchases go through the billing
 * library: the service can be made unbindable, or a purchase can be written into the library's
 * cache through TestPurchases. The update check reads the remote config stub, whose server is a
 * properties file that serverVersion writes and names in a system property. tearDown clears that
 * property, so tests that do not set it see a failed fetch.
 */
package com.velralia.towhatsapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.TestPurchases;
import com.velralia.towhatsapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MenuTest extends HomeTestBase {

    private static final String PRODUCT = "com.velralia.towhatsapp.removeads";

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    private static boolean buyItemShown(HomeActivity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_buy_full_version).isVisible();
    }

    @Test
    public void removeAdsOffersThePurchaseWhichPlayLeavesUnpaid() {
        HomeActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_buy_full_version);
        idle();
        // The offer dialog is the latest dialog shown after the menu click.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Get the full app and remove the ads.", dialog.getContentView().getText().toString());

        // Confirming starts the purchase flow, but no purchase is reported back, so the ad and the
        // menu item both stay.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertTrue(buyItemShown(activity));
    }

    @Test
    public void removeAdsWithoutTheBillingServiceOnlyWarns() {
        // Makes binding the billing service fail. The menu then warns with a toast and opens no
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        HomeActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_buy_full_version);

        assertEquals("You have issues with your payment profile", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void boughtRemoveAdsHidesTheAdAndTheMenuItem() {
        HomeActivity activity = start();
        // Writes the product into the library's cache so that the library counts it as owned.
        TestPurchases.buy(activity, PRODUCT);
        activity.onProductPurchased(PRODUCT, null);
        idle();
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertFalse(buyItemShown(activity));

        // A fresh activity reads the owned product at start and hides the ad without any callback.
        assertEquals(View.GONE, start().mAdView.getVisibility());
    }

    @Test
    public void contactUsOffersAMailToSupportWithTheSubject() {
        HomeActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_contact_us);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data string is decoded because the subject is percent-encoded in the mailto URI.
        assertEquals("mailto:support@app.example?subject=Support: Maebar Application",
                Uri.decode(mail.getDataString()));
    }

    /**
     * Writes one app_version property to a temporary file and points the remote config stub at it
     * for the next fetch.
     */
    private static void serverVersion(String version) throws IOException {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write("app_version=" + version + "\n");
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void newerVersionOnTheServerPromptsAnUpdateThatOpensTheStore() throws IOException {
        // A server value of 14 prompts an update at start, while 13 prompts nothing.
        serverVersion("14");
        HomeActivity activity = start();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("New update available", dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened through a market URI for the app's own package.
        assertEquals("market://details?id=com.velralia.towhatsapp", store.getDataString());
    }

    @Test
    public void sameVersionOrNoServerPromptsNothing() throws IOException {
        serverVersion("13");
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // With no file named, fetch fails as if there were no network, and start shows no dialog.
        System.clearProperty("remoteconfig.file");
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateFallsBackToTheWebPageWithoutAStoreApp() throws IOException {
        serverVersion("14");
        HomeActivity activity = start();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.velralia.towhatsapp"));
        // Only the https store page is given a resolving activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        // With activity checking on, a start with no resolving activity fails. The market URI has
        // none, so the activity falls back to the web page, whose data string is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
