/*
 * Edits one text value of a dish, stored as the request's name. The screen shows the "string"
 * extra in an edit box under the "title" extra. On save, empty text shows a toast, unchanged text
 * just closes, and new text is sent through DishDetailActivity.UpData. On success the new text
 * goes back under "string" with result 2.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

public class ModeStringActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	ImageView back;
	TextView save;
	EditText editText;
	/**
	 * Text received from the caller; it may be null, which save replaces with an empty string
	 * before comparing.
	 */
	String oldtext;
	DishModParams params;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_modestring);
		back=(ImageView) findViewById(R.id.main_title_back);
		back.setVisibility(View.VISIBLE);
		save=(TextView) findViewById(R.id.save_tv);
		editText=(EditText) findViewById(R.id.edittext);
		title=(TextView) findViewById(R.id.main_title_txt);
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		oldtext=intent.getStringExtra("string");
		editText.setText(oldtext);
		params=new DishModParams();
		// Only id and, later, name are set on the request, so the update carries just the new name
		// for this dish.
		params.id=intent.getStringExtra("id");
		title.setText(intent.getStringExtra("title"));
	}
	
	@Override
	protected void setListener() {
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_back:
			finish();
			break;
		case R.id.save_tv:
			save();
			break;
		default:
			break;
		}
	}
	
	private void save(){
		String text=editText.getText().toString();
		if(CommonUtil.isEmpty(oldtext)){
			oldtext="";
		}
		if(CommonUtil.isEmpty(text)){
			ToastUtils.show(this, R.string.dish_new_nameRequired);
		}else{
			// Exact, case-sensitive comparison: "Soup" and "soup " count as different and trigger
			// an update, while identical text closes with no result.
			if(oldtext.compareTo(text)==0){
				this.finish();
			}else{
				params.name=text;
				DishDetailActivity.UpData.Callback callback=new DishDetailActivity.UpData.Callback() {
					@Override
					public void onSuccess() {
						Intent intent=new Intent();
						intent.putExtra("string", params.name);
						ModeStringActivity.this.setResult(2, intent);
						ModeStringActivity.this.finish();
					}

					@Override
					public void onFail() {
					}
				};
				DishDetailActivity.UpData.updataDish(this, params,callback);
			}
		}
	}
}
