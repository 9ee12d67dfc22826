/*
 * A titled text field built from view_text_input: a name label, an EditText and an error view
 * stacked vertically. Constructors take enabled state, initial text, title, hint, input type, line
 * counts, text colour and an optional EditText background from XML attributes or fixed defaults,
 * and init then applies them to the inflated children. getText reads straight from the EditText,
 * so it reflects user edits, while the setters update both the stored field and the child view.
 */
package it.fendano.tsc.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.fendano.tsc.common.R;

public class TextInputView extends LinearLayout {
    EditText mTextView;
    TextView mNameView;
    private View mError;

    private boolean mEnabled;
    private String mText;
    private String mTitle;
    private String mHint;
    private int mInputType;
    private int mLines;
    private int mMaxLines;
    private int mTextColor;
    private int mBgEditText;
    private boolean mLastInput;

    /**
     * No attributes are read here, so fields are given the same defaults the other constructors use.
     */
    public TextInputView(Context context) {
        super(context);
        setWillNotDraw(false);
        mEnabled = true;
        mInputType = InputType.TYPE_CLASS_TEXT;
        mLines = 1;
        mMaxLines = 1;
        mTextColor = ContextCompat.getColor(context, R.color.white);
        // -1 marks that no custom background is set, so the layout's own background is kept.
        mBgEditText = -1;
        init();
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Check extra attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, 0);
        try {
            mEnabled = a.getBoolean(R.styleable.TextInputView_enabled, true);
            mText = a.getString(R.styleable.TextInputView_text);
            mTitle = a.getString(R.styleable.TextInputView_title);
            mHint = a.getString(R.styleable.TextInputView_hint);
            mLastInput = a.getBoolean(R.styleable.TextInputView_lastInput, false);

            // android:inputType, lines and maxLines are read through this styleable, so the
            // platform attributes can be written on this custom tag.
            mInputType = a.getInt(R.styleable.TextInputView_android_inputType, InputType.TYPE_CLASS_TEXT);
            mLines = a.getInt(R.styleable.TextInputView_android_lines, 1);
            mMaxLines = a.getInt(R.styleable.TextInputView_android_maxLines, 1);
            mTextColor = a.getColor(R.styleable.TextInputView_textColor, ContextCompat.getColor(context, R.color.white));
            // Stays -1 when bgEditText is absent, which init treats as keeping the layout's
            // background.
            mBgEditText = a.getResourceId(R.styleable.TextInputView_bgEditText, -1);
        } finally {
            a.recycle();
        }
        init();
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Check extra attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, 0);
        try {
            mEnabled = a.getBoolean(R.styleable.TextInputView_enabled, true);
            mText = a.getString(R.styleable.TextInputView_text);
            mTitle = a.getString(R.styleable.TextInputView_title);
            mHint = a.getString(R.styleable.TextInputView_hint);
            mInputType = a.getInt(R.styleable.TextInputView_android_inputType, InputType.TYPE_CLASS_TEXT);
            mLines = a.getInt(R.styleable.TextInputView_android_lines, 1);
            mMaxLines = a.getInt(R.styleable.TextInputView_android_maxLines, 1);
            mTextColor = a.getColor(R.styleable.TextInputView_textColor, ContextCompat.getColor(context, R.color.white));
            mBgEditText = a.getResourceId(R.styleable.TextInputView_bgEditText, -1);
        } finally {
            a.recycle();
        }
        init();
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Check extra attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, 0);
        try {
            mEnabled = a.getBoolean(R.styleable.TextInputView_enabled, true);
            mText = a.getString(R.styleable.TextInputView_text);
            mTitle = a.getString(R.styleable.TextInputView_title);
            mHint = a.getString(R.styleable.TextInputView_hint);
            mInputType = a.getInt(R.styleable.TextInputView_android_inputType, InputType.TYPE_CLASS_TEXT);
            mLines = a.getInt(R.styleable.TextInputView_android_lines, 1);
            mMaxLines = a.getInt(R.styleable.TextInputView_android_maxLines, 1);
            mTextColor = a.getColor(R.styleable.TextInputView_textColor, ContextCompat.getColor(context, R.color.white));
            mBgEditText = a.getResourceId(R.styleable.TextInputView_bgEditText, -1);
        } finally {
            a.recycle();
        }
        init();
    }

    private void init() {
        super.setOrientation(VERTICAL);
        super.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_text_input, null);
        mNameView = vg.findViewById(R.id.view_text_input_name);
        mTextView = vg.findViewById(R.id.view_text_input_text);
        mError = vg.findViewById(R.id.view_text_input_error);

        // The keyboard's action key is set to Done whatever the input type.
        mTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNameView.setTextColor(mTextColor);
        mTextView.setInputType(mInputType);
        mTextView.setEnabled(mEnabled);
        // Focusability follows the enabled flag, so a disabled field cannot take focus.
        mTextView.setFocusable(mEnabled);
        mTextView.setText(mText);
        mTextView.setHint(mHint);
        mNameView.setText(mTitle);
        mTextView.setLines(mLines);
        mTextView.setMaxLines(mMaxLines);
        if(mBgEditText!=-1){
            mTextView.setBackgroundResource(mBgEditText);
        }

        // Only a field with more than one line leaves single-line mode and aligns its text to the
        // top start, so text begins in the corner rather than the vertical centre.
        if(mLines>1){
            mTextView.setSingleLine(false);
            mTextView.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
            mTextView.setGravity(Gravity.START | Gravity.TOP);
        }

        addView(vg);
    }

    @Override
    public void invalidate() {
        // Also invalidates both children so that text set through the setters is redrawn.
        super.invalidate();
        mTextView.invalidate();
        mNameView.invalidate();
    }

    public EditText getEditText(){
        // Gives callers direct access to the inner EditText; changes made through it bypass the
        // stored fields.
        return mTextView;
    }
    public String getText(){
        // Returns the EditText's live content, which can differ from the value last passed to
        // setText once the user has typed.
        return mTextView.getText().toString();
    }

    public void setText(String text){
        // mText keeps only the last value set in code and is not updated by typing.
        mText = text;
        mTextView.setText(text);
        invalidate();
    }
    public void setTitle(String text){
        mTitle = text;
        mNameView.setText(text);
        invalidate();
    }
    public void setHint(String text){
        mHint = text;
        mTextView.setHint(text);
        invalidate();
    }

    public void showError(boolean toShow){
        // GONE rather than INVISIBLE, so the hidden error takes no space.
        mError.setVisibility(toShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean isEnabled() {
        // Reports the field's own flag; setEnabled below never calls super.setEnabled.
        return mEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        mTextView.setEnabled(enabled);
        mTextView.setFocusable(enabled);
    }

    public void setOnTextChangeListener(TextWatcher cb){
        // Each call adds another watcher, and earlier ones stay registered.
        mTextView.addTextChangedListener(cb);
    }
}
