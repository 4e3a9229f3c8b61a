/*
 * Shop settings screen that shows the current language with its flag and the business's currency
 * name, and reacts to taps on three rows. initView finds the views, and initData fills them from
 * the saved language index and the logged-in business. setListener sends every click to onClick,
 * which opens the shop detail screen, opens the language screen or logs out.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopDetailActivity;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.activity.LanguageActivity;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

public class ShopFragmentSetting extends BaseFragment implements View.OnClickListener {

    Button logout;
    LinearLayout language;
    TextView lan_txt;
    ImageView lan_img;
    LinearLayout info;
    TextView currency_tv;
    BusinessMineData businessMineData;

    PublicDataHelper publicDataHelper;


    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_fragment_setting, container, false);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initView() {
        logout = (Button) contantView.findViewById(R.id.shop_setting_logout);
        language = (LinearLayout) contantView.findViewById(R.id.shop_setting_language);
        lan_txt = (TextView) contantView.findViewById(R.id.shop_setting_lan_tv);
        lan_img = (ImageView) contantView.findViewById(R.id.shop_setting_lan_iv);
        info = (LinearLayout) contantView.findViewById(R.id.shop_setting_info);
        currency_tv = (TextView)contantView.findViewById(R.id.shop_setting_currency_tv);
    }

    @Override
    protected void initData() {
        Resources res = getResources();
        // Both lans and imgs are indexed by the same language position, so
        // BaseActivity.getLanguage must return 0 to 3 and language_set must list its names in flag
        // order. For example, position 1 shows the second name with uk2x.
        String[] lans = res.getStringArray(R.array.language_set);
        int[] imgs = new int[]{R.drawable.china2x, R.drawable.uk2x, R.drawable.germany2x, R.drawable.france2x};
        int lan_pos = BaseActivity.getLanguage();
        lan_txt.setText(lans[lan_pos]);
        lan_img.setImageResource(imgs[lan_pos]);

        businessMineData = LoginHelper.getMineBussiness(context);
        publicDataHelper = new PublicDataHelper(context);
        // Logs the raw currency id before PublicDataHelper turns it into the name shown on screen.
        LogPrint.iPrint(this,"initData()=",businessMineData.business.currency_id);
        currency_tv.setText(publicDataHelper.getCurrencyName(businessMineData.business.currency_id));
    }

    @Override
    protected void setListener() {
        logout.setOnClickListener(this);
        language.setOnClickListener(this);
        info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; these are the three views that setListener gives
        // this listener.
        switch (v.getId()) {
            case R.id.shop_setting_info:
                openShopDetailUI();
                break;

            case R.id.shop_setting_language:
                openLanguageUI();
                break;

            case R.id.shop_setting_logout:
                LoginHelper.loginOut(context);
            default:
                break;
        }
    }

    /**
     * Opens ShopDetailActivity with no extras; it is started without a request code, so no result
     * comes back to this fragment.
     */
    private void openShopDetailUI() {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        startActivity(intent);
    }

    private void openLanguageUI() {
        Intent intent = new Intent(context, LanguageActivity.class);
        // Marks the request with from=shop so LanguageActivity can tell which side opened it.
        intent.putExtra("from", "shop");
        startActivity(intent);
    }

}
