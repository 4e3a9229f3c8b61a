/*
 * A one-line text entry screen that reports its result to registered java.util.Observer objects as
 * Message objects. Back, or saving text equal to the preset value, sends METHOD_FINISH. Save with
 * changed text, or the keyboard Done action, sends METHOD_COMMIT with the text. The title and
 * preset text can be set before or after the views exist: they are kept in fields and applied when
 * the view is built, when the fragment is shown again, or at once if the views already exist.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Message;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class InputStringFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    TextView title;
    ImageView back;
    TextView save;
    String title_txt;
    /**
     * Observable.notifyObservers delivers nothing unless the changed flag is set, and setChanged
     * is protected, so this subclass sets the flag on every call to make each notification reach
     * the observers.
     */
    Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    EditText string;
    /**
     * The text written into the EditText as its content (not as an Android hint). It is also the
     * value checkParams compares against to detect that nothing was changed.
     */
    String hint = "";

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inputstring, container, false);
        title = ((TextView) view.findViewById(R.id.main_title_txt));
        back = ((ImageView) view.findViewById(R.id.main_title_back));
        back.setVisibility(View.VISIBLE);
        save = ((TextView) view.findViewById(R.id.save_tv));
        string = ((EditText) view.findViewById(R.id.editText));
        // setHint may have run before the view existed, so a value stored earlier is applied here.
        string.setText(hint);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again with a non-empty stored value, the field is reset
        // to that value, which discards any edits left from the previous showing.
        if (!hidden && string != null && !CommonUtil.isEmpty(hint)) {
            string.setText(hint);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Safe to call before the view exists; initData later copies title_txt into the view.
     */
    public void setTitle(String title) {
        this.title_txt = title;
        if (this.title != null) {
            this.title.setText(this.title_txt);
        }
    }

    @Override
    protected void initData() {
        title.setText(title_txt);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        string.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                observable.notifyObservers(new Message(Message.METHOD_FINISH));
                break;
            case R.id.save_tv:
                commit();
                break;
        }
    }

    public String getString() {
        return string.getText().toString();
    }

    private void commit() {
        if (checkParams()) {
            commitToObserver();
        }
    }

    private void commitToObserver() {
        observable.notifyObservers(new Message(Message.METHOD_COMMIT, getString()));
    }

    /**
     * Gives three outcomes. With hint "Bob": an empty entry shows a toast and returns false; "Bob"
     * returns false and sends METHOD_FINISH, so nothing is committed; "Rob" returns true.
     */
    private boolean checkParams() {
        boolean ret = true;
        if (CommonUtil.isEmpty(getString())) {
            ToastUtils.show(context, R.string.feedback_text_null);
            ret = false;
        } else if (getString().equals(hint)) {
            ret = false;
            observable.notifyObservers(new Message(Message.METHOD_FINISH));
        }
        return ret;
    }

    public void addObserver(Observer observer) {
        if (observer != null)
            observable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        if (observer != null)
            observable.deleteObserver(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every observer so the Observable keeps no references to them after the fragment is
        // destroyed.
        observable.deleteObservers();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitToObserver();
            ret = true;
        }
        return ret;
    }

    /**
     * Sets the visible text now if the view exists, and stores the value for getContentView,
     * onHiddenChanged and the unchanged check.
     */
    public void setHint(String s) {
        if (string != null)
            string.setText(s);
        this.hint = s;
    }
}
