/*
 * Shows account, language, message and feedback rows together with the app version name, and
 * routes row clicks to their screens. Every click first checks MyApplication.isLogin(). A
 * logged-out user is sent to LoginActivity no matter which row was tapped.
 */
package com.dorvitix.dorvitixBC.shop2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.ui.activity.AccountActivity;
import com.dorvitix.dorvitixBC.ui.activity.FeedbackActivity;
import com.dorvitix.dorvitixBC.ui.activity.LanguageActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

public class Shop2FragmentSetting extends Fragment implements View.OnClickListener{
    private View view;
    private RelativeLayout rl_account,rl_language,rl_message,rl_feedback;
    private TextView versiontext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop2_fragment_setting,container,false);
        rl_account = (RelativeLayout) view.findViewById(R.id.rl_accountInfo);
        rl_language = (RelativeLayout) view.findViewById(R.id.rl_language);
        rl_message = (RelativeLayout) view.findViewById(R.id.rl_message);
        rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        versiontext = (TextView) view.findViewById(R.id.version_name);

        // The version name is read once, when the view is created.
        versiontext.setText(ToastUtils.getVerName(getActivity()));

        rl_account.setOnClickListener(this);
        rl_language.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // Login is checked before the row id, so a logged-out tap on any row lands on the login
        // screen instead of the row's own target.
        if (MyApplication.isLogin()) {

            switch (v.getId()) {

                case R.id.rl_accountInfo:
                    Intent accountIntent = new Intent(getActivity(), AccountActivity.class);
                    startActivity(accountIntent);
                    break;

                case R.id.rl_language:
                    Intent openLanguageIntent = new Intent(getActivity(), LanguageActivity.class);
                    // The launch is marked with from set to shop2, for LanguageActivity to read.
                    openLanguageIntent.putExtra("from", "shop2");
                    startActivity(openLanguageIntent);
                    break;

                case R.id.rl_feedback:
                    SwitchHelper.toActivity(getActivity(),FeedbackActivity.class);
                    break;

            }

        }else {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
        }
    }
}
