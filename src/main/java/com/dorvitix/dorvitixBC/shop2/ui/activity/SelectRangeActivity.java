/*
 * Offers three ways to set an event's goods range: all goods, selected goods, or goods by
 * category. The all choice resets the shared EventsAddParams selection and returns straight to
 * CreateEventsActivity. The other two open ShopGoodsActivity or SelectCategoryActivity, which fill
 * in the selection.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

public class SelectRangeActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.shop_events_range));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        switch(v.getId()){
            case R.id.rl_rangesAll:
                // "1" marks all goods; group and goods selections are emptied so earlier partial
                // picks don't carry over.
                EventsAddParams.is_all_in="1";
                EventsAddParams.groupsList.clear();
                EventsAddParams.list.clear();
                EventsAddParams.groups="";
                EventsAddParams.goods="";
                // CLEAR_TOP returns to an existing CreateEventsActivity and closes this screen
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(SelectRangeActivity.this,CreateEventsActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_rangesPart:
                // The bundle is only filled here; the type value 2 is read by ShopGoodsActivity.
                bundle.putInt("type",2);
                SwitchHelper.toActivity(SelectRangeActivity.this,ShopGoodsActivity.class,bundle);
                break;
            case R.id.rl_rangesCategory:
                SwitchHelper.toActivity(SelectRangeActivity.this,SelectCategoryActivity.class);
                break;
            default:

        }
    }
}
