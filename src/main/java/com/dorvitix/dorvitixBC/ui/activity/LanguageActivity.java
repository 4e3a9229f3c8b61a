/*
 * Provides the language setting screen with four tappable rows (cn, en, de, fr), each with a check
 * mark. doSwitch shows the chosen row's mark and writes the choice to PreferenceUtil under
 * LANGUAGE and to shared prefs under "_i18n_". A row tap then calls exit, which calls
 * startPreActivity to restart the screen named by the "from" extra, and finishes this screen 500
 * ms later. A list and save button path uses pos, temp and the inherited setLanguage instead.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.LanguageAdapter;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.event.FinishBean;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivity;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivity;
import com.dorvitix.dorvitixBC.utils.AppManager;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

import de.greenrobot.event.EventBus;

public class LanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,Runnable{
    /**
     * "shop" returns to ShopMainActivity and "shop2" returns to ShoppingActivity. Any other value,
     * including a missing extra, returns to MyActivity.
     */
    public static final String KEY_FROM = "from";
    public static final String FROM_SHOP = "shop";
    public static final String FROM_SHOP2 = "shop2";
    String from = "";
    ListView listview;
    TextView title_txt,save_tv;
    LanguageAdapter madapter;
    /**
     * pos is the last list row chosen. onItemClick only calls setLanguage when a different row is
     * picked.
     */
    public int  pos,temp;
    String relan;
    String[] languages;
    ImageView back;

    String lan;
    Handler mhandler = new Handler();
    LinearLayout cn,en,de,fr;
    ImageView cn_img,en_img,de_img,fr_img;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_language);
        listview = (ListView)findViewById(R.id.listview);
        title_txt = (TextView)findViewById(R.id.main_title_txt);
        save_tv = (TextView)findViewById(R.id.save_tv);
        cn = (LinearLayout)findViewById(R.id.cn);
        en = (LinearLayout)findViewById(R.id.en);
        de = (LinearLayout)findViewById(R.id.de);
        fr = (LinearLayout)findViewById(R.id.fr);
        cn_img = (ImageView)findViewById(R.id.check_cn_img);
        en_img = (ImageView)findViewById(R.id.check_en_img);
        de_img = (ImageView)findViewById(R.id.check_de_img);
        fr_img = (ImageView)findViewById(R.id.check_fr_img);
        back = (ImageView)findViewById(R.id.main_title_back);
    }

    @Override
    protected void initData() {
        title_txt.setText(R.string.setting_language);
        from = getIntent().getStringExtra(KEY_FROM);
        languages = getResources().getStringArray(R.array.language_set);
        madapter = new LanguageAdapter(this,languages);
        // Falls back to DefaultLanguage when nothing is stored. initViewData passes the value
        // through doSwitch, which writes it back, so opening the screen also saves it.
        lan = PreferenceUtil.getString(LANGUAGE, DefaultLanguage);
        initViewData();
        setStartGesture(true,this,1000);
    }

    private void initViewData() {
        doSwitch(lan);
    }
    /**
     * All four marks are hidden first so that at most one shows. An unrecognised value shows the
     * fr mark and stores DefaultLanguage in its place.
     */
    private void doSwitch(String p){
        cn_img.setVisibility(View.INVISIBLE);
        en_img.setVisibility(View.INVISIBLE);
        de_img.setVisibility(View.INVISIBLE);
        fr_img.setVisibility(View.INVISIBLE);
        if (CN.equals(p)) {
            cn_img.setVisibility(View.VISIBLE);
        }else if (EN.equals(p)) {
            en_img.setVisibility(View.VISIBLE);
        }else if (DE.equals(p)) {
            de_img.setVisibility(View.VISIBLE);
        }else if (FR.equals(p)) {
            fr_img.setVisibility(View.VISIBLE);
        }else {
            fr_img.setVisibility(View.VISIBLE);
            p = DefaultLanguage;
        }
        PreferenceUtil.commitString(LANGUAGE, p);
        MyApplication.updataSharePrefsData("_i18n_",p);
        if (BuildConfig.DEBUG_MODE){
            LogPrint.iPrint(null, "Lan", p);
        }
    }

    @Override
    protected void setListener() {
        listview.setOnItemClickListener(this);
        save_tv.setOnClickListener(this);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        cn.setOnClickListener(this);
        en.setOnClickListener(this);
        de.setOnClickListener(this);
        fr.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is refreshed even when the same row is tapped again.
        if (pos != position){
            pos = position;
            setLanguage(position);
        }
        madapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_title_back:
                finish();
                break;
            case R.id.save_tv:
                doSave();
                break;
            case R.id.cn:
                doSwitch(CN);
                exit();
                break;
            case R.id.en:
                doSwitch(EN);
                exit();
                break;
            case R.id.de:
                doSwitch(DE);
                exit();
                break;
            case R.id.fr:
                doSwitch(FR);
                exit();
                break;
        }
    }

    private void doSave() {
        // Both branches pass the value of pos, because temp equals pos in the else branch.
        if (pos!=temp){
            setLanguage(pos);
        }else {
            setLanguage(temp);
        }
        startPreActivity();
        showLoadingDialog(R.string.loading);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                finish();
                overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void run() {
        finish();
        overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
    }



    @Override
    public void gestureFront() {
        super.gestureFront();
            finish();
    }

    private void startPreActivity(){
        // The target screen is first closed through AppManager and then started again, so a fresh
        // instance is created. For "shop2" a FinishBean(true) is also posted on the default
        // EventBus.
        AppManager am = AppManager.getAppManager();
        if(FROM_SHOP.equals(from)){
            am.finishActivity(ShopMainActivity.class);
            Intent intent = new Intent(this,ShopMainActivity.class);
            startActivity(intent);
        }else if(FROM_SHOP2.equals(from)){
            am.finishActivity(ShoppingActivity.class);
            EventBus.getDefault().post(new FinishBean(true));
            Intent intent = new Intent(this,ShoppingActivity.class);
            startActivity(intent);
        }else{
            am.finishActivity(MyActivity.class);
            Intent intent = new Intent(this,MyActivity.class);
            // Opens MyActivity with "pos" set to 3.
            intent.putExtra("pos", 3);
            startActivity(intent);
        }
    }
    public void reSet(){
        if (pos ==temp){
            setLanguage(temp);
        }
    }
    public void exit(){
        // The previous screen is started immediately, and this one finishes after 500 ms with the
        // slide-out animation.
        startPreActivity();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
            }
        }, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back runs exit, and the key is still passed on to super.onKeyDown.
            exit();
        }

        return super.onKeyDown(keyCode, event);
    }
}
