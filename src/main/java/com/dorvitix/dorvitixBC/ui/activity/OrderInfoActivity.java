/*
 * Shows a scanned meal ticket passed in as a JSON string and lets the user redeem it. init parses
 * the "response" extra into scan and fills the price, name, sequence, time and description fields.
 * The submit button calls cosumeOrder, which posts the meal's b_uuid and the ticket sequence
 * through Volley. A code "0" reply closes the screen and any other reply shows a failure toast. A
 * loading dialog covers the request and is dismissed in both the response and the error listener.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.ConsumeTicketData;
import com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan.Gson_QrcodeScan;
import com.dorvitix.dorvitixBC.javabean.NetMessage;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    ImageView back, ok_img;
    TextView order_price, order_name, order_ticket, order_use_time, description;
    Button submit_btn;
    Gson_QrcodeScan scan;
    /**
     * Cached in initView and used by initData and by the request callbacks, so initView must run
     * before them.
     */
    Resources res;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_orderinfo);
        res = getResources();
        title = (TextView) findViewById(R.id.main_title_txt);
        ok_img = (ImageView) findViewById(R.id.check_img);
        // The view ids do not match their content: ticket_name_txt shows the price, ticket_txt the
        // meal name, and ticket_num the sequence.
        order_price = (TextView) findViewById(R.id.ticket_name_txt);
        order_name = (TextView) findViewById(R.id.ticket_txt);
        order_ticket = (TextView) findViewById(R.id.ticket_num);
        order_use_time = (TextView) findViewById(R.id.check_use_time);
        description = (TextView)findViewById(R.id.description_txt);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        back = (ImageView) findViewById(R.id.main_title_back);

        // The label texts are filled here from string resources; each gets a trailing colon except
        // the code label.
        TextView price_h = (TextView) findViewById(R.id.ticket_price_hint_txt);
        price_h.setText(res.getString(R.string.dish_price)+":");
        TextView name_h = (TextView) findViewById(R.id.ticket_name_hint_txt);
        name_h.setText(res.getString(R.string.dish_name)+":");
        TextView num_h = (TextView) findViewById(R.id.ticket_num_hint);
        num_h.setText(res.getString(R.string.check_inputCode));
        TextView time_h = (TextView) findViewById(R.id.check_use_time_hint);
        time_h.setText(res.getString(R.string.check_use_time)+":");
        TextView description_h = (TextView) findViewById(R.id.description);
        description_h.setText(getString(R.string.menuOrder_content)+":");

    }

    @Override
    protected void initData() {
        title.setText(res.getString(R.string.check_bill_code));
        init();
        setStartGesture(true);
    }

    private void init() {
        Bundle getBundle = this.getIntent().getExtras();
        if (getBundle != null) {
            String response = getBundle.getString("response");
            // If the response is missing or empty, scan stays null, the fields stay blank, and
            // submit does nothing. A reply without detail or meal also leaves the fields blank.
            if (response != null && !"".equals(response)) {
                scan = MyApplication.gson.fromJson(response, Gson_QrcodeScan.class);
                // Each level is checked before use, because a reply may lack data, detail or meal;
                // in that case the fields stay empty.
                if (!CommonUtil.isEmpty(scan.data) && scan.data.detail != null && scan.data.detail.meal != null) {
                    order_name.setText(scan.data.detail.meal.name);
                    order_ticket.setText(scan.data.sequence);
                    // add_time is turned into display text by CommonUtil.getTime before it is
                    // shown.
                    String time = CommonUtil.getTime(scan.data.detail.add_time);
                    // The meal price and the currency ISO code are joined by a space, for example
                    // 9.90 and EUR give "9.90 EUR".
                    String price = scan.data.detail.meal.d_price+" "+scan.data.detail.meal.currency.iso_code;
                    order_price.setText(price);
                    order_use_time.setText(time);
                    description.setText(scan.data.detail.meal.description);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        submit_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.submit_btn:
                cosumeOrder();
                break;
            default:
                break;
        }

    }


    /**
     * Repeats the null checks from init, so tapping submit without a fully parsed ticket sends
     * nothing and shows no message.
     */
    private void cosumeOrder() {
        if(scan != null && scan.data != null){
            if( scan.data.detail != null ){
                if( scan.data.detail.meal != null ){
                    String uuid = scan.data.detail.meal.b_uuid;
                    String ticket = scan.data.sequence;
                    showLoadingDialog();
                    NetManager.postConsumeTicket(uuid, ticket, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            // The reply is wrapped in a NetMessage with ConsumeTicketData as its
                            // payload, and only its code is checked.
                            NetMessage<ConsumeTicketData> nm = NetMessage.fromJson(response, ConsumeTicketData.class);
                            Log.d("tonet",response);
                            if("0".equals(nm.code)){
                                Toast.makeText(OrderInfoActivity.this,res.getString(R.string.public_success),Toast.LENGTH_SHORT).show();
                                overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
                                finish();
                            }else{
                                Toast.makeText(OrderInfoActivity.this,R.string.public_fail,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the dialog closes but the screen stays open, so
                            // the user can tap submit again.
                            dismissLoadingDialog();
                            Toast.makeText(OrderInfoActivity.this, res.getString(R.string.public_network_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

    }

}
