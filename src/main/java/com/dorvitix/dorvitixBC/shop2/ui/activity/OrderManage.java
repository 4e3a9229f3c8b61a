package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.os.Bundle;

import com.dorvitix.dorvitixBC.R;

/**
 * Order management of the shop. The app has no shop order endpoint, so the screen only shows its
 * title and that there is nothing to list, like DataStatistics.
 */
public class OrderManage extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_order_manage);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.lb_manage_order));
    }
}
