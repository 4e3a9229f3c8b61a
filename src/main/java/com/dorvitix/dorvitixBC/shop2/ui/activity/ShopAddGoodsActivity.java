/*
 * Form for creating or editing one goods item. initData empties the shared ImageList and refills
 * it from the passed item, fills the views, then starts independent requests for groups, brands
 * and tags whose replies only fill lists and labels. Values picked in the sub-screens come back
 * through onActivityResult into the price, gId and bdId fields, and the photos are reread from
 * ImageList when GoodsPicShowList closes. save checks those fields and sends add or mod depending
 * on whether an item was passed; DoneHandler closes the screen on success for save and delete
 * alike.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsAddParams;
import com.dorvitix.dorvitixBC.shop.javabean.IdParams;
import com.dorvitix.dorvitixBC.shop.javabean.ModGoodsParams;
import com.dorvitix.dorvitixBC.shop.javabean.UuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.Goods;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop.javabean.gson.ShopDetailData;
import com.dorvitix.dorvitixBC.shop.ui.activity.ListActivity;
import com.dorvitix.dorvitixBC.shop2.helper.DataLoadManager;
import com.dorvitix.dorvitixBC.shop2.helper.GoodsInfoManager;
import com.dorvitix.dorvitixBC.shop2.helper.ImageList;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.ui.activity.ModPriceActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a goods item, or edits the one passed as "goodsInfo": photos (the shared ImageList, edited
 * in GoodsPicShowList; the first is the cover), name, price with quantity and unit
 * (ModPriceActivity), group and brand (ListActivity), description; the shop's goods tags are
 * shown. The toolbar button saves through /goods/add or /goods/mod, delete uses /goods/del.
 */
