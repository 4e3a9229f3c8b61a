/*
 * Shows the message thread of one conversation, identified by cst_id, and lets the user post
 * replies to it. onCreate reads the extras, initView binds the list to dataList through
 * AdapterMessageResponse, and initData loads a first batch of messages from the current time. Only
 * when that request finishes does startAutoFlowTimer start a Handler that calls requestNewMsg
 * every timeSpan milliseconds, each call rescheduling the next in its onFinish. Sending a reply
 * posts it and runs requestNewMsg at once, and pulling the list down runs requestOldMsg. All three
 * fetches share dataList, and onDestroy ends the polling by clearing the Handler.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.event.NotifyBean;
import com.dorvitix.dorvitixBC.javabean.AbsParams;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop2.adapter.AdapterMessageResponse;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonMessageResponse;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateMessage extends ToolBarActivity implements View.OnClickListener{
    private InputMethodManager imm;
    private EditText edit_message;
    private ImageView img_send;
    private ListView listView;
    private AdapterMessageResponse mAdapter;
    /**
     * Backs the adapter directly, so each fetch changes it and then calls notifyDataSetChanged.
     * Index 0 supplies the start time for requestNewMsg, and the last entry supplies the start
     * time for requestOldMsg.
     */
    private List<GsonMessageResponse.ResponseItem> dataList;

    private SwipeRefreshLayout swipeRefreshLayout;

    private String uid;
    private String bid;
    private String cst_id;
    private String username;
    private String icon;
    private String cover;
    /**
     * Stays null when the Intent has no extras; initData and sendMsg then make no request, so
     * nothing loads or posts.
     */
    private Bundle bundle;
    // Start point of the first load, in seconds. Polls start from it while no message is loaded.
    private String startTime;
    // 自动刷新数据的时间
    private int timeSpan = 15 * 1000;
    /**
     * Set only in startAutoFlowTimer and cleared in onDestroy; requestNewMsg checks it for null
     * before rescheduling. Delays come from timeSpan, 15 * 1000 = 15000 ms, so polls run 15
     * seconds apart.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_message);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        bundle = getIntent().getExtras();
        if (bundle != null){
            username = bundle.getString("username");
            uid = bundle.getString("uid");
            bid = bundle.getString("bid");
            cst_id = bundle.getString("cst_id");
            icon = bundle.getString("icon");
            cover = bundle.getString("cover");
        }
        txt_title.setText(username);
        // initView has to run first, because initData registers a touch listener on listView and
        // reads edit_message, and initView is where both are found.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        edit_message = (EditText) findViewById(R.id.edit_msg);
        img_send = (ImageView) findViewById(R.id.img_msg_send);
        img_send.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
        listView = (ListView) findViewById(R.id.listview);
        dataList = new ArrayList<>();
        // The adapter keeps this same list instance, so later addAll calls show up once
        // notifyDataSetChanged runs; uid, icon and cover are passed as read from the extras and
        // may be null.
        mAdapter = new AdapterMessageResponse(this, dataList, uid, icon, cover);
        listView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down fetches messages older than the last entry; requestOldMsg stops the
                // spinner itself, also when the list is empty.
                requestOldMsg();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(edit_message.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // soft keyboard is hidden.
                return false;
            }
        });
        if (bundle != null){
            // Whole seconds as a string, so 12,345 ms since the epoch becomes "12". It is set
            // before the request so that requestNewMsg can fall back to it.
            startTime = System.currentTimeMillis() / 1000 + "";
            /**
             * 获取商铺与用户的聊天记录
             */
            NetManager.getCoversationResponseList(new AbsParams() {
                @Override
                public Map<String, Object> toMap() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cst_id", cst_id);
                    // Uses the same direction value as requestOldMsg, with the current time as the
                    // start; requestNewMsg sends "1" instead.
                    map.put("direction", "-1");
                    map.put("start" , startTime);
                    // Each fetch asks for at most ten messages, passed as a string like the other
                    // values.
                    map.put("limit", "10");
                    return map;
                }
            }, new NetClientHandler(this) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    GsonMessageResponse gsonMessageResponse = MyApplication.gson.fromJson(response, GsonMessageResponse.class);
                    dataList.addAll(gsonMessageResponse.list);
                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the last row once the first batch is in.
                    listView.setSelection(dataList.size() - 1);
                    // Only this first load posts NotifyBean(true) on the default EventBus; later
                    // fetches post nothing.
                    EventBus.getDefault().post(new NotifyBean(true));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Polling starts here, after the initial request ends, rather than in
                    // onCreate, and not once the screen is destroyed.
                    if (!isDestroyed()) {
                        startAutoFlowTimer();
                    }
                }
            });
        }
    }

    /**
     * Only the send icon is routed here, since initView registers this activity as its click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_msg_send:
                sendMsg();
                break;
        }
    }

    private void sendMsg(){
        // Captured as final so that the anonymous AbsParams can read it when toMap builds the
        // request.
        final String msg = edit_message.getText().toString();
        // Text that CommonUtil.isEmpty rejects is dropped without any message to the user.
        if (!CommonUtil.isEmpty(msg)){
            if (bundle != null){
                NetManager.addConversationResponse(new AbsParams() {
                    @Override
                    public Map<String, Object> toMap() {
                        Map<String, Object> map = new HashMap<>();
                        // The post is keyed by uid and bid, not cst_id, which only the fetches
                        // use.
                        map.put("uid", uid);
                        map.put("bid", bid);
                        map.put("content", msg);
                        return map;
                    }
                }, new NetClientHandler(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The input is cleared only on success, so a failed send leaves the text
                        // in place for another try.
                        edit_message.setText("");
                        // Fetches at once instead of waiting for the next poll, so the reply
                        // appears without a 15-second delay.
                        requestNewMsg();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }
    }

    /**
     * 获取最新的消息列表
     */
    private synchronized void requestNewMsg() {
        NetManager.getCoversationResponseList(new AbsParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> map = new HashMap<>();
                map.put("cst_id", cst_id);
                map.put("direction", "1");
                String time;
                // Starts at the add_time of index 0, so an entry with "1000" gives start=1000 with
                // direction 1; an empty list falls back to startTime.
                if (dataList.size() > 0){
                    time = dataList.get(0).getAdd_time();
                }else {
                    time = startTime;
                }
                map.put("start", time);
                map.put("limit", "10");
                return map;
            }

        }, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GsonMessageResponse gsonMessageResponse = MyApplication.gson.fromJson(response, GsonMessageResponse.class);
                // Inserting at 0 makes the first item of this batch the start point of the next
                // poll.
                dataList.addAll(0, gsonMessageResponse.list);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the last row, as the first load does.
                listView.setSelection(dataList.size() - 1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // handler is null after onDestroy, which ends the polling chain here. A poll still
                // pending is dropped first, so a fetch after a reply starts no second chain.
                if (handler != null) {
                    handler.removeMessages(0);
                    Message message = handler.obtainMessage(0);
                    handler.sendMessageDelayed(message, timeSpan);
                }
            }
        });
    }

    /**
     * 获取消息列表
     */
    private synchronized void requestOldMsg() {
        // 没有消息时无法确定起始时间
        if (dataList.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        NetManager.getCoversationResponseList(new AbsParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> map = new HashMap<>();
                map.put("cst_id", cst_id);
                map.put("direction", "-1");
                // The last entry's add_time is the start point; the isEmpty check above keeps this
                // get within range.
                map.put("start" , dataList.get(dataList.size() - 1).getAdd_time());
                map.put("limit", "10");
                return map;
            }
        }, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GsonMessageResponse gsonMessageResponse = MyApplication.gson.fromJson(response, GsonMessageResponse.class);
                // Appending makes the last item of this batch the start point of the next
                // pull-down.
                dataList.addAll(gsonMessageResponse.list);
                mAdapter.notifyDataSetChanged();
                // Jumps to the top row after older messages arrive.
                listView.setSelection(0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stopping the spinner in onFinish rather than onSuccess clears it whenever the
                // request ends.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // 开始新数据后，获取最新的数据
    private void startAutoFlowTimer() {
        // The message content is ignored; any message reaching this Handler triggers
        // requestNewMsg, which schedules the next poll when it finishes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestNewMsg();
            }
        };
        // Message code 0 is the only code used, so removeMessages(0) in requestNewMsg and
        // onDestroy targets exactly these polls; the first poll waits one timeSpan.
        Message message = handler.obtainMessage(0);
        handler.sendMessageDelayed(message, timeSpan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the poll already queued and stops rescheduling.
        if (handler != null) {
            handler.removeMessages(0);
        }
        handler = null;
    }
}
