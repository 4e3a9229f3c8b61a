/*
 * Shows a shop's details and a one-line input screen as two fragments in one frame, one visible at
 * a time, and posts edits of a single shop field to the server. The detail fragment calls
 * requestType with a field code, which stores it in Type_Mode, fills in the input's title and hint
 * and brings the input screen up. Both fragments report through Observer messages. A commit from
 * the input screen reaches handlerCommit, which sets the field picked by Type_Mode on a
 * ModRestaurantParams and posts it. On success the detail fragment is refreshed and shown again.
 */
package com.dorvitix.dorvitixBC.shop.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Message;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.Restaurant.ModRestaurantParams;
import com.dorvitix.dorvitixBC.shop.ui.fragment.ShopDetailFragment;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.fragment.InputStringFragment;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.util.Observable;
import java.util.Observer;

public class ShopDetailActivity extends BaseActivity implements Observer {

    /**
     * Field codes given to requestType and stored in Type_Mode; they decide the input title and
     * hint and which ModRestaurantParams field handlerCommit fills.
     */
    public static final int TYPE_MODE_NAME = 1;
    public static final int TYPE_MODE_ADDRESS = 2;
    public static final int TYPE_MODE_PHONE = 3;
    public static final int TYPE_MODE_EMAIL = 4;
    public static final int TYPE_MODE_CURRENCY = 5;
    public static final int TYPE_MODE_PIC = 6;

    FrameLayout container;
    ShopDetailFragment detailFragment;
    InputStringFragment stringFragment;
    /**
     * The fragment last passed as the shown one; update and onBackPressed branch on it, not on
     * which observable sent the message.
     */
    Fragment currentFragment;

    /**
     * -1 matches no field code, so a commit before any requestType sends only the business uuid.
     */
    int Type_Mode = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_root);
        container = (FrameLayout) findViewById(R.id.activity_root_frameLayout);
    }

    @Override
    protected void initData() {
        // The fragments must exist before they are added; both go into the same frame, and then
        // the input fragment is hidden so the detail screen is what opens.
        initFragment();
        addStringFragment(stringFragment);
        addDetailFragment(detailFragment);
        showFragment(stringFragment, detailFragment);
    }

    private void initFragment() {
        detailFragment = new ShopDetailFragment();
        stringFragment = new InputStringFragment();
        detailFragment.addObserver(this);
        detailFragment.setDetailActivity(this);
        stringFragment.addObserver(this);
    }

    private void addStringFragment(InputStringFragment stringFragment) {
        addFragment(stringFragment);

    }

    private void addDetailFragment(ShopDetailFragment detailFragment) {
        addFragment(detailFragment);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Fragments are tagged with their simple class name; a null fragment is skipped.
     */
    private void addFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.activity_root_frameLayout, fragment, fragment.getClass().getSimpleName());
            ft.commit();
        }
    }

    /**
     * Note the argument order: the first fragment is hidden and the second shown and recorded as
     * current, which is set straight away even though commit only schedules the transaction.
     */
    private void showFragment(Fragment hide, Fragment show) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(show)
                .hide(hide)
                .commit();
        currentFragment = show;
    }

    @Override
    public void onBackPressed() {
        // Back from the input screen returns to the detail screen instead of closing the activity.
        if (currentFragment instanceof InputStringFragment) {
            showFragment(stringFragment, detailFragment);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        LogPrint.iPrint(this, "update", "doing");
        // Null data is ignored; non-null data must be a Message or the cast throws
        // ClassCastException.
        if (data != null) {
            Message msg = (Message) data;
            LogPrint.iPrint(this, "message=", msg.toString());
            if (currentFragment == detailFragment) {
                //处理详情界面
                switch (msg.getMethod()) {
                    case Message.METHOD_FINISH:
                        finish();
                        break;
                }
            } else if (currentFragment == stringFragment) {
                //处理输入界面界面
                switch (msg.getMethod()) {
                    case Message.METHOD_FINISH:
                        showFragment(stringFragment, detailFragment);
                        break;
                    case Message.METHOD_COMMIT:
                        // No follow-up action is passed, so after a successful post only the
                        // refresh and the switch back happen.
                        handlerCommit(stringFragment.getString(), null);
                        break;
                }
            }
        }
    }

    public void setTypeMode(int type) {
        this.Type_Mode = type;
    }

    /**
     * For example requestType(TYPE_MODE_PHONE) titles the input with the shop_phone string, puts
     * the shown phone number in as hint and swaps the input screen in.
     */
    public void requestType(int type) {
        setTypeMode(type);
        String title = "";
        String hint = "";

        switch (type) {
            case TYPE_MODE_NAME:
                title = getString(R.string.shop_name);
                hint = detailFragment.getShopName();
                break;
            case TYPE_MODE_ADDRESS:
                title = getString(R.string.shop_address);
                hint = detailFragment.getShopAddress();
                break;
            case TYPE_MODE_PHONE:
                title = getString(R.string.shop_phone);
                hint = detailFragment.getShopPhone();
                break;
            case TYPE_MODE_EMAIL:
                title = getString(R.string.shop_email);
                hint = detailFragment.getShopEmail();
                break;
            // Currency and picture leave the hint empty; picture also leaves the title empty.
            case TYPE_MODE_CURRENCY:
                title = getString(R.string.shop_currency);
                break;
            case TYPE_MODE_PIC:

                break;
        }
        stringFragment.setTitle(title);
        stringFragment.setHint(hint);
        showFragment(detailFragment, stringFragment);
    }

    public void handlerCommit(String string, Runnable runnable) {
        ModRestaurantParams params = new ModRestaurantParams();
        // Every request carries the uuid of the logged-in business; besides it, only the one field
        // chosen by Type_Mode is set.
        params.uuid = LoginHelper.getMineBussiness(this).business.uuid;
        switch (Type_Mode) {
            case TYPE_MODE_NAME:
                params.name = string;
                break;
            case TYPE_MODE_ADDRESS:
                params.address = string;
                break;
            case TYPE_MODE_PHONE:
                params.phone = string;
                break;
            case TYPE_MODE_EMAIL:
                params.email = string;
                break;
            case TYPE_MODE_CURRENCY:
                params.currency = string;
                break;
            case TYPE_MODE_PIC:
                params.cover = string;
                break;
        }

        // The dialog is shown on the input fragment because the request is sent while that screen
        // is showing.
        stringFragment.showDialog();
        NetManager.postModRestaurant(params, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                stringFragment.hideDialog();
                // On success the detail fragment reloads, the input screen is hidden, and the
                // caller's runnable, if any, runs last.
                detailFragment.flush();
                showFragment(stringFragment, detailFragment);
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFinish() {
                // hideDialog is called here as well as in onSuccess.
                stringFragment.hideDialog();
            }
        });
    }
}
