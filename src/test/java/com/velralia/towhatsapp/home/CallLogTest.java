/*
 * Tests HomeActivity's recent-calls list against a fake call-log content provider registered under
 * the CallLog authority. Each test fills the provider's rows, grants the call-log permission or
 * leaves it out, starts the activity through HomeTestBase, and reads the numbers and dates the
 * RecyclerView lays out. The tests cover the permission request, which rows are kept and in what
 * order, the empty state and refresh, and where a tapped number goes. A number whose country code
 * can be settled opens a chat; any other number is put into the number field.
 */
package com.velralia.towhatsapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velralia.towhatsapp.R;
import com.velralia.towhatsapp.home.phonelog.model.PhoneLog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallLogTest extends HomeTestBase {

    /**
     * The call log: rows of number, normalized number, cached name and date, kept newest first.
     */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Each row holds number, normalized number, cached name and boxed date, in the cursor's
         * column order. Because add keeps the rows sorted, query can return them as they stand.
         */
        final List<Object[]> rows = new ArrayList<>();

        void add(String number, String normalized, String name, long date) {
            rows.add(new Object[]{number, normalized, name, date});
            // Sorts by date, newest first, on each add. For example, adding dates 1000 and then
            // 2000 leaves the 2000 row first.
            rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The activity must ask for newest first. The cursor ignores projection, selection and
            // sort order and returns every row, relying on the order add already keeps.
            assertEquals(CallLog.Calls.DATE + " DESC", sortOrder);
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER,
                    CallLog.Calls.CACHED_NORMALIZED_NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private CallLogProvider callLog;

    @Before
    public void setUp() {
        callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
    }

    private static List<String> shown(HomeActivity activity, int id) {
        RecyclerView list = activity.phoneLogsRecyclerView;
        // Measures and lays out the list by hand so that the RecyclerView binds its rows. The rows
        // read below are only those that fit in 480 by 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void loadAsksForThePermissionThenShowsTheNumbers() {
        callLog.add("0501234567", null, null, 1000L);
        HomeActivity activity = start();
        // Without the permission, this button asks for it instead of reading the log.
        click(activity.findViewById(R.id.loadPhoneLogs));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This is the request code the activity used. The result below is sent back with the same
        // code.
        assertEquals(8873, request.requestCode);
        assertEquals(Manifest.permission.READ_CALL_LOG, request.requestedPermissions[0]);
        assertTrue(shown(activity, R.id.phoneTextView).isEmpty());

        // The permission is granted before the callback so that it is held when the activity
        // reacts to the result.
        grant();
        activity.onRequestPermissionsResult(8873, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("0501234567"), shown(activity, R.id.phoneTextView));
        assertEquals(View.GONE, activity.loadPhoneLogs.getVisibility());
    }

    @Test
    public void listKeepsElevenUnnamedNumbersOnceNewestFirstWithTheirDates() {
        // Worked case: the named row (99 000) and the row with an empty number (96 000) are left
        // out. The two rows for +966500000002 become one entry, shown by its normalized number
        // with the newer date, 98 000. The newest unnamed numbers follow, 0500000029 down to
        // 0500000020, and the list stops at eleven entries.
        callLog.add("0500000001", null, "Named", 99_000L);
        callLog.add("0500000002", "+966500000002", null, 98_000L);
        callLog.add("0500000002", "+966500000002", null, 97_000L);
        callLog.add("", null, null, 96_000L);
        for (int i = 10; i < 30; i++) callLog.add("05000000" + i, null, null, i * 1000L);
        grant();
        HomeActivity activity = start();

        List<String> numbers = shown(activity, R.id.phoneTextView);
        assertEquals(11, numbers.size());
        assertEquals("+966500000002", numbers.get(0));
        assertEquals("0500000029", numbers.get(1));
        assertEquals("0500000020", numbers.get(10));
        // The date comes from the kept 98 000 ms row, formatted with this pattern in the default
        // locale.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(98_000L),
                shown(activity, R.id.dateTextView).get(0));
    }

    @Test
    public void emptyLogShowsTheNoCallsTextAndPullToRefreshLoadsAgain() {
        grant();
        HomeActivity activity = start();
        assertEquals(View.VISIBLE, activity.noCallLogs.getVisibility());

        callLog.add("0501234567", null, null, 1000L);
        // Refresh queries the provider again and picks up the row added after start.
        activity.onRefresh();
        assertEquals(View.GONE, activity.noCallLogs.getVisibility());
        assertEquals(List.of("0501234567"), shown(activity, R.id.phoneTextView));
    }

    @Test
    public void tappedNumberValidForTheSimRegionOpensTheChat() {
        install("com.whatsapp");
        sim("sa");
        callLog.add("0501234567", null, null, 1000L);
        grant();
        HomeActivity activity = start();
        // Called only for its layout pass, so that the first row exists to be clicked.
        shown(activity, R.id.phoneTextView);
        click(activity.phoneLogsRecyclerView.getChildAt(0));

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp/com.whatsapp.Conversation", chat.getComponent().flattenToString());
        // With SIM country sa, the national number 0501234567 drops its leading 0 and gains 966
        // before the suffix.
        assertEquals("966501234567@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void tappedInternationalNumberOpensTheChatWithoutTheSim() {
        install("com.whatsapp");
        HomeActivity activity = start();
        // The number carries its own + code, so no SIM country is needed.
        activity.onPhoneClicked(new PhoneLog("+966501234567", 1000L));

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("966501234567@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void tappedNumberWithoutSimCountryOrInvalidGoesIntoTheField() {
        install("com.whatsapp");
        callLog.add("0501234567", null, null, 1000L);
        grant();
        // An empty SIM country gives no region to read the number in, and with us the number is
        // not accepted. Both cases fall back to the field, each on a fresh activity.
        for (String country : new String[]{"", "us"}) {
            sim(country);
            HomeActivity activity = start();
            shown(activity, R.id.phoneTextView);
            click(activity.phoneLogsRecyclerView.getChildAt(0));

            assertEquals("0501234567", activity.phoneEditText.getText().toString());
            assertTrue(snackbar(activity).startsWith("Can't identify the country code"));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }
}
