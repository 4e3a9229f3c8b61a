/*
 * Lists the shop's conversations: loadList fetches them for the logged-in business, replaces
 * dataList and redraws the ListView through MessageAdapter, which reads dataList directly. It runs
 * on create, on pull-to-refresh and on onRestart, and the reply's onFinish stops the refresh
 * spinner. Tapping a row zeroes that conversation's unread count locally before starting
 * CreateMessage, so its mark is gone by the time the user comes back.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonMessageList;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's customer conversations (GET /conversation/list): name, last message, time and the
 * shop's unread count. A row opens CreateMessage for that conversation.
 */
public class MessageManage extends ToolBarActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared by the adapter and the row click handler; only loadList's success callback replaces
     * its contents, and it always clears before adding.
     */
    private List<GsonMessageList.MessageItem> dataList = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_message_manage);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.lb_manage_message));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new MessageAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this ListView, so the row position is the dataList
                // index.
                openConversation(dataList.get(position));
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList();
            }
        });
        // First load; later loads come from the swipe gesture and from onRestart.
        loadList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The last message and the unread counts change while a conversation is open.
        loadList();
    }

    private void loadList() {
        // Without a logged-in business nothing is requested and the list keeps its current rows.
        if (LoginHelper.getMineBussiness(this) == null) {
            return;
        }
        BusinessUuidParams params = new BusinessUuidParams();
        params.business_uuid = LoginHelper.getMineBussiness(this).business.uuid;
        // A failed request leaves dataList as it was, since only onSuccess touches it.
        NetManager.getCoversationList(params, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GsonMessageList messageList = MyApplication.gson.fromJson(response, GsonMessageList.class);
                // Clearing first means a reply with no list empties the screen instead of keeping
                // old rows.
                dataList.clear();
                if (messageList != null && messageList.list != null) {
                    dataList.addAll(messageList.list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh spinner; when no swipe started the call changes
                // nothing visible.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Hands CreateMessage the extras it reads; the conversation id _id goes as "cst_id".
     */
    private void openConversation(GsonMessageList.MessageItem item) {
        Bundle bundle = new Bundle();
        if (item.user != null) {
            bundle.putString("username", item.user.username);
            bundle.putString("icon", item.user.icon);
        }
        if (item.business != null) {
            bundle.putString("cover", item.business.cover);
        }
        // uid and bid go as they are, null included.
        bundle.putString("uid", item.uid);
        bundle.putString("bid", item.bid);
        bundle.putString("cst_id", item._id);
        // Opening the conversation reads it.
        item.setB_unread_num("0");
        // Redraws at once so the unread mark hides now; the next loadList replaces the item with
        // the server's count.
        mAdapter.notifyDataSetChanged();
        SwitchHelper.toActivity(this, CreateMessage.class, bundle);
    }

    /**
     * Reads dataList directly, so each change to the list must be followed by
     * notifyDataSetChanged.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every view below is set on each call, the unread mark
            // included, and nothing from an earlier row stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageManage.this).inflate(R.layout.shop2_item_message, parent, false);
            }
            GsonMessageList.MessageItem item = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.user != null ? item.user.username : "");
            ((TextView) convertView.findViewById(R.id.content)).setText(item.last_content);
            ((TextView) convertView.findViewById(R.id.txt_time)).setText(CommonUtil.getTime(item.update_time));
            TextView unread = (TextView) convertView.findViewById(R.id.notify);
            // The mark shows the shop's unread count and hides at zero.
            if (CommonUtil.isNumeric(item.b_unread_num) && Integer.parseInt(item.b_unread_num) > 0) {
                // For example "3" shows 3, while "0" or a value that is not numeric falls to the
                // else branch.
                unread.setText(item.b_unread_num);
                unread.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden mark also takes no space in the row.
                unread.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
