/*
 * Promotion type menu: onCreate sets the layout, back icon and title, and onClick turns a tapped
 * row into a "type" extra for EditDiscountForm.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

/**
 * Picks the promotion type. Each row opens EditDiscountForm with its type: 1 discount, 2 money
 * off, 3 free gift; EditDiscountForm then writes EventsAddParams and returns to
 * CreateEventsActivity.
 */
public class DiscountForm extends ToolBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_discount_form);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.shop2_title_form));
    }

    @Override
    public void onClick(View v) {
        // A new bundle per click, so no type from an earlier tap carries over.
        Bundle bundle = new Bundle();
        // Only the three row ids start a screen and a click from any other view is ignored; each
        // case puts a distinct type, which is how EditDiscountForm tells the forms apart.
        switch (v.getId()) {
            case R.id.rl_formDiscount:
                bundle.putInt("type", 1);
                SwitchHelper.toActivity(this, EditDiscountForm.class, bundle);
                break;
            case R.id.rl_formFullcut:
                bundle.putInt("type", 2);
                SwitchHelper.toActivity(this, EditDiscountForm.class, bundle);
                break;
            case R.id.rl_formGift:
                bundle.putInt("type", 3);
                SwitchHelper.toActivity(this, EditDiscountForm.class, bundle);
                break;
        }
    }
}
