/*
 * A settings screen that shows the app version and the current language with its flag, and opens a
 * separate screen for each row that is tapped. initView binds the rows and labels, setListener
 * routes every row to onClick, and initData fills the language label and flag. initData writes to
 * views that initView assigns, so initView must run first. The language row opens for anyone.
 * Every other row first checks the login state and sends a logged-out user to the login screen
 * instead.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.ui.activity.AccountActivity;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.activity.FeedbackActivity;
import com.dorvitix.dorvitixBC.ui.activity.LanguageActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.ui.activity.PushDataListActivity;
import com.dorvitix.dorvitixBC.ui.activity.ResturantList;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout account, resturant, language_change, setInfo, feedback;
    TextView versiontext, lan_txt;
    ImageView lan_img;
    Handler mhandler;

    /**
     * Public and static, so it is shared by all instances and can be reassigned from outside.
     */
    public static String TAG = SettingFragment.class.getSimpleName();

    @Override
    protected void initData() {
        // The label array and the flag array are both indexed by the same language position. The
        // flag array has four entries, so a position outside 0..3 throws
        // ArrayIndexOutOfBoundsException. language_set must also be at least that long. Example:
        // position 2 shows lans[2] with germany2x.
        String[] lans = res.getStringArray(R.array.language_set);
        int lan_pos = BaseActivity.getLanguage();
        lan_txt.setText(lans[lan_pos]);
        int[] flags = {R.drawable.china2x, R.drawable.uk2x, R.drawable.germany2x,
                R.drawable.france2x};
        lan_img.setImageResource(flags[lan_pos]);
    }

    @Override
    protected void setListener() {
        // One handler serves all five rows and tells them apart by view id in onClick.
        account.setOnClickListener(this);
        resturant.setOnClickListener(this);
        language_change.setOnClickListener(this);
        setInfo.setOnClickListener(this);
        feedback.setOnClickListener(this);
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater
                .inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {
        versiontext = (TextView) contantView.findViewById(R.id.version_name);
        account = (LinearLayout) contantView.findViewById(R.id.set_account_info);
        resturant = (LinearLayout) contantView.findViewById(R.id.set_restaurant);
        language_change = (LinearLayout) contantView.findViewById(R.id.set_language_change);
        setInfo = (LinearLayout) contantView.findViewById(R.id.set_info);
        // The push-data row is hidden here, but setListener still attaches a click listener to it.
        setInfo.setVisibility(View.GONE);
        feedback = (LinearLayout) contantView.findViewById(R.id.linear_feedback);
        lan_img = (ImageView) contantView.findViewById(R.id.img_ln);
        lan_txt = (TextView) contantView.findViewById(R.id.setting_lan);
        versiontext.setText(ToastUtils.getVerName(getActivity()));
    }

    @Override
    public void onClick(View v) {
        // The language row is matched first so that it is reached without a login check.
        switch (v.getId()) {
            case R.id.set_language_change:
                openLanguageUI();
                break;
            default:
                // This break leaves the outer switch, so a logged-out tap on any other row only
                // opens login. Example: tapping set_restaurant while logged out opens
                // LoginActivity, not ResturantList.
                if (!MyApplication.isLogin()) {
                    openLoginUI();
                    break;
                }
                // A second switch on the same id runs only for a logged-in user. An id without a
                // case here does nothing.
                switch (v.getId()) {
                    case R.id.set_account_info:
                        openAccountInfoUI();
                        break;
                    case R.id.set_restaurant:
                        openRestaurantUI();
                        break;
                    case R.id.set_info:
                        openPushDataUI();
                        break;
                    case R.id.linear_feedback:
                        openFeedBackUI();
                        break;
                }
                break;
        }
    }

    /**
     * The feedback and push-data screens are opened through SwitchHelper. The other screens use a
     * plain Intent started from this fragment.
     */
    private void openFeedBackUI() {
        SwitchHelper.toActivity(context, FeedbackActivity.class);
    }

    private void openPushDataUI() {
        SwitchHelper.toActivity(context, PushDataListActivity.class);
    }


    private void openLanguageUI() {
        Intent openLanguageIntent = new Intent(context,
                LanguageActivity.class);
        startActivity(openLanguageIntent);
    }

    private void openRestaurantUI() {
        Intent restaurantIntent = new Intent(context,
                ResturantList.class);
        startActivity(restaurantIntent);
    }

    private void openAccountInfoUI() {
        Intent accountIntent = new Intent(context,
                AccountActivity.class);
        startActivity(accountIntent);
    }

    /**
     * Reached from every login-gated row while the user is logged out.
     */
    private void openLoginUI() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        startActivity(loginIntent);
    }

}
