/*
 * Lets the user pick the condition for an event. The "none" row writes "0" to c_type and c_num in
 * EventsAddParams and returns to CreateEventsActivity with FLAG_ACTIVITY_CLEAR_TOP. The price and
 * quantity rows open EditDiscountForm with type 4 or 5, where the entered number sets c_type "1"
 * or "2".
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

public class FavorCondition extends ToolBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorcondition);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.shop_events_condition));
    }

    @Override
    public void onClick(View v) {
        // Only the form cases fill this; the none case leaves it unused.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.rl_conditionNone:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, CreateEventsActivity.class);
                // "No condition" sets c_type "0" and c_num "0" directly and returns to
                // CreateEventsActivity without a form.
                EventsAddParams.c_type = "0";
                EventsAddParams.c_num = "0";
                startActivity(intent);
                break;
            case R.id.rl_conditionPrice:
                // Type 4 makes EditDiscountForm store c_type "1" and the entered amount in c_num.
                bundle.putInt("type", 4);
                SwitchHelper.toActivity(this, EditDiscountForm.class, bundle);

                break;
            case R.id.rl_conditionNum:
                // Type 5 makes EditDiscountForm store c_type "2" with the entered number in c_num.
                bundle.putInt("type", 5);
                SwitchHelper.toActivity(this, EditDiscountForm.class, bundle);

                break;
        }
    }
}
