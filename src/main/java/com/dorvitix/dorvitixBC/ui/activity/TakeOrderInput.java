/*
 * Lets the user type an order code by hand, shows it in groups of four characters, and looks it up
 * on the server. The TextWatcher reformats the text on each change. On confirm, check puts the
 * code, with spaces stripped, into qParams together with the stored business uuid, then
 * getCodeInfo sends the scan request. The reply's code and data.type choose what follows: the
 * order info screen, the order-taking screen, the login screen, or a toast.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan.Gson_NoDetail;
import com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan.Gson_QrcodeScan;
import com.dorvitix.dorvitixBC.javabean.params.QrcdoeScan.QrcodeScanParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class TakeOrderInput extends BaseActivity implements View.OnClickListener {

    TextView title;
    ImageView back;
    Button submit;
    EditText editText;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_take_order_input);

        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        submit = (Button) findViewById(R.id.btn_besure);

        editText = (EditText) findViewById(R.id.order_edittext);

        View hint = findViewById(R.id.hint);
        hint.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        setStartGesture(true);
        title.setText(R.string.check_inputCode_button);
        submit.setText(R.string.public_confirm);

        // Created once and refilled by each check that passes, so a new submit overwrites the
        // previous sequence.
        qParams = new QrcodeScanParams();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforelen = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires onTextChanged again; the flag flips on each call, so that
                // nested call only resets it instead of formatting again without end.
                if (isRun) {
                    isRun = false;
                } else {
                    isRun = true;
                    formatText = "";
                    // format
                    String newStr = s.toString().replace(" ", "");
                    int length;
                    // The strict < keeps a space off the end of a full group: "12345" becomes
                    // "1234 5", while "1234" stays "1234".
                    for (length = 0; length + 4 < newStr.length(); length += 4) {
                        formatText += newStr.substring(length, length + 4) + " ";
                    }
                    formatText += newStr.substring(length, newStr.length());


                    // The cursor position is read before setText moves it, so it can be put back
                    // afterwards.
                    int i = editText.getSelectionStart();
                    editText.setText(formatText);
                    try {
                        // After an insert at a group boundary the cursor steps over the new space:
                        // typing the fifth character of "12345" leaves i at 5, and the cursor goes
                        // to 6, the end of "1234 5". Other inserts and one-character deletes keep
                        // i if it lies inside the text; anything else goes to the end.
                        if (i % 5 == 0 && before == 0) {
                            if (i + 1 <= formatText.length()) {
                                editText.setSelection(i + 1);
                            } else {
                                editText.setSelection(formatText.length());
                            }
                        } else if (before == 1 && i < formatText.length()) {
                            editText.setSelection(i);
                        } else if (before == 0 && i < formatText.length()) {
                            editText.setSelection(i);
                        } else {
                            editText.setSelection(formatText.length());
                        }
                    } catch (Exception e) {

                        // setSelection throws IndexOutOfBoundsException for a position outside the
                        // text; here that is only logged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    int beforelen = 0;
    /**
     * Rebuilt from empty on each formatting pass.
     */
    String formatText = "";
    boolean isRun = false;
    /**
     * Removes every space to give the raw code sent as sequence: "1234 5678" becomes "12345678";
     * null or empty input gives an empty string.
     */
    private String parse(String content) {
        String ret = "";
        if (!CommonUtil.isEmpty(content)) {
            char[] chars = content.toCharArray();
            int len = chars.length;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (' ' != chars[i]) {
                    stringBuilder.append(chars[i]);
                }
            }

            ret = stringBuilder.toString();
        }
        return ret;
    }

    /**
     * Puts a space before every fourth character after the first: "12345678" becomes "1234 5678";
     * null or empty input gives an empty string.
     */
    private String format(String content) {
        String ret = "";
        if (!CommonUtil.isEmpty(content)) {
            char[] chars = content.toCharArray();
            StringBuilder sb = new StringBuilder();

            int len = chars.length;
            for (int i = 0; i < len; i++) {
                if (i % 4 == 0 && i > 0) {
                    sb.append(' ');
                }
                sb.append(chars[i]);
            }
            ret = sb.toString();
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.btn_besure:

                String content = editText.getText().toString();

                LogPrint.iPrint(this, "onClick", content);

                LogPrint.iPrint(this, "onClick_parse()", parse(content));
                // check
                if (check()) {
                    // check both validates and fills qParams, so the request goes out only after
                    // it has passed.
                    getCodeInfo();
                } else {
                    ToastUtils.show(this, R.string.feedback_text_null);
                }
                break;
        }
    }

    QrcodeScanParams qParams;

    private boolean check() {

        boolean ret = true;

        Editable editable = editText.getText();
        // Only emptiness is tested; text of nothing but spaces passes and is sent as an empty
        // sequence.
        if (CommonUtil.isEmpty(editable)) {
            LogPrint.iPrint(null, "check", getString(R.string.feedback_text_null));
            ret = false;
        } else {
            qParams.sequence = parse(editable.toString());

            // The business id is read from shared preferences under "uuid" on each submit.
            qParams.business_uuid = MyApplication.getSharePrefsData("uuid");
        }

        return ret;
    }

    private void getCodeInfo() {

        NetManager.qrcodeScan(qParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 and first read as Gson_NoDetail, which is
                    // enough for code and data.type before deciding how to parse the rest.
                    String response = new String(responseBody, "UTF-8");
                    LogPrint.iPrint(null, "qqrcodeScan", response);
                    Gson_NoDetail gson_noDetail = MyApplication.gson.fromJson(response, Gson_NoDetail.class);
                    if ("0".equals(gson_noDetail.code)) {
                        // Type 1 hands the whole raw JSON to the order info screen; type 2 parses
                        // it again as Gson_QrcodeScan and passes only data.sequence; any other
                        // number is shown as invalid.
                        switch (Integer.parseInt(gson_noDetail.data.type)) {
                            case 1:
                                // 1，主动方类型:主动通过二维吗获取订单
                                Gson_QrcodeScan gson_qrcodeScan = MyApplication.gson.fromJson(response, Gson_QrcodeScan.class);
                                openOrderInfoUI(response);
                                break;
                            case 2:
                                // 被动方类型:主动通过二维吗获取订单
                                Gson_QrcodeScan scan = MyApplication.gson.fromJson(response, Gson_QrcodeScan.class);
                                openTakeOrderUI(scan.data.sequence);
                                break;

                            default:
                                ToastUtils.show(TakeOrderInput.this, R.string.public_invalid);
                                break;
                        }
                    } else if ("-2".equals(gson_noDetail.code)) {
                        // Code -2 opens the login screen, -3 reports the entered code as invalid,
                        // and any other code is shown with its message.
                        SwitchHelper.toActivity(TakeOrderInput.this, LoginActivity.class);
                    } else if ("-3".equals(gson_noDetail.code)) {
                        ToastUtils.show(TakeOrderInput.this, R.string.check_code_invalid);
                    } else {
                        ToastUtils.show(TakeOrderInput.this, "err :code=" +gson_noDetail.code +"["+ gson_noDetail.message +"]");
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // A body that is not JSON, lacks data or has a non-numeric type fails as a
                    // failed request does.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Also reached from onSuccess for a body that can't be parsed, so that case shows
                // the same network error.
                ToastUtils.show(TakeOrderInput.this, R.string.public_network_error);
            }
        });
    }
    // 作为被动方：被动接单页面
    private void openTakeOrderUI(String result) {
        // The taking screen gets only the sequence, under "result".
        Intent intent = new Intent(this, TakerOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 作为主动方其二维码类型为不可手动输入
    private void openOrderInfoUI(String response) {
        // The order info screen gets the whole response JSON under "response".
        Intent orderInfo = new Intent(this, OrderInfoActivity.class);
        Bundle rparams = new Bundle();
        rparams.putString("response", response);
        orderInfo.putExtras(rparams);
        startActivity(orderInfo);
    }
}
