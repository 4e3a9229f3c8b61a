/*
 * Shows the push data layout and prepares push-token parameters: the device name "Android" and a
 * token read from preferences.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.params.pushToken.PushTokenParams;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

public class PushDataListActivity extends BaseActivity {
    PushTokenParams params;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_pushdatalist);
    }

    @Override
    protected void initData() {
        // params is built once; the token falls back to an empty string when the preference key is
        // absent.
        if(params == null){
            params = new PushTokenParams();
            params.device = "Android";
            params.token = PreferenceUtil.getString_version("genIdFactory_device_id","");
        }
    }

    @Override
    protected void setListener() {

    }
}
