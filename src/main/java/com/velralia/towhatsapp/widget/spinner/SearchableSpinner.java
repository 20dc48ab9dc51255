package com.velralia.towhatsapp.widget.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose click opens a dialog with a search field; typing narrows the spinner's items
 * to those that contain the text, and picking one selects it in the spinner.
 */
public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        // Dialog mode: no drop-down touch forwarding, so every open goes through performClick.
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean performClick() {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < getAdapter().getCount(); i++)
            items.add(String.valueOf(getAdapter().getItem(i)));
        final ArrayAdapter<String> matches = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, new ArrayList<>(items));

        EditText search = new EditText(getContext());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                matches.clear();
                for (String item : items)
                    if (item.contains(text))
                        matches.add(item);
            }
        });

        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(search)
                .setAdapter(matches, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which counts the shown matches; the spinner takes the item's own position.
                        setSelection(items.indexOf(matches.getItem(which)));
                    }
                })
                .setPositiveButton(positiveButton, null)
                .show();
        return true;
    }
}
