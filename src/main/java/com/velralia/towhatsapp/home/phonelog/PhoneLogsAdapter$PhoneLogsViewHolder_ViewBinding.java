/*
 * Connects a phone log row's views to its view holder. It finds the two text views and the row
 * layout by id and sends layout clicks through a debouncing listener to the holder's
 * onPhoneClicked. unbind reverses this by clearing the holder's fields and removing the listener.
 */
package com.velralia.towhatsapp.home.phonelog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralia.towhatsapp.R;

public class PhoneLogsAdapter$PhoneLogsViewHolder_ViewBinding implements Unbinder {
  private PhoneLogsAdapter.PhoneLogsViewHolder target;

  private View phoneLayoutView;

  @UiThread
  public PhoneLogsAdapter$PhoneLogsViewHolder_ViewBinding(
      final PhoneLogsAdapter.PhoneLogsViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, using the given description, when the id is missing or the
    // view is of another type.
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'phoneTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_layout, "method 'onPhoneClicked'");
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLogsAdapter.PhoneLogsViewHolder target = this.target;
    // target is cleared by the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTextView = null;
    target.dateTextView = null;

    // Removing the listener drops its reference to the holder.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
  }
}
