package com.velralia.towhatsapp.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralia.towhatsapp.R;
import com.velralia.towhatsapp.widget.myEditText;
import com.velralia.towhatsapp.widget.spinner.SearchableSpinner;
import com.google.android.gms.ads.AdView;

/**
 * Binds the views and click handlers of HomeActivity; unbind reverses every step.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View loadPhoneLogsView;
  private View sendButtonView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the decor view, so the ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appIcon = Utils.findRequiredView(source, R.id.app_icon, "field 'appIcon'");
    target.splashImage = Utils.findRequiredView(source, R.id.splash_image, "field 'splashImage'");
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneEditText'", myEditText.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", SearchableSpinner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.phone_logs_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.phoneLogsRecyclerView = Utils.findRequiredViewAsType(source, R.id.phone_logs, "field 'phoneLogsRecyclerView'", RecyclerView.class);
    // This view is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.loadPhoneLogs, "field 'loadPhoneLogs' and method 'onLoadPhoneLogsClicked'");
    target.loadPhoneLogs = Utils.castView(view, R.id.loadPhoneLogs, "field 'loadPhoneLogs'", Button.class);
    loadPhoneLogsView = view;
    // DebouncingOnClickListener drops rapid repeat clicks across bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadPhoneLogsClicked();
      }
    });
    target.noCallLogs = Utils.findRequiredViewAsType(source, R.id.no_call_logs, "field 'noCallLogs'", TextView.class);
    target.parentView = Utils.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'onSendButtonClicked'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appIcon = null;
    target.splashImage = null;
    target.phoneEditText = null;
    target.countryCode = null;
    target.swipeRefreshLayout = null;
    target.phoneLogsRecyclerView = null;
    target.loadPhoneLogs = null;
    target.noCallLogs = null;
    target.parentView = null;
    target.mAdView = null;

    // Removing the listeners drops the views' references to target.
    loadPhoneLogsView.setOnClickListener(null);
    loadPhoneLogsView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
