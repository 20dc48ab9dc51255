/*
 * Tests how HomeActivity turns a country code and a number into a chat intent. The tests pick the
 * code in the searchable spinner, which saves the choice for the next start. They send by button
 * or by the Enter key, with one, both or neither chat package installed, and check the error
 * snackbars for missing apps and badly formed numbers.
 */
package com.velralia.towhatsapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velralia.towhatsapp.R;
import com.velralia.towhatsapp.util.SharedData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SendNumberTest extends HomeTestBase {

    private static final String SAUDI_MOBILE = "501234567";
    /**
     * Built from code 966 joined to SAUDI_MOBILE, without a plus sign, followed by the fixed
     * suffix.
     */
    private static final String JID = "966501234567@s.whatsapp.net";

    @Test
    public void searchedCodeIsSelectedSavedAndSelectedAgainOnTheNextStart() {
        HomeActivity activity = start();
        // performClick opens SearchableSpinner's search dialog rather than the dropdown.
        activity.countryCode.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select country code", shadowOf(dialog).getTitle());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        ((TextView) shadowOf(dialog).getView()).setText("44");
        ListView list = dialog.getListView();
        // Typing 44 fires the dialog's text watcher, which narrows its list to the codes
        // containing 44.
        assertTrue(list.getCount() < activity.countryCode.getCount());
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(list.getItemAtPosition(i).toString().contains("44"));
            if (list.getItemAtPosition(i).equals("+ 44")) position = i;
        }
        // The position is counted in the filtered list. SearchableSpinner maps it back to the
        // spinner position through the item's index in the full list.
        shadowOf(list).performItemClick(position);
        idle();

        assertEquals("+ 44", activity.countryCode.getSelectedItem());
        // The choice is saved under countryCode, and the next start selects it again.
        assertEquals("+ 44", new SharedData(activity).loadString("countryCode"));
        assertEquals("+ 44", start().countryCode.getSelectedItem());
    }

    @Test
    public void sendButtonOpensTheChatInTheInstalledApp() {
        install("com.whatsapp");
        HomeActivity activity = start();
        activity.phoneEditText.setText(SAUDI_MOBILE);
        click(activity.findViewById(R.id.sendButton));

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chat.getAction());
        assertEquals("com.whatsapp/com.whatsapp.Conversation", chat.getComponent().flattenToString());
        assertEquals(JID, chat.getStringExtra("jid"));
        // A successful send clears the field.
        assertEquals("", activity.phoneEditText.getText().toString());
    }

    @Test
    public void enterSendsWithTheBusinessAppWhenOnlyItIsInstalled() {
        install("com.whatsapp.w4b");
        HomeActivity activity = start();
        activity.phoneEditText.setText(SAUDI_MOBILE);
        // Enter in the field sends as the button does. With only the business package installed,
        // the intent targets that package.
        activity.phoneEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", chat.getComponent().getPackageName());
        assertEquals(JID, chat.getStringExtra("jid"));
    }

    @Test
    public void bothAppsInstalledAskWhichOneEachRowSendingWithItsOwn() {
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        HomeActivity activity = start();
        String[] packages = {"com.whatsapp", "com.whatsapp.w4b"};
        for (int row = 0; row < 2; row++) {
            activity.phoneEditText.setText(SAUDI_MOBILE);
            click(activity.findViewById(R.id.sendButton));
            MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
            // With both packages installed, nothing starts until a row of the chooser is picked.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Row 0 sends with com.whatsapp and row 1 with com.whatsapp.w4b, in the order of
            // packages.
            chooser.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();

            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(packages[row], chat.getComponent().getPackageName());
            assertEquals(JID, chat.getStringExtra("jid"));
        }
    }

    @Test
    public void noAppInvalidAndEmptyNumbersShowAnErrorAndSendNothing() {
        HomeActivity activity = start();
        activity.phoneEditText.setText(SAUDI_MOBILE);
        activity.onSendButtonClicked();
        // With no chat package installed, a valid number still gets the not-installed error.
        assertEquals("WhatsApp is not installed", snackbar(activity));

        install("com.whatsapp");
        // A two-digit number and an empty field both fail the format check once a package is
        // installed.
        for (String number : new String[]{"12", ""}) {
            activity.phoneEditText.setText(number);
            activity.onSendButtonClicked();
            assertTrue(snackbar(activity).startsWith("The phone number should be like this"));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
