/*
 * Shows three entries that open message management, order management and data statistics, plus a
 * notification marker whose visibility follows NotifyBean events. The fragment registers on the
 * default EventBus when its view is created and unregisters when the view is destroyed. Events
 * therefore reach it only while notifytext exists.
 */
package com.dorvitix.dorvitixBC.shop2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.event.NotifyBean;
import com.dorvitix.dorvitixBC.shop2.ui.activity.DataStatistics;
import com.dorvitix.dorvitixBC.shop2.ui.activity.MessageManage;
import com.dorvitix.dorvitixBC.shop2.ui.activity.OrderManage;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

import de.greenrobot.event.EventBus;

public class Shop2FragmentManage extends Fragment implements View.OnClickListener{
    private View view;
    private RelativeLayout rl_message,rl_order,rl_statistics;
    private TextView notifytext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manage,container,false);
        rl_message = (RelativeLayout) view.findViewById(R.id.rl_message_manage);
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order_manage);
        rl_statistics = (RelativeLayout) view.findViewById(R.id.rl_data_statistics);
        notifytext = (TextView) view.findViewById(R.id.notify);

        rl_message.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_statistics.setOnClickListener(this);

        // Paired with unregister in onDestroyView. Events touch notifytext, which exists only after
        // inflation, so registration happens here.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and runs it on the main thread for
     * each posted NotifyBean. If isGone is true the marker is hidden; otherwise it is shown.
     */
    public void onEventMainThread(NotifyBean event){
        if (event.isGone()){
            notifytext.setVisibility(View.GONE);
        }else {
            notifytext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one target activity, and any other id is ignored.
        switch (v.getId()){
            case R.id.rl_message_manage:
                SwitchHelper.toActivity(getActivity(),MessageManage.class);
                break;
            case R.id.rl_order_manage:
                SwitchHelper.toActivity(getActivity(), OrderManage.class);
                break;
            case R.id.rl_data_statistics:
                SwitchHelper.toActivity(getActivity(),DataStatistics.class);
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in the same view lifecycle in which onCreateView registered, so each
        // registration has a matching removal.
        EventBus.getDefault().unregister(this);
    }
}