public class ShopAddGoodsActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Request codes told apart in onActivityResult; REQ_PIC is handled whatever the result code,
     * the others only with result code 2 and data.
     */
    public static final int REQ_PIC = 2;
    public static final int REQ_PRICE = 10;
    public static final int REQ_GROUP = 12;
    public static final int REQ_BRAND = 13;

    /**
     * The logged-in shop, read once in initData; its uuid goes with every request and its currency
     * id names the price currency.
     */
    private BusinessMineData.Business business;
    /**
     * Null for a new item; otherwise save sends a modification carrying its id, and delete works.
     */
    private Goods goods;
    private EditText edit_name, edit_description;
    private TextView txt_price, txt_group, txt_brand, txt_tags;
    private LinearLayout ll_content;
    private String currencyName = "";
    /**
     * Price parts as ModPriceActivity returns them: priceUnit is the unit id sent to the server,
     * unitName only its label.
     */
    private String price = "", priceNum = "", priceUnit = "", unitName = "";
    /**
     * Chosen group and brand ids; save requires gId, while bdId may stay empty.
     */
    private String gId = "", bdId = "";
    /**
     * Rebuilt from ImageList by loadPicContent, so they follow the thumbnails only after that
     * method has run.
     */
    private String cover = "", images = "";
    /**
     * Filled by the group and brand replies; openList does nothing while its list is empty.
     */
    private List<GoodsGroupListData> groups = new ArrayList<>();
    private List<GoodsGroupListData> brands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_shop_add_goods);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        // img_right is the toolbar's save button; its click reaches the img_finish case of
        // onClick.
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);
        // The views must be found before initData writes into them.
        initView();
        initData();
    }

    private void initView() {
        edit_name = (EditText) findViewById(R.id.shop_addshop_name);
        edit_description = (EditText) findViewById(R.id.description);
        txt_price = (TextView) findViewById(R.id.shop_addshop_price_tv);
        txt_group = (TextView) findViewById(R.id.shop_addshop_classify_tv);
        txt_brand = (TextView) findViewById(R.id.shop_addshop_brand_tv);
        txt_tags = (TextView) findViewById(R.id.txt_goodsTags);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        findViewById(R.id.rl_goodsPic).setOnClickListener(this);
        findViewById(R.id.shop_addshop_price_ll).setOnClickListener(this);
        findViewById(R.id.shop_addshop_classify_ll).setOnClickListener(this);
        findViewById(R.id.shop_addshop_brand_ll).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    private void initData() {
        business = LoginHelper.getMineBussiness(this).business;
        currencyName = new PublicDataHelper(this).getCurrencyName(business.currency_id);
        if (getIntent().getExtras() != null) {
            goods = (Goods) getIntent().getExtras().getSerializable("goodsInfo");
        }
        // The photos of this item only: whatever an earlier editor left in the shared list goes.
        ImageList.getInstance().getList().clear();
        if (goods == null) {
            txt_title.setText(getString(R.string.shop_addshop));
        } else {
            txt_title.setText(getString(R.string.public_edit));
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            edit_name.setText(goods.name);
            edit_description.setText(goods.description);
            // Without a price object the four price fields stay empty, and save refuses until a
            // price is chosen.
            if (goods.price != null) {
                price = goods.price.price;
                priceNum = goods.price.num;
                priceUnit = goods.price.portionunit_id;
                unitName = goods.price.portionunit_name;
            }
            gId = goods.g_id;
            bdId = goods.bd_id;
            // images is the comma list of photo uuids; an item with only a cover shows that.
            String pics = CommonUtil.isEmpty(goods.images) ? goods.cover : goods.images;
            if (!CommonUtil.isEmpty(pics)) {
                // For example "a1, b2,,c3" yields a1, b2 and c3: each part is trimmed and empty
                // parts are skipped.
                for (String uuid : pics.split(",")) {
                    if (!CommonUtil.isEmpty(uuid.trim())) {
                        Image image = new Image();
                        image.setUuid(uuid.trim());
                        ImageList.getInstance().addImage(image);
                    }
                }
            }
        }
        // Runs after the fields are set; for a new item it blanks the price label and leaves cover
        // and images empty.
        showPrice();
        loadPicContent();
        // The three requests are independent; each reply touches only its own list or label, so
        // the order they arrive in does not matter.
        loadGroups();
        loadBrands();
        loadTags();
    }

    /**
     * Goods groups (GET /goodsgroup/list), kept by GoodsInfoManager for the name lookup. A new item
     * starts in the first group.
     */
    private void loadGroups() {
        BusinessUuidParams params = new BusinessUuidParams();
        params.business_uuid = business.uuid;
        NetManager.getGoodsGroupList(this, params, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Saved into GoodsInfoManager before getCategoryName is asked for gId's name
                // below.
                GoodsInfoManager.getInstance().saveCategoryInfo(response);
                GsonGoods gsonGoods = MyApplication.gson.fromJson(response, GsonGoods.class);
                groups.clear();
                if (gsonGoods != null && gsonGoods.list != null) {
                    groups.addAll(gsonGoods.list);
                }
                // Only a new item with no group yet gets a default: groups [A, B] set gId to A's
                // id, while an edited item keeps its g_id.
                if (goods == null && CommonUtil.isEmpty(gId) && groups.size() > 0) {
                    gId = groups.get(0).id;
                }
                txt_group.setText(GoodsInfoManager.getInstance().getCategoryName(gId));
            }
        });
    }

    /**
     * The shop's brands (GET /brand/list, same shape as the groups), kept by GoodsInfoManager.
     */
    private void loadBrands() {
        BusinessUuidParams params = new BusinessUuidParams();
        params.business_uuid = business.uuid;
        NetManager.getBrandList(this, params, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GoodsInfoManager.getInstance().saveBrandInfo(response);
                GsonGoods gsonGoods = MyApplication.gson.fromJson(response, GsonGoods.class);
                brands.clear();
                if (gsonGoods != null && gsonGoods.list != null) {
                    brands.addAll(gsonGoods.list);
                }
                // Unlike the group, no default brand is chosen, so bdId may stay empty.
                txt_brand.setText(GoodsInfoManager.getInstance().getBrandName(bdId));
            }
        });
    }

    /**
     * The shop's goods tags (ids from GET /shop/detail), named from the shop public data.
     */
    private void loadTags() {
        DataLoadManager.getInstance().updataPublicData();
        UuidParams params = new UuidParams();
        params.business_uuid = business.uuid;
        NetManager.getShopDetail(this, params, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ShopDetailData detailData = ShopDetailData.parseData(response);
                // When the detail has no shop or no tags, the tag label keeps what the layout
                // shows.
                if (detailData != null && detailData.shop != null && detailData.shop.goods_tags != null) {
                    txt_tags.setText(DataLoadManager.getInstance().getGoodsTags(detailData.shop.goods_tags));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_goodsPic:
                // No extras: GoodsPicShowList works on the shared ImageList itself, and the
                // thumbnails are rebuilt when it returns.
                SwitchHelper.toActivityForResult(this, GoodsPicShowList.class, null, REQ_PIC);
                break;
            case R.id.shop_addshop_price_ll:
                Intent priceUI = new Intent(this, ModPriceActivity.class);
                // Hands over the current price parts so the price screen starts from them; all are
                // empty strings for a new item.
                priceUI.putExtra(ModPriceActivity.KEY_STATE, ModPriceActivity.STATE_NORMAL);
                priceUI.putExtra(ModPriceActivity.KEY_RES_PRICE, price);
                priceUI.putExtra(ModPriceActivity.KEY_RES_num, priceNum);
                priceUI.putExtra(ModPriceActivity.KEY_RES_UNIT, unitName);
                priceUI.putExtra(ModPriceActivity.KEY_RES_UNITID, priceUnit);
                startActivityForResult(priceUI, REQ_PRICE);
                break;
            case R.id.shop_addshop_classify_ll:
                // The current id goes along with the rows; a tap before the group reply has
                // arrived does nothing.
                openList(groups, gId, getString(R.string.lb_group), REQ_GROUP);
                break;
            case R.id.shop_addshop_brand_ll:
                openList(brands, bdId, getString(R.string.lb_brand), REQ_BRAND);
                break;
            case R.id.btn_delete:
                delete();
                break;
            case R.id.img_finish:
                save();
                break;
        }
    }

    /**
     * Turns groups or brands into id and name maps for ListActivity; the chosen row comes back in
     * onActivityResult under requestCode.
     */
    private void openList(List<GoodsGroupListData> list, String id, String title, int requestCode) {
        if (list.isEmpty()) {
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (GoodsGroupListData item : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", item.id);
            map.put("name", item.name);
            rows.add(map);
        }
        ListActivity.Builder.from(this).width(new ListActivity.Params(id, title, requestCode, rows));
    }

    /**
     * Shown as in the old editor: "12EUR/kg", or "12EUR/2kg" for a quantity above one.
     */
    private void showPrice() {
        // No price yet: blank label and nothing to format.
        if (CommonUtil.isEmpty(price)) {
            txt_price.setText("");
            return;
        }
        // An empty quantity is treated like one and left out.
        String num = CommonUtil.isEmpty(priceNum) || "1".equals(priceNum) ? "" : priceNum;
        // A null unitName shows as nothing instead of the text "null" that %s would print.
        txt_price.setText(String.format("%s%s/%s%s", price, currencyName, num, unitName == null ? "" : unitName));
    }

    /**
     * Thumbnails from ImageList; the first photo is the cover and all go as a comma list.
     */
    private void loadPicContent() {
        ll_content.removeAllViews();
        // One size shared by all thumbnails, 65 by 55 dp converted to pixels.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(CommonUtil.dip2px(65f), CommonUtil.dip2px(55f));
        StringBuilder sb = new StringBuilder();
        List<Image> list = ImageList.getInstance().getList();
        for (int i = 0; i < list.size(); i++) {
            SimpleDraweeView sv = new SimpleDraweeView(this);
            sv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            sv.setPadding(10, 0, 10, 0);
            sv.setLayoutParams(lp);
            sv.setImageURI(Uri.parse(CoverHelper.getCoverString_400(list.get(i).getUuid())));
            ll_content.addView(sv);
            // Commas go only between uuids, so photos a, b, c give images "a,b,c" and cover "a".
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i).getUuid());
        }
        // An empty list gives empty cover and images, so an item can be saved without photos.
        cover = list.isEmpty() ? "" : list.get(0).getUuid();
        images = sb.toString();
    }

    private void save() {
        // The name is trimmed for both the check and the request; the description is sent
        // untrimmed.
        String name = edit_name.getText().toString().trim();
        String description = edit_description.getText().toString();
        // Checks run in this order and stop at the first failure, each with its own toast: name,
        // price, quantity, unit id, group. Brand, description and photos are optional.
        if (CommonUtil.isEmpty(name)) {
            edit_name.requestFocus();
            ToastUtils.show(this, R.string.shop_addshop_name_requied);
            return;
        } else if (CommonUtil.isEmpty(price)) {
            ToastUtils.show(this, R.string.shop_addshop_price_requied);
            return;
        } else if (CommonUtil.isEmpty(priceNum)) {
            ToastUtils.show(this, R.string.shop_addshop_price_num_requied);
            return;
        } else if (CommonUtil.isEmpty(priceUnit)) {
            ToastUtils.show(this, R.string.shop_addshop_price_unit_requied);
            return;
        } else if (CommonUtil.isEmpty(gId)) {
            ToastUtils.show(this, R.string.shop_adshop_group_requied);
            return;
        }
        // DoneHandler's onFinish dismisses this dialog.
        showLoadingDialog();
        // A passed item makes this an edit: the same fields plus its id go to the modification
        // call instead of add.
        if (goods == null) {
            GoodsAddParams params = new GoodsAddParams();
            params.name = name;
            params.price = price;
            params.price_num = priceNum;
            params.price_unit = priceUnit;
            params.g_id = gId;
            params.bd_id = bdId;
            params.description = description;
            params.cover = cover;
            params.images = images;
            NetManager.addGoods(this, params, new DoneHandler());
        } else {
            ModGoodsParams params = new ModGoodsParams();
            params.id = goods.id;
            params.name = name;
            params.price = price;
            params.price_num = priceNum;
            params.price_unit = priceUnit;
            params.g_id = gId;
            params.bd_id = bdId;
            params.description = description;
            params.cover = cover;
            params.images = images;
            NetManager.modGoods(this, params, new DoneHandler());
        }
    }

    private void delete() {
        // Only an existing item can be deleted; for a new one the click does nothing.
        if (goods == null) {
            return;
        }
        ShowMsgDialog dialog = new ShowMsgDialog(this);
        dialog.setMsg(R.string.public_delete);
        dialog.setOnOkListener(new ShowMsgDialog.OnOkListener() {
            @Override
            public void ok(View view, ShowMsgDialog dialog) {
                // The confirm dialog closes before the request, and the loading dialog takes its
                // place.
                dialog.dismiss();
                IdParams params = new IdParams();
                params.id = goods.id;
                showLoadingDialog();
                // Shares DoneHandler, so a successful delete also shows the success toast and
                // closes the editor.
                NetManager.delGoods(ShopAddGoodsActivity.this, params, new DoneHandler());
            }
        });
        dialog.show();
    }

    /**
     * Closes the editor once the server has taken the change; a refusal is told with a toast.
     */
    private class DoneHandler extends NetClientHandler {
        DoneHandler() {
            super(ShopAddGoodsActivity.this);
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            ToastUtils.show(ShopAddGoodsActivity.this, R.string.public_success);
            // No result intent is set before finishing.
            finish();
        }

        @Override
        public void onStateFaile(String messageKey, String messageException) {
            super.onStateFaile(messageKey, messageException);
            // The form stays open with its values, so the user can try again.
            ToastUtils.show(ShopAddGoodsActivity.this, R.string.public_fail);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Closes the loading dialog opened by save or delete.
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos are reread whatever the result code, since GoodsPicShowList edits ImageList
        // directly and returns no data.
        if (requestCode == REQ_PIC) {
            loadPicContent();
        } else if (resultCode == 2 && data != null) {
            switch (requestCode) {
                case REQ_PRICE:
                    price = data.getStringExtra(ModPriceActivity.KEY_RES_PRICE);
                    priceNum = data.getStringExtra(ModPriceActivity.KEY_RES_num);
                    unitName = data.getStringExtra(ModPriceActivity.KEY_RES_UNIT);
                    priceUnit = data.getStringExtra(ModPriceActivity.KEY_RES_UNITID);
                    showPrice();
                    break;
                case REQ_GROUP:
                    // An empty id from the list keeps the previous group and its label, as the
                    // brand case below does.
                    if (!CommonUtil.isEmpty(data.getStringExtra(ListActivity.KEY_ID))) {
                        gId = data.getStringExtra(ListActivity.KEY_ID);
                        txt_group.setText(data.getStringExtra(ListActivity.KEY_NAME));
                    }
                    break;
                case REQ_BRAND:
                    if (!CommonUtil.isEmpty(data.getStringExtra(ListActivity.KEY_ID))) {
                        bdId = data.getStringExtra(ListActivity.KEY_ID);
                        txt_brand.setText(data.getStringExtra(ListActivity.KEY_NAME));
                    }
                    break;
            }
        }
    }
}
