/*
 * Shows the date layout and nothing else; the data and listener hooks are left empty.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import com.dorvitix.dorvitixBC.R;

/**
 * 日期
 */
public class DateActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_date);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

}
