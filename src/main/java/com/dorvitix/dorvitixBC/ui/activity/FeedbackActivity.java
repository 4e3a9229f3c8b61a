/*
 * Collects feedback text and posts it to the server through NetManager.pullFeedBack. Tapping
 * commit with empty text shows a prompt and sends nothing; otherwise the commit listener is
 * removed while the request runs and put back in both the success and failure callbacks, so one
 * tap sends at most one request. A reply whose code is "0" thanks the user and closes the screen,
 * any other code shows an invalid-parameters message, and a network failure shows an error with
 * the HTTP status.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Gson_NoData;
import com.dorvitix.dorvitixBC.javabean.params.FeedBack.FeedBack;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 用户反馈界面
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener {

    private ImageView back;
    private TextView textView_title;
    private TextView textView_commit;
    private EditText editText;
    private String response;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);
        back = (ImageView) findViewById(R.id.main_title_back);
        textView_title = (TextView) findViewById(R.id.main_title_txt);
        textView_commit = (TextView) findViewById(R.id.textview_commit);
        editText = (EditText) findViewById(R.id.edittext_feed);
    }

    @Override
    public void initData() {
        textView_title.setText(getString(R.string.setting_feedback));
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        textView_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.main_title_back:
            FeedbackActivity.this.finish();
            break;

        case R.id.textview_commit:
            // Only an exactly empty string is refused; text of spaces alone is sent.
            if (editText.getText().toString().equals("")) {
                Toast.makeText(this, getString(R.string.feedback_text_null),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Detaching the listener blocks repeat taps until a callback reattaches it.
            textView_commit.setOnClickListener(null);
            feedBack();
            break;
        }
    }

    /**
     * Created on first submit and reused afterwards; only its content is overwritten each time.
     */
    FeedBack params;

    private void feedBack() {
        if (params == null) {
            params = new FeedBack();
        }
        params.setContent(editText.getText().toString());
        NetManager.pullFeedBack(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // Reattached before parsing so the button works again even if the reply is
                // rejected.
                textView_commit.setOnClickListener(FeedbackActivity.this);
                try {
                    response = new String(responseBody, "UTF-8");
                    Gson_NoData nd = MyApplication.gson.fromJson(response,Gson_NoData.class);
                    // Comparing from the literal side keeps a missing code from throwing here; it
                    // falls to the else branch.
                    if ("0".equals(nd.code)) {
                        Toast.makeText(
                                FeedbackActivity.this,
                                getString(R.string.feedback_text_thanks),
                                Toast.LENGTH_LONG).show();
                        FeedbackActivity.this.finish();
                        
                    }else{
                    	Toast.makeText(
                                FeedbackActivity.this,
                                getString(R.string.params_illegal),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // An empty or non-JSON body fails as a failed request does.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] errorResponse, Throwable error) {

                // Reattaching restores the commit button after any failure, including the parse
                // errors routed from onSuccess.
                textView_commit.setOnClickListener(FeedbackActivity.this);
                Toast.makeText(
                        FeedbackActivity.this,
                        getString(R.string.public_network_error) + "code="
                                + statusCode, Toast.LENGTH_LONG).show();
            }
        });
    }

}
