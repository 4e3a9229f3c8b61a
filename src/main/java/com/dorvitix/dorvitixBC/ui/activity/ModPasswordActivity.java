/*
 * Lets the user change the account password. The old, new and confirmation fields are checked
 * locally, then the old and new passwords are sent as a ModPassword request. While the request
 * runs the fields are disabled. The hint line reports validation errors, success and server
 * failures, and it is cleared whenever any field is about to change.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.Account.ModPassword;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;

public class ModPasswordActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	ImageView back;
	TextView title,hint,save;
	EditText pass_old,pass_new,pass_againt;
	/**
	 * Reused for every submit; setParams overwrites both passwords just before each send.
	 */
	ModPassword params;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_modpassword);
		back = (ImageView) findViewById(R.id.main_title_back);	
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.main_title_txt);
		save = (TextView) findViewById(R.id.save_tv);
		pass_old = (EditText) findViewById(R.id.pass_old);
		pass_new = (EditText) findViewById(R.id.pass_new);
		pass_againt = (EditText) findViewById(R.id.pass_again);
		hint = (TextView) findViewById(R.id.hint);
		params = new ModPassword();
	}

	@Override
	protected void initData() {
		title.setText(R.string.profile_changePsw);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		pass_new.addTextChangedListener(this);
		pass_old.addTextChangedListener(this);
		pass_againt.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_back:
			finish();
			break;
		case R.id.save_tv:
			commit();
			break;
		default:
			break;
		}
	}

	private void commit() {
		if (checkParams()) {
			commitToNet();
		}
	}

	/**
	 * Stops at the first failing check, in this order: empty old password, empty new password,
	 * then new password and confirmation differing. For example, new "abc" with confirmation "abd"
	 * fails the third check and focuses the new-password field. An empty confirmation with a
	 * non-empty new password also fails as a mismatch.
	 */
	private boolean checkParams() {
		boolean ret = true;
		if (CommonUtil.isEmpty(getPassOld())) {
			hint.setText(R.string.psw_oldPsw_error);
			pass_old.requestFocus();
			ret = false;
		} else if (CommonUtil.isEmpty(getPassNew())) {
			hint.setText(R.string.psw_newPsw_placeholder);
			pass_new.requestFocus();
			ret = false;
		} else if(!getPassNew().equals(getPassAgaint())) {
			hint.setText(R.string.psw_confirmPsw_error);
			pass_new.requestFocus();
			ret = false;
		}
		return ret;
	}

	private void setPassOld(String old) {
		pass_old.setText(old);
	}

	private String getPassOld() {
		return pass_old.getText().toString();
	}

	private String getPassNew() {
		return pass_new.getText().toString();
	}

	private String getPassAgaint() {
		return pass_againt.getText().toString();
	}

	/**
	 * The fields are locked for the request. Success, failure and finish each unlock them and
	 * close the dialog. On success the hint shows the new password text.
	 */
	private void commitToNet() {
		setParams();
		setEditable(false);
		showLoadingDialog();
		NetManager.postModPassword(params, new NetClientHandler(this) {
			@Override
			public void onSuccess(String response) {
				dismissLoadingDialog();
				setEditable(true);				
				hint.setText(getString(R.string.psw_newPsw)+":"+pass_new.getText());
			}

			@Override
			public void onStateFaile(String code, String message) {
				super.onStateFaile(code, message);
				dismissLoadingDialog();
				setEditable(true);
				// The server's code string is parsed as an integer to choose the message.
				handlerFaildCode(Integer.parseInt(code));
			}

			@Override
			public void onFinish() {
				setEditable(true);
				dismissLoadingDialog();
			}

		});
	}

	private void handlerFaildCode(int errorCode) {
		switch (errorCode) {
		// server code for a wrong old password
		case 101:
			hint.setText(R.string.psw_oldPsw_error);
			break;
		default:
			hint.setText(R.string.public_fail);
			break;
		}
	}

	private void setParams() {
		params.oldpassword = getPassOld();
		params.newpassword = getPassNew();
	}

	private void setEditable(boolean editable) {
		pass_againt.setEnabled(editable);
		pass_old.setEnabled(editable);
		pass_new.setEnabled(editable);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		hint.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
