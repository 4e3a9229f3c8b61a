/*
 * Only inflates activity_datastatistics, sets the back icon and sets the title from
 * R.string.manage_data; the screen has no other logic.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.os.Bundle;

import com.dorvitix.dorvitixBC.R;

public class DataStatistics extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datastatistics);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.manage_data));
    }
}
