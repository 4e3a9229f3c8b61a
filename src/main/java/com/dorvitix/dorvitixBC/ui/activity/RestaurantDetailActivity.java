/*
 * Hosts two fragments in one frame: a restaurant detail view and a text input. Both are added at
 * start, and the input is hidden. The activity observes both fragments, and each Message it gets
 * is read according to which fragment is current. requestType records the field being edited in
 * Type_Mode, fills the input's title and hint from the detail fragment and switches to the input.
 * handlerCommit uses Type_Mode to choose which field of the modify request gets the value, so a
 * mode must be set before a commit.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Message;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.Restaurant.ModRestaurantParams;
import com.dorvitix.dorvitixBC.ui.fragment.InputStringFragment;
import com.dorvitix.dorvitixBC.ui.fragment.RestaurantDetailFragment;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.util.Observable;
import java.util.Observer;

public class RestaurantDetailActivity extends BaseActivity implements Observer{
    /**
     * These mode values are shared by requestType and handlerCommit. TYPE_MODE_PIC has no branch
     * in requestType, so handlerCommit sees it only after an external setTypeMode call.
     */
    public static final int TYPE_MODE_NAME = 1;
    public static final int TYPE_MODE_ADDRESS = 2;
    public static final int TYPE_MODE_PHONE = 3;
    public static final int TYPE_MODE_EMAIL = 4;
    public static final int TYPE_MODE_CURRENCY = 5;
    public static final int TYPE_MODE_PIC = 6;

    /**
     * Set only by showFragment; update and onBackPressed use it to decide what a message or the
     * back key means.
     */
    Fragment currentFragment;
    RestaurantDetailFragment detailFragment;
    InputStringFragment stringFragment;

    /**
     * -1 matches no case in handlerCommit, so a commit before any mode is set sends only the uuid.
     */
    int Type_Mode = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_root);
    }

    @Override
    protected void initData() {
        // The fragments must exist before they are added, and the observers must be registered
        // here so that update receives their messages.
        initFragment();
        addStringFragment(stringFragment);
        addDetailFragment(detailFragment);
        // The arguments are (hidden, shown), so this call starts on the detail view with the input
        // hidden.
        showFragment(stringFragment, detailFragment);
    }

    private void initFragment(){
        detailFragment = new RestaurantDetailFragment();
        stringFragment = new InputStringFragment();
        detailFragment.addObserver(this);
        detailFragment.setDetailActivity(this);
        stringFragment.addObserver(this);
    }
    private void addStringFragment(InputStringFragment f){
        addFragment(f);
    }
    private void addDetailFragment(RestaurantDetailFragment f){
        addFragment(f);
    }
    @Override
    protected void setListener() {
    }

    private void addFragment(Fragment fragment){
        if(fragment!=null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Both fragments go into the same container, tagged with their simple class names, and
            // are shown or hidden rather than replaced.
            ft.add(R.id.activity_root_frameLayout, fragment, fragment.getClass().getSimpleName());
            ft.commit();
        }
    }

    /**
     * Both show and hide go in one transaction, and currentFragment is updated at once even though
     * the commit runs asynchronously.
     */
    private void showFragment(Fragment hide,Fragment f){
        FragmentManager fragmentManager = getSupportFragmentManager ();
        FragmentTransaction transaction = fragmentManager.beginTransaction ();
        transaction.show(f).hide(hide).commit();

        currentFragment = f;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(data!=null) {
            // The cast assumes the fragments only send Message objects; any other non-null type
            // would throw ClassCastException.
            Message msg = (Message)data;
            // METHOD_FINISH from the detail view closes the activity, but from the input view it
            // only returns to the detail view. Other methods are ignored in both cases.
            if(currentFragment==detailFragment){
                switch (msg.getMethod()){
                    case Message.METHOD_FINISH:
                        finish();
                        break;
                }
            }else if(currentFragment==stringFragment){
                switch (msg.getMethod()){
                    case Message.METHOD_FINISH:
                        showFragment(stringFragment, detailFragment);
                        break;
                    case Message.METHOD_COMMIT:
                        // No runnable is passed, so a successful commit only reloads the detail
                        // view and switches back to it.
                        handlerCommit(stringFragment.getString(), null);
                        break;
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back on the input view returns to the detail view instead of closing the activity.
        if(currentFragment instanceof InputStringFragment){
            showFragment(stringFragment, detailFragment);
        }else{
            super.onBackPressed();
        }
    }

    public void setTypeMode(int mode){
        this.Type_Mode = mode;
    }

    public void requestType(int mode){
        setTypeMode(mode);
        // Title and hint default to empty. Currency gets a title but no hint, and a mode with no
        // case, such as TYPE_MODE_PIC, still switches to the input with both empty.
        String title = "";
        String hint = "";
        switch (mode){
            case TYPE_MODE_NAME:
                title = getString(R.string.restaurant_name);
                hint = detailFragment.getShopName();
                break;
            case TYPE_MODE_ADDRESS:
                title = getString(R.string.restaurant_address);
                hint = detailFragment.getShopAddress();
                break;
            case TYPE_MODE_PHONE:
                title = getString(R.string.restaurant_phone);
                hint = detailFragment.getShopPhone();
                break;
            case TYPE_MODE_EMAIL:
                title = getString(R.string.restaurant_email);
                hint = detailFragment.getShopEmail();
                break;
            case TYPE_MODE_CURRENCY:
                title = getString(R.string.restaurant_currency);
                break;
        }
        stringFragment.setTitle(title);
        stringFragment.setHint(hint);
        showFragment(detailFragment, stringFragment);
    }
    /**
     * Sends a change to one field. Type_Mode decides which parameter receives value, and the other
     * parameters are left unset. The runnable runs only on success, after the detail view is
     * reloaded and shown.
     */
    public void handlerCommit(String value,final Runnable runnable){
        ModRestaurantParams param = new ModRestaurantParams();
        param.uuid = MyApplication.getUuid();
        switch (Type_Mode){
            case TYPE_MODE_PHONE:
                param.phone = value;
                break;
            case TYPE_MODE_NAME:
                param.name = value;
                break;
            case TYPE_MODE_ADDRESS:
                param.address = value;
                break;
            case TYPE_MODE_EMAIL:
                param.email = value;
                break;
            case TYPE_MODE_CURRENCY:
                param.currency = value;
                break;
            case TYPE_MODE_PIC:
                param.cover = value;
                break;
        }
        // The input fragment's dialog is shown before the request, and both onSuccess and onFinish
        // hide it.
        stringFragment.showDialog();
        NetManager.postModRestaurant(param, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                stringFragment.hideDialog();
                // flush is called before the switch back, so the detail view reflects the change
                // as it reappears.
                detailFragment.flush();
                showFragment(stringFragment, detailFragment);
                if(runnable!=null)runnable.run();
            }

            @Override
            public void onFinish() {
                stringFragment.hideDialog();
            }
        });
    }
}
