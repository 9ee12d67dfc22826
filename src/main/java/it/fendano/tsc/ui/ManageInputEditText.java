package it.fendano.tsc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that gives up focus when the keyboard is closed with the back key, so focus listeners
 * (SupportFragment shows its status text again) learn that input has ended.
 */
public class ManageInputEditText extends AppCompatEditText {

    public ManageInputEditText(Context context) {
        super(context);
    }

    public ManageInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManageInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
