package it.fendano.tsc.common.utility;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Checks and error marks for input fields.
 */
public class InputFieldUtility {

    /**
     * True when the field holds only digits and its length lies between minLength and maxLength,
     * both included. An empty field passes only when canBeEmpty is true.
     */
    public static boolean validateNumericField(EditText field, int minLength, int maxLength, boolean canBeEmpty) {
        String text = field.getText() != null ? field.getText().toString().trim() : "";
        if (text.isEmpty()) {
            return canBeEmpty;
        }
        return TextUtils.isDigitsOnly(text) && text.length() >= minLength && text.length() <= maxLength;
    }

    /**
     * Sets the field's error text and icon; null for both clears the field's own error mark.
     */
    public static void setError(EditText field, CharSequence error, Drawable icon) {
        field.setError(error, icon);
    }
}
