/*
 * A titled, tap-to-choose field: a vertical layout inflated from view_selector_input, holding a
 * name label, an EditText that shows the choice, and an error view. Tapping the EditText opens an
 * AlertDialog listing the options as single-choice items. Picking one stores it as the selected
 * item, writes it into the EditText, closes the dialog and reports it to the Callback. Options
 * must be Strings, because both the dialog and setSelectedItem cast them.
 */
package it.fendano.tsc.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import it.fendano.tsc.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectorInputView extends LinearLayout {
    EditText mSpinnerView;
    TextView mNameView;
    private View mErrorView;

    private boolean mEnabled;
    private String mTitle;
    private String mHint;
    private int mTextColor;
    private Context mContext;
    /**
     * Holds the very list passed to setOptionList, not a copy, so later changes to that list show
     * up in the next dialog.
     */
    List<Object> mOptionList;
    private Object mSelectedItem;

    public SelectorInputView(Context context) {
        super(context);
        mContext = context;
        // No attributes are read here, so fields are given the same defaults the other
        // constructors use: enabled, no title and white text.
        setWillNotDraw(false);
        mEnabled = true;
        mTextColor = ContextCompat.getColor(context, R.color.white);
        init();
    }

    public SelectorInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read before init because init applies mEnabled, mTitle and mTextColor to
        // the inflated children.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, 0);
        try {
            mEnabled = a.getBoolean(R.styleable.TextInputView_enabled, true);
            mTitle = a.getString(R.styleable.TextInputView_title);
            mHint = a.getString(R.styleable.TextInputView_hint);
            mTextColor = a.getColor(R.styleable.TextInputView_textColor, ContextCompat.getColor(mContext, R.color.white));
        } finally {
            a.recycle();
        }
        init();
    }
    public SelectorInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, 0);
        try {
            mEnabled = a.getBoolean(R.styleable.TextInputView_enabled, true);
            mTitle = a.getString(R.styleable.TextInputView_title);
            mHint = a.getString(R.styleable.TextInputView_hint);
            mTextColor = a.getColor(R.styleable.TextInputView_textColor, ContextCompat.getColor(context, R.color.white));
        } finally {
            a.recycle();
        }
        init();
    }
    public SelectorInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, 0);
        try {
            mEnabled = a.getBoolean(R.styleable.TextInputView_enabled, true);
            mTitle = a.getString(R.styleable.TextInputView_title);
            mHint = a.getString(R.styleable.TextInputView_hint);
            mTextColor = a.getColor(R.styleable.TextInputView_textColor, ContextCompat.getColor(context, R.color.white));
        } finally {
            a.recycle();
        }
        init();
    }

    private void init() {
        super.setOrientation(VERTICAL);
        super.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Inflated without a parent and then attached with addView, so it becomes this layout's
        // only child.
        ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_selector_input, null);

        mNameView = vg.findViewById(R.id.view_selector_input_name);
        mSpinnerView = vg.findViewById(R.id.view_selector_input_spinner);
        mErrorView = vg.findViewById(R.id.view_selector_input_error);

        // Only the EditText's enabled flag is set here; the arrow drawable changes only through
        // setEnabled.
        mSpinnerView.setEnabled(mEnabled);
        mNameView.setText(mTitle);
        mNameView.setTextColor(mTextColor);
        // The error view starts hidden (GONE) until showError(true) is called.
        showError(false);

        mSpinnerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
        addView(vg);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        mSpinnerView.invalidate();
        mNameView.invalidate();
    }

    public void setSelectedItem(Object item){
        mSelectedItem = item;
        if(mOptionList!=null){
            // Lookup uses equals on the stored options, and a match shows that option as text. If
            // the item is not in the list, it is still stored and hasItemSelected returns true,
            // but the shown text is left as it was.
            int i = mOptionList.indexOf(mSelectedItem);
            if(i>=0){
                mSpinnerView.setText((String)mOptionList.get(i));
            }
        }else{
            // With no list yet, the item becomes a one-element list so a later dialog can show it;
            // the text is not updated in this branch.
            mOptionList= new ArrayList<>();
            mOptionList.add(item);
        }
    }

    public void setOptionList(Object[] options){
        // Arrays.asList wraps the array without copying, so the list is fixed-size and follows
        // later writes to the array.
        setOptionList(Arrays.asList(options));
    }

    private void showChoices() {
        // Without an option list, a tap does nothing.
        if(mOptionList!=null){
            String[] items = new String[mOptionList.size()];
            // The pre-checked row is the option equal to the current text; when none matches,
            // indexOf gives -1 and the dialog opens with no row checked.
            int i = mOptionList.indexOf(mSpinnerView.getText().toString());

            for(int j=0; j<mOptionList.size(); j++){
                // Throws ClassCastException for any option that is not a String.
                items[j] = (String) mOptionList.get(j);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setSingleChoiceItems(items, i, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String item = (String) mOptionList.get(which);
                    mSelectedItem = item;
                    mSpinnerView.setText(item);
                    dialog.dismiss();
                    if (mCallback!=null){
                        // The callback gets the same object that was just stored as mSelectedItem.
                        mCallback.onItemSelected(mOptionList.get(which));
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void setOptionList(List<?> options){
        // Unchecked cast. The list is stored as given, and any current selection is neither
        // cleared nor redisplayed.
        mOptionList = (List<Object>) options;
    }

    public void setText(String text){
        // Changes only the displayed text, not mSelectedItem.
        mSpinnerView.setText(text);
        invalidate();
    }

    public void setTitle(String title){
        mTitle = title;
        mNameView.setText(title);
        invalidate();
    }

    Callback mCallback;
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    @Override
    public boolean isEnabled() {
        // Reports the field's own flag; setEnabled below never calls super.setEnabled.
        return mEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        mSpinnerView.setEnabled(enabled);
        if(enabled){
            // An enabled field shows a down arrow at the end of the EditText, and disabling
            // removes every compound drawable, including any set by the layout.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down_white, null);
            mSpinnerView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else{
            mSpinnerView.setCompoundDrawables(null, null, null, null);
        }
    }

    public boolean hasItemSelected(){
        return mSelectedItem!=null;
    }

    public Object getSelectedItem(){
        return mSelectedItem;
    }

    public void showError(boolean toShow){
        mErrorView.setVisibility(toShow? View.VISIBLE : View.GONE);
    }

    public interface Callback{
        void onItemSelected(Object selectedItem);
    }

}
