/*
 * Provides a single text field for one value. The caller sets the input mode through KEY_MODE
 * (float by default), the title through KEY_TITLE and the starting text through KEY_HINT. Tapping
 * save or the keyboard's Done action returns the raw text under KEY_RESULT with result code 2. The
 * back arrow finishes without setting a result.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

public class InputStringActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    ImageView back;
    TextView save;
    EditText editText;
    /**
     * Mode values that initEditext maps to input types. Any other value keeps the input type from
     * the layout.
     */
    public static final int MODE_FLOAT = 0;
    public static final int MODE_INTEGER = 1;
    public static final int MODE_TEXT = 2;
    /**
     * Intent extra names shared with callers, both for the request and for the returned text.
     */
    public static final String KEY_MODE = "type";
    public static final String KEY_HINT = "hint";
    public static final String KEY_TITLE = "title";
    public static final String KEY_RESULT = "num";
    String hint;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_inputstring);
        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        save = (TextView) findViewById(R.id.save_tv);
        editText = (EditText) findViewById(R.id.edittext);

    }

    @Override
    protected void initData() {
        // dish_price is the default title and is replaced only when a non-empty title extra was
        // passed.
        title.setText(R.string.dish_price);
        Intent intent = getIntent();
        String title_txt = intent.getStringExtra(KEY_TITLE);
        if(!CommonUtil.isEmpty(title_txt)){
            title.setText(title_txt);
        }
        int type = intent.getIntExtra(KEY_MODE, MODE_FLOAT);
        hint = intent.getStringExtra(KEY_HINT);
        initEditext(type);
        setMsg(hint);
    }

    private void setMsg(String hint) {
        // The KEY_HINT extra becomes the editable starting text, not a placeholder hint. A missing
        // extra leaves the box empty.
        editText.setText(hint);
    }

    private void initEditext(int type) {
        switch (type) {
            case MODE_FLOAT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case MODE_INTEGER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case MODE_TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret =false;
                // Only the Done action is consumed. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    doSave();
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.save_tv:
                doSave();
                break;
        }

    }

    private void doSave() {
        String num = editText.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT, num);
        // Callers must check for result code 2 rather than RESULT_OK. The text is returned without
        // any validation against the chosen mode.
        setResult(2, intent);
        finish();
    }

}
