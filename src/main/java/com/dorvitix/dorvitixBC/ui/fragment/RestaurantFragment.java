/*
 * Menu screen whose three rows open the restaurant details, the menu and the meal screens, sending
 * users who are not logged in to the login screen instead. Each opener first calls
 * AlertDialogHelper.ad_show with a Runnable that repeats the same opener, and starts its activity
 * only when that call returns true. One helper instance is created lazily and shared by the three
 * openers. setListener relies on initViewData having already looked up the rows.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.ui.activity.MealActivity;
import com.dorvitix.dorvitixBC.ui.activity.Menu;
import com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.AlertDialogHelper;

public class RestaurantFragment extends BaseFragment implements
        View.OnClickListener {
    AlertDialogHelper ad;
    public static String TAG = "RestaurantFragment";
    /**
     * Public, unlike the other two rows; all three are assigned in initViewData and stay null
     * until then.
     */
    public LinearLayout linearLayout;
    private LinearLayout linear_menu;
    private LinearLayout linear_meal;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        linearLayout.setOnClickListener(this);
        linear_menu.setOnClickListener(this);
        linear_meal.setOnClickListener(this);
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the layout's root element
        // are not applied.
        return inflater.inflate(R.layout.fragment_restaurant, null);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initViewData() {
        // Must run before setListener, which attaches click handlers to these three rows and would
        // otherwise meet null fields.
        linearLayout = (LinearLayout) contantView
                .findViewById(R.id.linear_res_info);
        linear_menu = (LinearLayout) contantView.findViewById(R.id.linear_menu);
        linear_meal = (LinearLayout) contantView.findViewById(R.id.linear_meal);
    }

    @Override
    public void onClick(View v) {
        // Login is checked on every tap, so a logged-out user reaches the login screen from any
        // row, even one whose id matches no case below.
        if (!MyApplication.isLogin()) {
            openLoginUI();
        } else {
            switch (v.getId()) {
                case R.id.linear_res_info:
                    openRestaurantDetail();
                    break;

                case R.id.linear_menu:
                    openMenuUI();
                    break;

                case R.id.linear_meal:
                    openMealUI();
                    break;
            }

        }
    }

    private void openMealUI() {
        if (ad == null)
            ad = new AlertDialogHelper(context);
        // When ad_show returns false the activity is not started here; the Runnable passed in
        // calls this same method again.
        if (ad.ad_show(context, new Runnable() {
            @Override
            public void run() {
                openMealUI();
            }
        })) {
            Intent intent = new Intent(context, MealActivity.class);
            startActivity(intent);
        }

    }

    private void openMenuUI() {
        if (ad == null)
            ad = new AlertDialogHelper(context);
        if (ad.ad_show(context, new Runnable() {
            @Override
            public void run() {
                openMenuUI();
            }
        })) {
            Intent intent = new Intent(context, Menu.class);
            startActivity(intent);
        }
    }

    /**
     * Follows the same ad_show gate as the other two openers, here leading to
     * RestaurantDetailActivity.
     */
    private void openRestaurantDetail() {

        if (ad == null)
            ad = new AlertDialogHelper(context);
        if (ad.ad_show(context, new Runnable() {
            @Override
            public void run() {
                openRestaurantDetail();
            }
        })) {
            Intent intent = new Intent();
            intent.setClass(context, RestaurantDetailActivity.class);
            startActivity(intent);
        }

    }

    private void openLoginUI() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        startActivity(loginIntent);
    }

}
