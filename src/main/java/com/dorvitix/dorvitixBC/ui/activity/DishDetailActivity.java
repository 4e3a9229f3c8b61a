/*
 * Shows one dish and lets the user edit it, or builds a new dish when the launching intent carries
 * no "id". initData picks the mode. With an id, it loads the dish through NetManager.getDishDetail
 * and turns the comma-separated ids for mouthfeel, cooking technique, ingredients and dish group
 * into names, using cached public data and a fetched group list. Without an id, each value chosen
 * in a child activity is written into dishModParams until addDish posts it. A photo change on an
 * existing dish goes through the static UpData helper, whose success message to mHandler reloads
 * the detail and sets requestFlush, so leaving the screen reports result code 2 to the caller.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroup;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Gson_DishDetail;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_PullData;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.cache.CacheKey;
import com.dorvitix.dorvitixBC.javabean.params.menu.Cooktechnique;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishDelParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishDetailParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishGroup;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.javabean.params.menu.Ingredient;
import com.dorvitix.dorvitixBC.javabean.params.menu.Mouthfeel;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.ACache;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DishDetailActivity extends BaseActivity implements View.OnClickListener, PhotoUploadPopWindow.OnPhotoStateChangeListener {
    SimpleDraweeView dish_pic_img;
    TextView dish_name_txt;
    TextView dish_mouthfeel_txt;
    TextView dish_ingred_txt;
    TextView dish_cooktenique_txt;
    TextView dish_price_txt;
    TextView dish_group_txt;
    TextView title;
    TextView dish_carte_txt;
    LinearLayout content;
    ImageView back;
    LinearLayout dish_mouthfeel;
    LinearLayout dish_ingred;
    LinearLayout dish_cooktenique;
    LinearLayout dish_group;
    Button add;
    LinearLayout dish_carte;
    LinearLayout dish_carte_ll;
    LinearLayout dish_del;
    LinearLayout dish_price;
    LinearLayout dish_pic;
    LinearLayout dish_name;
    LinearLayout root;
    /**
     * Collects the values picked in add mode and is the request body for addDish. It is created in
     * initData, and onActivityResult creates it again if it is still null.
     */
    DishModParams dishModParams;
    /**
     * Lookup lists (mouthfeel, cooktechnique, ingredient) used to turn id strings into display
     * names; loaded once in initData from PublicDataHelper.
     */
    GsonDishPublicData dishPublicData;
    /**
     * ISO code from the loaded detail, which setPrice appends right after the price; it stays
     * empty until a detail is loaded, so prices shown in add mode carry no currency.
     */
    public String currency = "";
    /**
     * This and the next two fields hold the raw comma-separated id strings last shown on screen,
     * and each is handed to its picker as the "ids" extra; each is updated only when a non-empty
     * string reaches its setter.
     */
    public String integred_ids = "";
    public String cooktenique_ids = "";
    public String mouthfeel_ids = "";
    /**
     * Dish id from the intent; empty or null means a new dish is being added.
     */
    public String id;
    public String carte_id;
    public String carte_name;
    public String uuid;
    /**
     * Dish groups fetched by setDishgroup and reused for later lookups while the list is
     * non-empty.
     */
    List<Gson_DishGroup> list;
    Gson_DishDetail gson_dishDetail;
    Gson_DishGroup dishGroup;
    DishDetailParams infoParams;
    ShowMsgDialog showDelHint;
    PhotoUploadPopWindow uploadPopWindow;
    public String disgroup_id;
    /**
     * Holds -1 until initData runs, then ADD for a new dish or DEL for an existing one; DEL shows
     * the delete row and makes photo uploads post at once instead of waiting in dishModParams.
     */
    int state = -1;
    final int ADD = 1;
    final int DEL = 2;
    DishGroup dishGroupParams;
    DishDelParams delParams;
    Gson_PullData pullData;
    /**
     * Set when mHandler reloads after a successful update; the back arrow and the back key then
     * return result code 2 so the caller can refresh.
     */
    boolean requestFlush = false;

    /**
     * Posts a partial dish update and notifies the activity whose handler is registered. The
     * handler is static, so only one handler is held at a time, and the activity clears it in
     * onDestroy.
     */
    public static class UpData {
        private static Handler handler;

        public static void setHandler(Handler handler) {
            UpData.handler = handler;
        }

        /**
         * A null params returns without any callback. An empty params.id means there is no stored
         * dish to update, so the callback reports success at once and nothing is posted. Otherwise
         * a loading dialog is shown when context is a BaseActivity, and every outcome dismisses it
         * before calling back.
         */
        public static void updataDish(final Context context, final DishModParams params, final Callback callback) {
            if ((null == params))
                return;
            if (CommonUtil.isEmpty(params.id)) {
                if (null != callback) {
                    callback.onSuccess();
                }
                return;
            }
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showLoadingDialog();
            }
            NetManager.postDishMod(params, new NetClientHandler(context) {
                @Override
                public void onSuccess(String response) {
                    if (null != context && context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    if (null != callback) {
                        callback.onSuccess();
                    }
                    // the handler is cleared when the activity is destroyed
                    if (null != handler) {
                        // Message 1 is what DishDetailActivity's mHandler treats as "reload the
                        // detail and mark requestFlush"; failures never send it.
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onNetFaile(int netCode) {
                    // Keeps the base handler's failure behaviour, then dismisses the dialog and
                    // reports onFail; onStateFaile below does the same for a failed server state.
                    super.onNetFaile(netCode);
                    if (null != context && context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    if (null != callback) {
                        callback.onFail();
                    }
                }

                @Override
                public void onStateFaile(String code, String message) {
                    super.onStateFaile(code, message);
                    if (null != context && context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    if (null != callback) {
                        callback.onFail();
                    }
                }
            });

        }

        /**
         * Outcome of updataDish; onSuccess also fires, with no request made, when the params carry
         * no id.
         */
        public interface Callback {
            void onSuccess();

            void onFail();
        }
    }


    @Override
    protected void initView() {
        // Each row label below takes its text from resources with a colon appended here, not in
        // the layout.
        setContentView(R.layout.activity_dishdetail);
        final Resources res = getResources();
        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        dish_cooktenique = (LinearLayout) findViewById(R.id.dish_cooktenique);
        dish_cooktenique_txt = (TextView) findViewById(R.id.dish_cooktenique_txt);
        TextView cook_h = (TextView) findViewById(R.id.cooktechnique_h);
        cook_h.setText(res.getString(R.string.dish_cookTechnique) + ":");
        dish_del = (LinearLayout) findViewById(R.id.dish_del);
        dish_group = (LinearLayout) findViewById(R.id.dish_group);
        dish_group_txt = (TextView) findViewById(R.id.dish_group_txt);
        TextView dish_group_h = (TextView) findViewById(R.id.dishgroup_h);
        dish_group_h.setText(res.getString(R.string.dish_dishgroup) + ":");
        dish_ingred = (LinearLayout) findViewById(R.id.dish_ingred);
        dish_ingred_txt = (TextView) findViewById(R.id.dish_ingred_txt);
        TextView ingred_h = (TextView) findViewById(R.id.ingred_h);
        ingred_h.setText(res.getString(R.string.dish_ingredients) + ":");
        dish_mouthfeel = (LinearLayout) findViewById(R.id.dish_mouthfeel);
        dish_mouthfeel_txt = (TextView) findViewById(R.id.dish_mouthfeel_txt);
        TextView mouthfeel_h = (TextView) findViewById(R.id.mouthfeel_h);
        mouthfeel_h.setText(res.getString(R.string.dish_mouthfeel) + ":");
        dish_name = (LinearLayout) findViewById(R.id.dish_name);
        dish_name_txt = (TextView) findViewById(R.id.dish_name_txt);
        TextView name_h = (TextView) findViewById(R.id.name_h);
        name_h.setText(res.getString(R.string.dish_name) + ":");
        dish_pic = (LinearLayout) findViewById(R.id.dish_pic);
        dish_pic_img = (SimpleDraweeView) findViewById(R.id.dish_pic_img);
        dish_price = (LinearLayout) findViewById(R.id.dish_price);
        dish_price_txt = (TextView) findViewById(R.id.dish_price_txt);
        TextView price_h = (TextView) findViewById(R.id.price_h);
        price_h.setText(res.getString(R.string.dish_price) + ":");
        add = (Button) findViewById(R.id.dish_add_btn);
        content = (LinearLayout) findViewById(R.id.content);
        root = (LinearLayout) findViewById(R.id.root);


        dish_carte = (LinearLayout) findViewById(R.id.dish_carte);
        TextView carte_h = (TextView) findViewById(R.id.dish_carte_h);
        carte_h.setText(getString(R.string.restaurant_menu) + ":");
        dish_carte_txt = (TextView) findViewById(R.id.dish_carte_txt);
        // Uses the same view id as dish_carte, so both fields refer to one layout.
        dish_carte_ll = (LinearLayout) findViewById(R.id.dish_carte);


        // Anchored at root; photo results reach it because onActivityResult forwards every result,
        // and it reports back through the listener set in setListener.
        uploadPopWindow = new PhotoUploadPopWindow(this, root);
    }

    @Override
    protected void initData() {
        title.setText(R.string.dish_detail);
        dishGroupParams = new DishGroup();
        dishGroupParams.business_uuid = MyApplication.getUuid();
        // Request parameters for the dish-group list that setDishgroup fetches.
        dishGroupParams.is_type = "1";
        Intent intent = this.getIntent();
        id = intent.getStringExtra("id");
        uuid = MyApplication.getUuid();
        carte_id = intent.getStringExtra("carte_id");
        carte_name = intent.getStringExtra("carte_name");
        // In edit mode the carte row is hidden below, so this text is visible only in add mode.
        dish_carte_txt.setText(carte_name);

        // An empty id selects add mode, which shows the add button and carte row; any id selects
        // edit mode, which shows the delete row and hides the carte row.
        if (CommonUtil.isEmpty(id)) {
            state = ADD;
            add.setVisibility(View.VISIBLE);
            dish_carte.setVisibility(View.VISIBLE);

        } else {
            state = DEL;
            dish_carte.setVisibility(View.GONE);
            dish_del.setVisibility(View.VISIBLE);
        }
        infoParams = new DishDetailParams();
        infoParams.id = id;
        infoParams.business_uuid = uuid;
        PublicDataHelper publicDataHelper = new PublicDataHelper(this);
        dishPublicData = publicDataHelper.getDishPublicData();
        pullData = publicDataHelper.getPublicData();
        // Seeds the add-mode request with the carte passed in the intent; kept if an earlier pass
        // already created it.
        if (dishModParams == null) {
            dishModParams = new DishModParams();
            dishModParams.carte_id = carte_id;
            dishModParams.dishgroup_id = disgroup_id;
        }
        // Registered before the first load so a successful UpData post reaches this screen.
        UpData.setHandler(mHandler);
        loadNetData();

    }

    /**
     * Fetches and shows the detail only when an id exists; in add mode it only logs. The content
     * panel stays hidden from the request until the success callback, and onFinish dismisses the
     * dialog in every outcome.
     */
    private void loadNetData() {
        if (!CommonUtil.isEmpty(infoParams) && !CommonUtil.isEmpty(infoParams.id)) {
            content.setVisibility(View.GONE);
            showLoadingDialog();
            NetManager.getDishDetail(infoParams, new NetClientHandler(this) {
                @Override
                public void onSuccess(String response) {
                    content.setVisibility(View.VISIBLE);
                    // disgroup_id and currency are stored before setDishgroup and setPrice run,
                    // since setPrice appends the currency field.
                    gson_dishDetail = MyApplication.gson.fromJson(response, Gson_DishDetail.class);


                    // The image is loaded only when a cover exists, with default_sm as both
                    // placeholder and error image.
                    if (!CommonUtil.isEmpty(gson_dishDetail.cover)) {
                        Picasso.with(DishDetailActivity.this.context).load(CoverHelper.getCoverString_120(gson_dishDetail.cover)).error(R.drawable.default_sm).placeholder(R.drawable.default_sm).into(dish_pic_img);
                    }
                    disgroup_id = gson_dishDetail.dishgroup_id;
                    dish_name_txt.setText(gson_dishDetail.name);
                    currency = gson_dishDetail.currency.iso_code;
                    // May start a second request when the group list is not loaded yet, which
                    // hides the content again until that request finishes.
                    setDishgroup(gson_dishDetail.dishgroup_id);
                    setIngredient(gson_dishDetail.ingredient_ids);
                    setCooktenique(gson_dishDetail.cooktechnique_ids);
                    setMouthFeel(gson_dishDetail.mouthfeel_ids);
                    setPrice(gson_dishDetail.price.price, gson_dishDetail.price.num, gson_dishDetail.price.portionunit_name);
                    dismissLoadingDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        } else {
            LogPrint.iPrint(null, "dishdetailactivity", "no detail mode");
        }
    }

    private void setPrice(String price, String num, String portionunit_name) {

        // This is a string comparison, not a numeric one: "1" and "0.5" sort at or below "1" and
        // are cleared, while "2" and "10" sort above it and are kept.
        if (CommonUtil.isEmpty(num) || "1".compareTo(num) >= 0) {
            num = "";
        }
        // Example: price "12", currency "EUR", num "2" and unit "bowl" give "12EUR /2bowl"; with
        // num "1" the result is "12EUR /bowl".
        dish_price_txt.setText(price + currency + " /" + num + portionunit_name);
    }

    /**
     * Maps each comma-separated id to the first mouthfeel with an equal string id and joins the
     * names with commas; ids with no match are skipped. An empty or null argument leaves both the
     * text and mouthfeel_ids unchanged.
     */
    private void setMouthFeel(String mouthfeel_ids) {
        if (!CommonUtil.isEmpty(mouthfeel_ids)) {
            String[] m = mouthfeel_ids.split(",");
            StringBuilder sb = new StringBuilder();
            int le = dishPublicData.mouthfeel.size();
            for (int i = 0; i < m.length; i++) {
                String id = m[i];
                for (int j = 0; j < le; j++) {
                    Mouthfeel mouthfeel = dishPublicData.mouthfeel.get(j);
                    if (mouthfeel.id.equals(id)) {
                        sb.append(mouthfeel.name).append(",");
                        break;
                    }
                }
            }
            int l = sb.length();
            if (l > 0) {
                // Drops the comma after the last name; sb stays empty when no id matched, leaving
                // an empty label.
                sb.deleteCharAt(l - 1);
            }
            // Keeps the raw ids, not the names, for the picker that openMouthfeelUI starts.
            this.mouthfeel_ids = mouthfeel_ids;
            dish_mouthfeel_txt.setText(sb.toString());
        }
    }

    /**
     * Same mapping as setMouthFeel, over the cooking-technique list; the raw ids feed
     * cooktenique_ids for openCookteniqueUI.
     */
    private void setCooktenique(String cooktechnique_ids) {
        if (!CommonUtil.isEmpty(cooktechnique_ids)) {
            String[] m = cooktechnique_ids.split(",");
            StringBuilder sb = new StringBuilder();
            int le = dishPublicData.cooktechnique.size();
            for (int i = 0; i < m.length; i++) {
                String id = m[i];
                for (int j = 0; j < le; j++) {
                    Cooktechnique cooktechnique = dishPublicData.cooktechnique.get(j);
                    if (cooktechnique.id.equals(id)) {
                        sb.append(cooktechnique.name).append(",");
                        break;
                    }
                }
            }
            int l = sb.length();
            if (l > 0) {
                sb.deleteCharAt(l - 1);
            }
            this.cooktenique_ids = cooktechnique_ids;
            dish_cooktenique_txt.setText(sb.toString());
        }
    }

    /**
     * Ingredient ids are numeric and the list is two levels deep. Each id is tested against a
     * top-level entry, then against that entry's nested list, before moving to the next top-level
     * entry. Every token goes through Long.parseLong, so a non-numeric token throws
     * NumberFormatException.
     */
    private void setIngredient(String ingredient_ids) {
        if (!CommonUtil.isEmpty(ingredient_ids)) {
            String[] m = ingredient_ids.split(",");
            StringBuilder sb = new StringBuilder();
            int len = dishPublicData.ingredient.size();
            for (int i = 0; i < m.length; i++) {
                String id = m[i];
                for (int j = 0; j < len; j++) {
                    final Ingredient ingredient = dishPublicData.ingredient.get(j);
                    // Set on a nested match so the search over top-level entries stops too; a
                    // top-level match breaks out directly.
                    boolean ok = false;
                    if (ingredient.id == Long.parseLong(id)) {
                        sb.append(ingredient.name).append(",");
                        break;
                    } else {
                        int l = ingredient.ingredient.size();
                        for (int k = 0; k < l; k++) {
                            final Ingredient ing = ingredient.ingredient.get(k);
                            if (ing.id == Long.parseLong(id)) {
                                sb.append(ing.name).append(",");
                                ok = true;
                                break;
                            }
                        }
                        if (ok) {
                            break;
                        }
                    }
                }
            }
            int l = sb.length();
            if (l > 0) {
                sb.deleteCharAt(l - 1);
            }
            this.integred_ids = ingredient_ids;
            dish_ingred_txt.setText(sb.toString());
        }
    }

    /**
     * With no cached group list, it fetches the list first and sets the label in the callback;
     * otherwise it sets the label right away. disgroup_id is updated and dishGroup cleared before
     * an asynchronous fetch returns, so the callback's setDishgroupTxt can set dishGroup again
     * afterwards.
     */
    private void setDishgroup(final String dishgroup_id) {
        if (CommonUtil.isEmpty(list)) {
            showLoadingDialog();
            content.setVisibility(View.GONE);
            NetManager.getGroup(dishGroupParams, new NetClientHandler(context) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // The TypeToken lets Gson build a List of Gson_DishGroup from the JSON array.
                    list = MyApplication.gson.fromJson(response, new TypeToken<List<Gson_DishGroup>>() {
                    }.getType());
                    if (!CommonUtil.isEmpty(list)) {
                        setDishgroupTxt(dishgroup_id);
                    }
                    dismissLoadingDialog();
                    content.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    // Restores the dialog and the content panel whatever the response was,
                    // including when the list fetch fails.
                    dismissLoadingDialog();
                    content.setVisibility(View.VISIBLE);
                }
            });


        } else {
            setDishgroupTxt(dishgroup_id);
        }
        disgroup_id = dishgroup_id;
        dishGroup = null;
    }

    /**
     * Compares the id with each entry as a string ("" + id) and stops at the first match.
     * dishGroup is left at the last entry examined, so with no match it holds the final element
     * and the label keeps its previous text.
     */
    private void setDishgroupTxt(String dishgroup_id) {
        if (!CommonUtil.isEmpty(list) && !CommonUtil.isEmpty(dishgroup_id)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                dishGroup = list.get(i);
                if (dishgroup_id.equals("" + dishGroup.id)) {
                    dish_group_txt.setText(dishGroup.name);
                    break;
                }
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        dish_price.setOnClickListener(this);
        dish_pic.setOnClickListener(this);
        dish_del.setOnClickListener(this);
        dish_mouthfeel.setOnClickListener(this);
        dish_name.setOnClickListener(this);
        dish_ingred.setOnClickListener(this);
        dish_cooktenique.setOnClickListener(this);
        dish_group.setOnClickListener(this);
        dish_carte.setOnClickListener(this);
        add.setOnClickListener(this);

        // Photo events come back through onPhotoCut and onPhotoUploadComplete.
        uploadPopWindow.setOnPhotoStateChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                // Mirrors onBackPressed so both ways out report result code 2 after an update.
                if (requestFlush) {
                    setResult(2);
                }
                finish();
                break;
            case R.id.dish_pic:
                openPicUI();
                break;
            case R.id.dish_name:
                openModNameUI();
                break;
            case R.id.dish_carte:
                openCarteUI();
                break;
            case R.id.dish_group:
                openModGroupUI();
                break;
            case R.id.dish_ingred:
                openIntegredUI();
                break;
            case R.id.dish_cooktenique:
                openCookteniqueUI();
                break;
            case R.id.dish_mouthfeel:
                openMouthfeelUI();
                break;
            case R.id.dish_price:
                openModPrice();
                break;
            case R.id.dish_del:
                // The confirmation dialog is built once and reused; confirming calls dishDel and
                // closes the dialog.
                if (null == showDelHint) {
                    showDelHint = new ShowMsgDialog(this);
                    showDelHint.setMsg(getString(R.string.public_delete) + "?").setOnOkListener(new ShowMsgDialog.OnOkListener() {
                        @Override
                        public void ok(final View view, ShowMsgDialog dialog) {
                            dishDel();
                            dialog.dismiss();
                        }
                    });
                }
                showDelHint.show();
                break;
            case R.id.dish_add_btn:
                addDish();
                break;

        }
    }

    private void openCarteUI() {
        Intent intent = new Intent(this, CarteListActivity.class);
        // Passes the current carte id; the chosen carte comes back under request code 16.
        intent.putExtra("id", carte_id);
        startActivityForResult(intent, 16);
    }

    private void openPicUI() {
        uploadPopWindow.openUI();
    }

    @Override
    public void onBackPressed() {
        if (requestFlush) {
            setResult(2);
        }
        super.onBackPressed();
    }


    private void openMouthfeelUI() {
        Intent intent = new Intent(this, MouthFeelActivity.class);
        // Sends the current raw ids and the dish id; the picker's result comes back under request
        // code 14.
        intent.putExtra("ids", mouthfeel_ids);
        intent.putExtra("id", id);
        startActivityForResult(intent, 14);
    }

    private void openCookteniqueUI() {
        Intent intent = new Intent(this, CookteniqueActivity.class);
        intent.putExtra("ids", cooktenique_ids);
        intent.putExtra("id", id);
        startActivityForResult(intent, 13);
    }

    private void openIntegredUI() {
        Intent intent = new Intent(this, IntegredActivity.class);
        intent.putExtra("ids", integred_ids);
        intent.putExtra("id", id);
        startActivityForResult(intent, 12);
    }


    /**
     * delParams is built once with the dish id. On success the screen returns result code 2 and
     * closes, and onFinish dismisses the dialog on any outcome.
     */
    private void dishDel() {
        if (null == delParams) {
            delParams = new DishDelParams();
            delParams.id = id;
        }
        showLoadingDialog();
        NetManager.postDishDel(delParams, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                setResult(2);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void openModPrice() {
        Intent intent = new Intent(this, ModPriceActivity.class);
        intent.putExtra("id", id);
        // Add mode sends only the id extra; edit mode also passes price, count, unit name and unit
        // id from the loaded gson_dishDetail.
        switch (state) {
            case ADD:
                break;
            case DEL:
                intent.putExtra("price", gson_dishDetail.price.price);
                intent.putExtra("num", gson_dishDetail.price.num);
                intent.putExtra("unit", gson_dishDetail.price.portionunit_name);
                intent.putExtra("unitid", gson_dishDetail.price.portionunit_id);
                break;
        }
        startActivityForResult(intent, 15);
    }

    private void addDish() {
        // Checks run in the order name, price, dish group, so only the first missing field is
        // reported; ingredients, technique, mouthfeel and cover may stay empty.
        if (dishModParams == null || CommonUtil.isEmpty(dishModParams.name)) {
            ToastUtils.show(this, R.string.dish_new_nameRequired);
        } else if (CommonUtil.isEmpty(dishModParams.price)) {
            ToastUtils.show(this, R.string.dish_new_priceRequired);
        } else if (CommonUtil.isEmpty(dishModParams.dishgroup_id)) {
            ToastUtils.show(this, R.string.dish_new_dishgroupRequired);
        } else {
            showLoadingDialog();
            NetManager.postDishMod(dishModParams, new NetClientHandler(this) {
                @Override
                public void onSuccess(String response) {
                    // On success the chosen group id is cached under KEY_ADD_CLASSIFY, and result
                    // code 2 tells the caller to refresh before this screen closes.
                    final ACache aCache = ACache.get(CacheKey.getCachePath(DishDetailActivity.this.context));
                    aCache.put(CacheKey.getCacheName(CacheKey.KEY_ADD_CLASSIFY), dishModParams.dishgroup_id);
                    setResult(2);
                    finish();
                    dismissLoadingDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        }
    }

    //菜品分类
    private void openModGroupUI() {
        Intent intent = new Intent(this, DishGroupActivity.class);
        intent.putExtra("id", id);
        // Sent as -1 when no group id is known; a non-numeric id makes Integer.parseInt throw.
        int disgroup_id = -1;
        if (!CommonUtil.isEmpty(this.disgroup_id)) {
            disgroup_id = Integer.parseInt(this.disgroup_id);
        }
        intent.putExtra("disgroup_id", disgroup_id);

        startActivityForResult(intent, 11);
    }


    private void openModNameUI() {
        Intent intent = new Intent(this, ModeStringActivity.class);
        // Passes the shown name as a CharSequence plus a title from resources; the edited text
        // returns under request code 10.
        intent.putExtra("string", dish_name_txt.getText());
        intent.putExtra("id", id);
        intent.putExtra("title", this.getResources().getString(R.string.dish_name));
        startActivityForResult(intent, 10);
    }

    /**
     * Applies only results with code 2 and data, and only in add mode. Request codes: 10 name, 11
     * group, 12 ingredients, 13 cooking technique, 14 mouthfeel, 15 price, 16 carte.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String d;
        if (2 == resultCode && null != data) {
            if (state == ADD) {
                // Read for every request code but used only by case 10.
                d = data.getStringExtra("string");
                if (dishModParams == null) {
                    dishModParams = new DishModParams();
                    dishModParams.carte_id = carte_id;
                    dish_carte_txt.setText(carte_name);
                }

                switch (requestCode) {
                    case 10:
                        dish_name_txt.setText(d);
                        dishModParams.name = d;
                        break;
                    case 11:
                        dishModParams.dishgroup_id = data.getStringExtra("id");
                        setDishgroup(dishModParams.dishgroup_id);
                        break;
                    case 12:
                        dishModParams.ingredient = data.getStringExtra("id");
                        setIngredient(dishModParams.ingredient);
                        break;
                    case 13:
                        dishModParams.cooktechnique = data.getStringExtra("id");
                        setCooktenique(dishModParams.cooktechnique);
                        break;
                    case 14:
                        dishModParams.mouthfeel = data.getStringExtra("id");
                        setMouthFeel(dishModParams.mouthfeel);
                        break;
                    case 15:
                        // The price editor returns a unit id, stored as price_unit, while the
                        // label needs a name, which getUnitName looks up.
                        dishModParams.price_num = data.getStringExtra("num");
                        dishModParams.price_unit = data.getStringExtra("unit");
                        dishModParams.price = data.getStringExtra("price");

                        setPrice(dishModParams.price, dishModParams.price_num, getUnitName(dishModParams.price_unit));

                        break;
                    case 16:
                        // Updates both the shown carte and the request's carte_id, so addDish
                        // posts the new one.
                        carte_id = data.getStringExtra("carte_id");
                        carte_name = data.getStringExtra("carte_name");
                        dish_carte_txt.setText(carte_name);
                        LogPrint.iPrint(this, "onActivityForResult", "carte_id=" + carte_id + "|name=" + carte_name);
                        dishModParams.carte_id = carte_id;
                        break;

                }
            }
        }
        // Runs for every result, in any mode and with any code, so the photo window can act on its
        // own results.
        uploadPopWindow.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 修改图片
     *
     * @param covers 图片地址，多张用,分隔
     */
    private void modPic(List<String> covers) {
        // Joins the covers with commas into a new DishModParams that carries only the id and
        // cover; for example ["a","b"] becomes "a,b". The callbacks are empty because a successful
        // post already makes mHandler reload the detail.
        if (CommonUtil.isEmpty(covers)) {
            return;
        }
        DishModParams modParams = new DishModParams();
        modParams.id = id;
        StringBuilder sb = new StringBuilder();
        int size = covers.size();
        for (int i = 0; i < size; i++) {
            sb.append(covers.get(i)).append(",");
        }
        int len = sb.length();
        if (len > 0) {
            sb.deleteCharAt(len - 1);
        }
        modParams.cover = sb.toString();
        UpData.updataDish(this, modParams, new UpData.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Turns a portion-unit id into a name. Id "1" maps to the dish_price_unit string, and other
     * ids are searched in pullData.portionunit. An empty or unmatched id is logged and yields "".
     */
    private String getUnitName(String price_unit) {
        if (CommonUtil.isEmpty(price_unit)) {
            LogPrint.iPrint(null, "dishDetailActivit", "getUnitName:params err");
            return "";
        }
        if (price_unit.compareTo("1") == 0) {
            return getString(R.string.dish_price_unit);
        }
        int len = pullData.portionunit.size();
        for (int i = 0; i < len; i++) {
            Gson_PullData.Portionunit portionunit = pullData.portionunit.get(i);
            if (portionunit.id.compareTo(price_unit) == 0) {
                return portionunit.name;
            }
        }
        LogPrint.iPrint(null, "dishDetailActivit", "getUnitName:err  no find from publicdata");
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's handler so a later UpData success cannot call loadNetData on a
        // destroyed activity.
        UpData.setHandler(null);
    }

    /**
     * Message 1 from UpData reloads the detail and sets requestFlush, so leaving the screen
     * reports result code 2.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    loadNetData();
                    requestFlush = true;
                    break;
            }
        }
    };
    public final int REQUEST_UPDATA = 10;

    @Override
    public void onPhotoCut(Bitmap bitmap) {

    }

    /**
     * An existing dish posts the new cover at once through modPic. A new dish only shows the
     * bitmap and keeps the cover in dishModParams for addDish.
     */
    @Override
    public void onPhotoUploadComplete(Bitmap photo, String cover) {
        List<String> covers = new ArrayList<String>();
        covers.add(cover);
        if (state == DEL) {
            modPic(covers);
        } else {
            dish_pic_img.setImageBitmap(photo);
            dishModParams.cover = cover;
        }
    }

    private final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private final int PHOTO_REQUEST_CUT = 3;
}
