package com.velralia.towhatsapp.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralia.towhatsapp.R;
import com.velralia.towhatsapp.base.BaseBillingActivity;
import com.velralia.towhatsapp.home.phonelog.PhoneLogsAdapter;
import com.velralia.towhatsapp.home.phonelog.model.PhoneLog;
import com.velralia.towhatsapp.util.MaebarUtil;
import com.velralia.towhatsapp.util.SharedData;
import com.velralia.towhatsapp.widget.myEditText;
import com.velralia.towhatsapp.widget.spinner.SearchableSpinner;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen: takes a number with a country code, or a call log entry, and opens a WhatsApp chat.
 * Setup waits for onAppIsReady, so the presenter and bp stay null until the Play services check
 * passes.
 */
public class HomeActivity extends BaseBillingActivity implements View.OnKeyListener, HomeView,
        AdapterView.OnItemSelectedListener, PhoneLogsAdapter.CallBack, SwipeRefreshLayout.OnRefreshListener,
        MaterialDialog.SingleButtonCallback {

    /**
     * Used both for the install check and as the target package of the chat intent.
     */
    private static final String WHATSAPP_PKG = "com.whatsapp";
    private static final String WHATSAPP_BIS_PKG = "com.whatsapp.w4b";

    private final String TAG = "HomeActivity";

    // ------------------------------------------------------------------
    // UI references.
    // ------------------------------------------------------------------

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_icon)
    View appIcon;
    @BindView(R.id.splash_image)
    View splashImage;
    @BindView(R.id.phoneNumber)
    myEditText phoneEditText;
    @BindView(R.id.countryCode)
    SearchableSpinner countryCode;
    @BindView(R.id.phone_logs_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.phone_logs)
    RecyclerView phoneLogsRecyclerView;
    @BindView(R.id.loadPhoneLogs)
    Button loadPhoneLogs;
    @BindView(R.id.no_call_logs)
    TextView noCallLogs;
    @BindView(R.id.parentView)
    View parentView;
    @BindView(R.id.adView)
    AdView mAdView;


    // ------------------------------------------------------------------
    // Firebase references.
    // ------------------------------------------------------------------

    private FirebaseRemoteConfig remoteConfig;
    private static final String REMOTE_CONFIG_APP_VERSION = "app_version";
    /**
     * Not final because developer mode resets it to 0 in setupFireBase.
     */
    private long REMOTE_CONFIG_CACHE_EXPIRATION = 60 * 60L;// 1 hour in seconds

    // ------------------------------------------------------------------
    // Presenter instance.
    // ------------------------------------------------------------------

    private HomePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Views are bound here, before onResume triggers onAppIsReady, so the setup code can use
        // them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAppIsReady() {
        // super must run first because it creates bp, which initAds reads through isAdsPurchased.
        super.onAppIsReady();

        setupImageSplash();
        setupFireBase();
        setupUI();

        //noinspection ConstantConditions
        presenter = new HomePresenter(
                new SharedData(this),
                getResources().getStringArray(R.array.country_code),
                getResources().getStringArray(R.array.country_code_));
        // Bind before init so the presenter can call back into this view.
        presenter.bind(this);

        //init view with country isn code from SIM.
        presenter.init(MaebarUtil.getSimCountryCode(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // presenter is null when onAppIsReady never ran.
        if (presenter != null)
            presenter.unBind();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_action, menu);

        //if ads is not purchased show it in menu.
        if (isAdsPurchased())
            menu.findItem(R.id.menu_buy_full_version).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_buy_full_version:
                buyRemoveAds();
                break;
            case R.id.menu_contact_us:
                startContactUs();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // ------------------------------------------------------------------
    // UI functions.
    // ------------------------------------------------------------------


    private void setupFireBase() {
        /*Fetch remote configurations*/
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // With developer mode off, fetch honours the cache expiration.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode was disabled just above, so this branch keeps the one-hour expiration.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            REMOTE_CONFIG_CACHE_EXPIRATION = 0;
        }
        // Example: with 3600 s, a fetch within an hour of the last one returns cached values.
        remoteConfig.fetch(REMOTE_CONFIG_CACHE_EXPIRATION)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure, values remain those last activated or the XML defaults.
                        if (task.isSuccessful())
                            remoteConfig.activateFetched();

                        // a newer version code than 13 is available
                        if (remoteConfig.getLong(REMOTE_CONFIG_APP_VERSION) > 13L) {
                            // Checked on every completed fetch, whether it succeeded or not, so a
                            // stale activated value above 13 still shows the dialog.
                            showUpdateDialog();
                        }
                    }
                });
    }

    private void setupUI() {
        setSupportActionBar(toolbar);
        initAds();
        setupCountryCodeSpinner();

        // Loads at once only when permission is already held; otherwise the load button stays
        // visible.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            swipeRefreshLayout.setRefreshing(true);
            initPhoneLog(); // user already checked on it.
        }
        // Pull-to-refresh reloads through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setupImageSplash() {
        // Retrieve and cache the system's default "medium" animation time.
        int mediumAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        int longAnimationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

        // first change the icon
        appIcon.animate()
                .alpha(1f)
                .setDuration(mediumAnimationDuration)
                .setListener(null);

        // start last animation after few sec
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                splashImage.animate()
                        .alpha(0f)
                        .setDuration(longAnimationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE after the fade, so the splash no longer covers the UI or
                                // takes touches.
                                splashImage.setVisibility(View.GONE);
                            }
                        });
            }
        }, 3800);
    }

    private void initAds() {
        // Depends on bp having been created in BaseBillingActivity.onAppIsReady.
        if (isAdsPurchased()) {
            mAdView.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void setupCountryCodeSpinner() {
        // The Enter key in the number field triggers a send; see onKey.
        phoneEditText.setOnKeyListener(this);
        countryCode.setOnItemSelectedListener(this);
        countryCode.setTitle(getString(R.string.select_country_code));
        countryCode.setPositiveButton(getString(R.string.close));
    }

    // ------------------------------------------------------------------
    // UI clicks.
    // ------------------------------------------------------------------

    @OnClick(R.id.loadPhoneLogs)
    public void onLoadPhoneLogsClicked() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            swipeRefreshLayout.setRefreshing(true);
            initPhoneLog();
        } else
            askForPhoneLogPermission();
    }

    private void initPhoneLog() {
        List<PhoneLog> callDetails = MaebarUtil.getCallDetails(this);
        // An empty log only shows the no-calls message.
        if (callDetails.size() == 0) {
            noCallLogs.setVisibility(View.VISIBLE);
            phoneLogsRecyclerView.setVisibility(View.GONE);
        } else {
            noCallLogs.setVisibility(View.GONE);
            // The adapter and layout manager are rebuilt on every load or refresh.
            PhoneLogsAdapter mAdapter = new PhoneLogsAdapter(callDetails, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            phoneLogsRecyclerView.setLayoutManager(mLayoutManager);
            phoneLogsRecyclerView.setAdapter(mAdapter);
            phoneLogsRecyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            loadPhoneLogs.setVisibility(View.GONE);
        }
        // Stops the spinner started by setupUI, onLoadPhoneLogsClicked or a swipe.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);


    }

    private void showUpdateDialog() {

        new MaterialDialog.Builder(this)
                .title(R.string.new_update_available)
                .content(R.string.new_update_msg)
                .positiveText(R.string.update)
                .negativeText(R.string.cancel)
                .onPositive(this)
                .canceledOnTouchOutside(false)
                .build()
                .show();
    }

    /**
     * Wired only as the update dialog's positive callback, so which is always POSITIVE here.
     */
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Opens the Play Store app, and falls back to the web page when no app handles market
        // URIs.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.velralia.towhatsapp")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.velralia.towhatsapp")));
        }
    }

    @OnClick(R.id.sendButton)
    public void onSendButtonClicked() {
        // The number is trimmed; the spinner position is passed as an index.
        presenter.onSendButtonClicked(
                phoneEditText.getText().toString().trim(),
                countryCode.getSelectedItemPosition());
    }

    // ------------------------------------------------------------------
    // HomeView contract implementation.
    // ------------------------------------------------------------------

    @Override
    public void setCountryCodeSelection(int index) {
        countryCode.setSelection(index);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            onSendButtonClicked();
            return true;
        }
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // String.valueOf turns a null selection into the text "null".
        presenter.onCountrySelected(String.valueOf(parent.getSelectedItem()));
    }

    private void startContactUs() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode("support@app.example") +
                "?subject=" + Uri.encode("Support: Maebar Application");
        Uri uri = Uri.parse(uriText);

        emailIntent.setData(uri);

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    // ------------------------------------------------------------------------
    // HomeView contract implementation.
    // ------------------------------------------------------------------------

    @Override
    public void showError(int msgId) {
        Snackbar.make(parentView, msgId, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void checkWhatsPackage() {
        boolean mobiAppInstalled = MaebarUtil.isPackageInstalled(WHATSAPP_PKG, getPackageManager());
        boolean smallBusApp = MaebarUtil.isPackageInstalled(WHATSAPP_BIS_PKG, getPackageManager());

        // When both apps are installed the user chooses; otherwise the one installed is used.
        if (mobiAppInstalled && smallBusApp) {
            showWhatsAppChooserDialog();
        } else if (mobiAppInstalled) {
            presenter.onSendToWhatsApp(WHATSAPP_PKG);
        } else if (smallBusApp) {
            presenter.onSendToWhatsApp(WHATSAPP_BIS_PKG);
        } else {
            showError(R.string.whatsapp_not_installed);
        }
    }

    @Override
    public void onNoSimAvailable(String number) {
        Snackbar.make(parentView, R.string.cant_identify_country_code, Snackbar.LENGTH_LONG).show();

        phoneEditText.setText(number);
    }

    private void showWhatsAppChooserDialog() {

        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                // Indexes follow the add order below: 0 is WhatsApp, 1 is WhatsApp Business.
                switch (index) {
                    case 0:
                        presenter.onSendToWhatsApp(WHATSAPP_PKG);
                        break;
                    case 1:
                        presenter.onSendToWhatsApp(WHATSAPP_BIS_PKG);
                        break;
                }
                dialog.dismiss();
            }
        });
        adapter.add(new MaterialSimpleListItem.Builder(this).content(R.string.WhatsApp).build());
        adapter.add(new MaterialSimpleListItem.Builder(this).content(R.string.whatsapp_business).build());

        new MaterialDialog.Builder(this)
                .title(R.string.multiple_whatsapp_title)
                .titleColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .content(R.string.multiple_whatsapp_content)
                .contentColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .itemsColor(ContextCompat.getColor(this, R.color.colorBlack))
                .adapter(adapter, null)
                .show();
    }

    @Override
    public void sendToWhatsUp(final String phoneNumber, String packageName) {

        Intent sendIntent = new Intent(Intent.ACTION_MAIN);
        // Targets the conversation activity inside the chosen package directly; startActivity
        // throws ActivityNotFoundException if that package has no such activity.
        sendIntent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
        // The jid extra carries the number exactly as the presenter formatted it.
        sendIntent.putExtra("jid", phoneNumber);
        startActivity(sendIntent);

        // clear text field for a new number.
        phoneEditText.setText("");
    }


    // ------------------------------------------
    // PhoneLogsAdapter contract implementation.
    // ------------------------------------------

    @Override
    public void onPhoneClicked(PhoneLog phoneLog) {
        presenter.onPhoneClicked(phoneLog);

        Log.i(TAG, "onPhoneClicked: " + phoneLog);

    }


    @Override
    protected void updateUiAfterPurchase() {
        mAdView.setVisibility(View.GONE);
        // Rebuilds the menu so onCreateOptionsMenu hides the buy item.
        invalidateOptionsMenu();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Reuses the click path; the permission is now held, so the logs load directly.
        onLoadPhoneLogsClicked();
    }

    @Override
    public void onRefresh() {
        initPhoneLog();
    }
}
