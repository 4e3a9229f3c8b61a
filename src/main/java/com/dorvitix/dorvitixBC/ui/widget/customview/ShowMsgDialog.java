/*
 * A message dialog with OK and Cancel buttons. Its setters return the dialog so calls can be
 * chained before show. Dialog runs onCreate on the first show, which inflates the layout and
 * copies the stored message into the view, so setMsg takes effect only if called before that first
 * show. Each button calls its own listener with the content view and the dialog. With no listener
 * the button just dismisses, so a listener that wants the dialog closed must dismiss it itself.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;

public class ShowMsgDialog extends Dialog implements View.OnClickListener {
    Context context;
    Resources resources;
    TextView ok, cancel, msg;
    View view;
    OnOkListener onOkListener;
    OnCancelListener onCancelListener;
    /**
     * Holds the message until onCreate copies it into the view.
     */
    String title = "";

    public ShowMsgDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected ShowMsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    public ShowMsgDialog(Context context) {
        // R.style.dialog is the default style when no theme is given.
        this(context, R.style.dialog);
    }

    private void init(Context context) {
        this.context = context;
        // Cached here, so setMsg with a resource id works before the dialog is created.
        this.resources = context.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getContext()).inflate(R.layout.default_dialog, null);
        setContentView(view);
        ok = (TextView) view.findViewById(R.id.ok);
        cancel = (TextView) view.findViewById(R.id.cancel);
        msg = (TextView) view.findViewById(R.id.msg);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        msg.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // onCreate has run by the time super.show() returns, so the view fields are bound here and
        // OK takes focus.
        ok.requestFocus();
        ok.refreshDrawableState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (onOkListener != null) {
                    onOkListener.ok(view, this);
                } else dismiss();
                break;
            case R.id.cancel:
                if (onCancelListener != null) {
                    onCancelListener.cancel(view, this);
                } else dismiss();
                break;
        }
    }

    public ShowMsgDialog setMsg(String msg) {
        // After the first show this changes only the field; the visible text is not updated.
        this.title = msg;
        return this;
    }

    public ShowMsgDialog setMsg(int msg) {
        return setMsg(resources.getString(msg));
    }

    public ShowMsgDialog setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
        return this;
    }

    /**
     * An overload of Dialog's own setOnCancelListener, not an override, so the back key and
     * outside touches do not call this listener.
     */
    public ShowMsgDialog setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Implementations get the inflated content view so they can read other views in the dialog
     * layout.
     */
    public static interface OnOkListener {
        void ok(View contentView, ShowMsgDialog dialog);
    }

    public static interface OnCancelListener {
        void cancel(View contentView, ShowMsgDialog dialog);
    }
}
