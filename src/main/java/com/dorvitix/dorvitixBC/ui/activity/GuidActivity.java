/*
 * Shows a screen with a single button that opens the login screen with a slide transition and then
 * closes this screen.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorvitix.dorvitixBC.R;

public class GuidActivity extends BaseActivity implements View.OnClickListener{

    Button btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guid);
        btn = (Button)findViewById(R.id.guid_btn);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // btn is only assigned in initView, so initView must have run before this or the call hits
        // a null reference.
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startOtherActivity(LoginActivity.class);
        overridePendingTransition(R.anim.trans_in_left,R.anim.trans_out_right);
        // Finishing here removes this screen from the back stack, so pressing Back on the login
        // screen does not return to it.
        finish();
    }
}
