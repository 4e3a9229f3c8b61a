/*
 * A menu screen with three entries (all orders, bill history and recently ordered dishes), each
 * opening its own activity. Every tap first checks MyApplication.isLogin() and opens the login
 * screen instead when that is false. Each entry then calls AlertDialogHelper.ad_show and opens its
 * activity only when that returns true. It hands ad_show a Runnable that calls the same open
 * method again, so if the helper runs it, the check repeats. initViewData creates the views and
 * the helper that setListener and the click handlers use.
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
import com.dorvitix.dorvitixBC.ui.activity.AllOrderActivity;
import com.dorvitix.dorvitixBC.ui.activity.BillHistoryActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.ui.activity.OrderDishActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.AlertDialogHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = "OrderFragment";
    LinearLayout all_order_ll;
    LinearLayout bill_history;
    LinearLayout recently_orderdish_history;

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        all_order_ll.setOnClickListener(this);
        bill_history.setOnClickListener(this);
        recently_orderdish_history.setOnClickListener(this);
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    protected void initViewData() {
        all_order_ll = (LinearLayout) contantView.findViewById(R.id.all_order_ll);
        bill_history = (LinearLayout) contantView.findViewById(R.id.order_bill_history);
        recently_orderdish_history = (LinearLayout) contantView.findViewById(R.id.recently_orderdish_history);
        // Created here, before any click listener is attached, so the open methods can rely on it
        // being present.
        uuidHelper = new AlertDialogHelper(context);

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // The login check comes before the switch, so a logged-out user reaches no entry's screen.
        if (!MyApplication.isLogin()) {
            openLoginUI();
            return;
        } else {
            switch (v.getId()) {
                case R.id.all_order_ll:
                    openAllOrderUI();
                    break;
                case R.id.order_bill_history:
                    openBillsUI();
                    break;
                case R.id.recently_orderdish_history:
                    openOrderDishUI();
                    break;

            }
        }

    }

    AlertDialogHelper uuidHelper;

    private void openOrderDishUI() {
        // The activity opens only when ad_show returns true. The Runnable re-enters this method,
        // so whenever the helper runs it, the ad_show check is made again before opening.
        if (uuidHelper.ad_show(context, new Runnable() {
            @Override
            public void run() {
                openOrderDishUI();
            }
        })) {
            SwitchHelper.toActivity(context, OrderDishActivity.class);
        }
    }

    private void openBillsUI() {
        // Uses the same ad_show gate and retry pattern as openOrderDishUI.
        if (uuidHelper.ad_show(context, new Runnable() {
            @Override
            public void run() {
                openBillsUI();
            }
        })) {
            Intent billHistoryIntent = new Intent(context, BillHistoryActivity.class);
            startActivity(billHistoryIntent);
        }
    }

    private void openLoginUI() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        startActivity(loginIntent);
    }


    private void openAllOrderUI() {
        // Uses the same ad_show gate and retry pattern as openOrderDishUI.
        if (uuidHelper.ad_show(context, new Runnable() {
            @Override
            public void run() {
                openAllOrderUI();
            }
        })) {
            Intent allOrderIntent = new Intent(context, AllOrderActivity.class);
            startActivity(allOrderIntent);
        }
    }

}
