/*
 * Shows a list of PhoneLog entries in a RecyclerView, one log_item row each with the number and
 * its formatted date. ButterKnife binds each row in the holder constructor. A tap on a row's
 * layout reports the PhoneLog at the holder's current adapter position to the CallBack given at
 * construction. The adapter keeps a reference to the list it was given, not its own copy.
 */
package com.velralia.towhatsapp.home.phonelog;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralia.towhatsapp.R;
import com.velralia.towhatsapp.home.phonelog.model.PhoneLog;

import java.util.List;

public class PhoneLogsAdapter extends RecyclerView.Adapter<PhoneLogsAdapter.PhoneLogsViewHolder> {
    private List<PhoneLog> phoneLogs;
    private CallBack callBack;

    public PhoneLogsAdapter(List<PhoneLog> phoneLogs, CallBack callBack) {
        this.phoneLogs = phoneLogs;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public PhoneLogsAdapter.PhoneLogsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, adding the row to its parent is left to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false);
        return new PhoneLogsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneLogsViewHolder holder, int position) {
        PhoneLog phone = getPhone(position);
        holder.phoneTextView.setText(phone.getPhone());
        holder.dateTextView.setText(phone.getDate());
    }

    private PhoneLog getPhone(int position) {
        return phoneLogs.get(position);
    }

    @Override
    public int getItemCount() {
        return phoneLogs.size();
    }

    class PhoneLogsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phoneTextView)
        TextView phoneTextView;
        @BindView(R.id.dateTextView)
        TextView dateTextView;

        PhoneLogsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.phone_layout)
        public void onPhoneClicked() {
            // getAdapterPosition is read at tap time, so the row's current position is used, not
            // the position it was bound at.
            callBack.onPhoneClicked(getPhone(getAdapterPosition()));
        }
    }

    /**
     * Implemented by whoever builds the adapter, to react to a tapped log.
     */
    public interface CallBack{
        void onPhoneClicked(PhoneLog phoneLog);
    }

}
