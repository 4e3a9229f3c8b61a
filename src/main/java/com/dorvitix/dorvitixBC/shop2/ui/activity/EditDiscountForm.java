/*
 * Shows a one-field form whose title, label and hint depend on the int extra "type" (1 to 5). On
 * finish it writes the entry into static fields of EventsAddParams and returns to
 * CreateEventsActivity. Types 1, 2 and 3 fill d_type and d_num, with type 3 also setting gift,
 * while types 4 and 5 fill c_type and c_num. Type 3 takes free text; the other types need text
 * that CommonUtil.isNumeric accepts, and type 1 also needs a value from 1 to 100. Nothing is put
 * in the Intent; the values live only in those static fields.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

public class EditDiscountForm extends ToolBarActivity implements View.OnClickListener {
    /**
     * Defaults to 1 when the extra is absent; a value outside 1 to 5 leaves the title, label and
     * hint unset here.
     */
    private int type = -1;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editdiscountform);
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);
        // getExtras() is used without a null check, so the Intent must carry extras.
        type = getIntent().getExtras().getInt("type", 1);
        switch (type){
            case 1:
                // Only type 1 shows txt_percent.
                findViewById(R.id.txt_percent).setVisibility(View.VISIBLE);
                txt_title.setText(getString(R.string.shop_events_discount));
                break;
            case 2:
                txt_title.setText(getString(R.string.shop_events_fullcut));
                break;
            case 3:
                txt_title.setText(getString(R.string.shop_events_fullgifts));
                break;
            case 4:
                txt_title.setText(getString(R.string.shop_events_totalconusme));
                break;
            case 5:
                txt_title.setText(getString(R.string.shop_events_quantity));
                break;
        }
        toolbar.setNavigationIcon(R.drawable.icon_back);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        TextView txt_contain = (TextView) findViewById(R.id.txt_contain);

        switch (type){
            case 1:
                txt_contain.setText(getString(R.string.shop_events_discountextent));
                editText.setHint(getString(R.string.discount_type_prompt));
                break;
            case 2:
                txt_contain.setText(getString(R.string.shop_events_fullcutnum));
                editText.setHint(getString(R.string.discount_condition_price));
                break;
            case 3:
                // Only type 3 switches to plain text input; the other types keep the input type
                // set by the layout.
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                txt_contain.setText(getString(R.string.shop_events_fullgifts_send));
                editText.setHint(getString(R.string.shop_events_input_gift));
                break;
            case 4:
                txt_contain.setText(getString(R.string.shop_events_totalprice_atleast));
                editText.setHint(getString(R.string.shop_events_input_consume));
                break;
            case 5:
                txt_contain.setText(getString(R.string.shop_events_quantity_atleast));
                editText.setHint(getString(R.string.shop_events_input_quantity));
                break;
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_clear:
                editText.setText("");
                break;
            case R.id.img_finish:
                String content = editText.getText().toString();
                // Empty text makes finish do nothing, with no toast.
                if (!CommonUtil.isEmpty(content)){

                    if (type == 3){
                        // Gift mode stores d_type "2" with d_num "0" and the typed text as gift,
                        // and it skips the numeric check.
                        EventsAddParams.d_type = "2";
                        EventsAddParams.d_num = "0";
                        EventsAddParams.gift = content;
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(this, CreateEventsActivity.class);
                        startActivity(intent);
                    }else if (CommonUtil.isNumeric(content) && type != 3){
                        int num  = Integer.parseInt(content);
                        switch (type){
                            case 1:
                                // For example, 85 is stored as "85", while 0 or 120 shows a toast
                                // and returns without leaving the screen.
                                if (num < 1 || num > 100) {
                                    ToastUtils.show(this, R.string.discount_type_prompt_finish);
                                    return;
                                }
                                EventsAddParams.d_type = "3";
                                // Stores num + "" rather than content, so an accepted input like
                                // "085" is saved as "85"; types 2, 4 and 5 store the text as
                                // typed.
                                EventsAddParams.d_num = num + "";
                                break;
                            case 2:
                                EventsAddParams.d_type = "1";
                                EventsAddParams.d_num = content;
                                break;
                            case 4:
                                EventsAddParams.c_type = "1";
                                EventsAddParams.c_num = content;
                                break;
                            case 5:
                                EventsAddParams.c_type = "2";
                                EventsAddParams.c_num = content;
                                break;
                        }
                        // A numeric entry whose type is outside 1, 2, 4 and 5 reaches this point
                        // without writing any field.
                        Intent intent = new Intent();
                        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of CreateEventsActivity
                        // already in the task is brought forward, and the screens above it, this
                        // one included, are closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(this, CreateEventsActivity.class);
                        startActivity(intent);
                    }else {
                        // Non-numeric text for any type other than 3 only shows this toast.
                        ToastUtils.show(this, R.string.shop_events_prompt_integer);
                    }
                }
                break;
        }
    }
}
