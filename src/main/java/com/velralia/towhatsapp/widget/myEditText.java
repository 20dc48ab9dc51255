package com.velralia.towhatsapp.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The number field of the home screen: a plain EditText.
 */
public class myEditText extends AppCompatEditText {

    public myEditText(Context context) {
        super(context);
    }

    public myEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
