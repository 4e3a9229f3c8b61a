/*
 * Shows one restaurant's details in a fixed layout. Each field's label is set once to its
 * localized name plus a colon. The restaurant uuid comes from shared preferences in initData, and
 * every onResume uses it to fetch the details. While the fetch runs, the content is hidden and a
 * loading dialog is shown. A response with code "0" fills the text fields and loads a cover image,
 * and code "-2" marks the user logged out and opens login.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.RestaurantDetailData;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

public class RestaurantDetail extends BaseActivity implements View.OnClickListener{
    TextView name;
    TextView address;
    TextView phone;
    TextView email;
    TextView money;
    TextView title;
    ImageView iv;
    LinearLayout content;
    /**
     * Starts empty so that onResume sends no request until initData has stored a non-empty value.
     */
    String uuid = "";
    ImageView back;
    /**
     * Holds the most recent parsed response and is replaced on each reply.
     */
    RestaurantDetailData data = null;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_resdetail);
        Resources res = getResources();

        name = (TextView) findViewById(R.id.textview_res_name);
        TextView name_h = (TextView) findViewById(R.id.name_h);
        // Each label is the resource string followed by a colon, so "Name" is shown as "Name:".
        name_h.setText(res.getString(R.string.restaurant_name)+":");

        address = (TextView) findViewById(R.id.textview_res_address);
        TextView address_h = (TextView) findViewById(R.id.address_h);
        address_h.setText(res.getString(R.string.restaurant_address)+":");

        phone = (TextView) findViewById(R.id.textview_res_tele);
        TextView phone_h = (TextView) findViewById(R.id.phone_h);
        phone_h.setText(res.getString(R.string.restaurant_phone)+":");

        email = (TextView) findViewById(R.id.textview_res_email);
        TextView email_h = (TextView) findViewById(R.id.email_h);
        email_h.setText(res.getString(R.string.restaurant_email)+":");

        money = (TextView) findViewById(R.id.textview_res_currency);
        TextView money_h = (TextView) findViewById(R.id.currency_h);
        money_h.setText(res.getString(R.string.restaurant_currency)+":");

        iv = (ImageView) findViewById(R.id.imageview_resdetail_pic);
        content = (LinearLayout)findViewById(R.id.content);

        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.main_title_txt);
        title.setText(R.string.restaurant_info);
    }

    @Override
    protected void initData() {
        // The stored value may be null or empty, and the check in onResume covers both cases.
        uuid = MyApplication.getSharePrefsData("uuid");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back to this screen fetches the details again.
        if(uuid!=null && !"".equals(uuid)){
            showLoadingDialog(R.string.loading);
            // The content stays hidden until a reply arrives; the error listener only dismisses
            // the dialog, so after a network failure the content remains hidden.
            content.setVisibility(View.GONE);
            NetManager.pullRestaurantDetail(uuid, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The content is shown before the code is checked, so a reply with an error
                    // code still reveals the fields with their earlier text.
                    content.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                    data = JsonHelper.getRestaurantData(response);
                    if("0".equals(data.code)){
                        if(data.data!=null && data.data.business!=null){
                            name.setText(data.data.business.name);
                            address.setText(data.data.business.address);
                            phone.setText(data.data.business.phone);
                            email.setText(data.data.business.email);
                            // Currency is optional; when it is null the money field keeps whatever
                            // text it already had.
                            if(data.data.business.currency!=null)
                                money.setText(data.data.business.currency.name);
                            String cover = data.data.business.cover;
                            if(BuildConfig.DEBUG_MODE) {
                                LogPrint.iPrint(null, "cover", cover);
                            }
                            // With no cover value the image view keeps its layout image and no
                            // load is started.
                            if(cover!=null && !"".equals(cover)){

                                String url = CoverHelper.getCoverString_400(cover);
                                if(BuildConfig.DEBUG_MODE) {
                                    LogPrint.iPrint(null, "cover_url", url);
                                }
                                // The target box is the full screen width by 200dp converted to
                                // pixels. centerCrop then fills that box, RGB_565 stores two bytes
                                // per pixel, and default_sm replaces the image if loading fails.
                                int h = CommonUtil.dip2px(RestaurantDetail.this, 200);
                                Picasso.with(RestaurantDetail.this).load(url).centerCrop().resize(MyApplication.mScreenWidth, h).config(Bitmap.Config.RGB_565).error(R.drawable.default_sm).into(iv);
                            }
                        }
                    }else if("-2".equals(data.code)){
                        // Code "-2" clears the stored login flag before switching to the login
                        // screen, so later checks of that flag see the user as logged out.
                        MyApplication.updataSharePrefsData("islogin", "false");
                        SwitchHelper.toLogin(RestaurantDetail.this);
                        LogPrint.iPrint(null, "Resturantdetail_response", "err");
                    }else{
                        LogPrint.iPrint(null, "Resturantdetail_response", "err");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_title_back:
                finish();
                // Called right after finish so that the closing uses the slide-out pair instead of
                // the default transition.
                overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
                break;
        }
    }

}
