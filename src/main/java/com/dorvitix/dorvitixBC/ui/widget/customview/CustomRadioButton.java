/*
 * A radio button whose text colour follows its checked state, using the colours read from the
 * check_txt_view styled attributes. It registers its own internal listener with the superclass and
 * keeps any listener set by callers in a separate field. On each change it recolours the text
 * first and then forwards the change to that caller listener. Because setOnCheckedChangeListener
 * is overridden to only store the listener, a caller cannot replace the internal one.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.LogPrint;

public class CustomRadioButton extends RadioButton {
    /**
     * Placeholders only; init overwrites both before any change can be seen.
     */
    int checkColor = -1, unCheckColor = -1;
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public CustomRadioButton(Context context) {
        // With null attributes and no default style, both colours come from the main_text
        // fallback.
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.check_txt_view,
                defStyle, 0);
        // The checked and unchecked colours both default to main_text.
        checkColor = a.getColor(R.styleable.check_txt_view_ctv_checkedColor, context.getResources().getColor(R.color.main_text));
        unCheckColor = a.getColor(R.styleable.check_txt_view_ctv_uncheckedColor, context.getResources().getColor(R.color.main_text));
        a.recycle();
        LogPrint.iPrint(this, "color=", "checkColor=" + checkColor + ", unCheckColor=" + unCheckColor);
        // A button checked in XML was checked before the listener below existed, so it gets its
        // checked colour here.
        if (isChecked()) setTextColor(checkColor);

        // This has to go through super, because the override below only stores the listener and
        // would never attach it.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Colours are applied on a change. Until the first toggle an unchecked button keeps
                // its XML colour.
                if (isChecked) {
                    setTextColor(checkColor);
                } else {
                    setTextColor(unCheckColor);
                }
                // A caller listener sees the change after the colour is set, so it can read or
                // override the new colour.
                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onCheckedChanged(view, isChecked);
            }
        });
    }

    /**
     * Returns the caller's listener, not the internal recolouring one.
     */
    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
