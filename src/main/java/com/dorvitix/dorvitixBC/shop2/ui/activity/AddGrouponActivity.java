/*
 * Runs a screen that either creates a new groupon meal or edits one passed in as the serialized
 * "mealInfo" extra. initData copies the meal into string fields and labels. Each row opens a
 * shared in-place editor overlay, and pressing the finish icon copies its text back into the
 * matching field; pressing finish while the overlay is hidden submits the form instead. Pictures
 * pass through the shared ImageList singleton, which loadPicContent turns into thumbnails, a cover
 * id and a comma-joined images string. Whether an extras bundle exists picks the mode, and success
 * is reported to the caller with result code 5.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Gson.Meal.Meal;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.meal.MealAddParams;
import com.dorvitix.dorvitixBC.javabean.params.meal.ModifyMeal;
import com.dorvitix.dorvitixBC.shop2.helper.ImageList;
import com.dorvitix.dorvitixBC.ui.widget.customview.ReboundScrollView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

/**
 * 添加团购
 */
public class AddGrouponActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Tags for which field the shared editor is editing, stored in currentType; -1 there means no
     * editor is open.
     */
    public static final int MODE_NAME = 1;
    public static final int MODE_PRICE = 2;
    public static final int MODE_DPRICE = 3;
    public static final int MODE_DETAIL = 4;
    public static final int MODE_CONTAIN = 5;
    public static final int MODE_INTRUCTION = 6;
    public static final int MODE_PRECAUTION = 7;

    private int currentType = -1;
    private FrameLayout fl;
    private EditText edit;
    private InputMethodManager imm;
    /**
     * Business uuid of the logged-in account; saveGroupon does nothing while it is empty.
     */
    private String uuid;
    private MealAddParams params;
    /**
     * Non-null marks edit mode: onClick locks the name, price, detail and time rows, and
     * saveGroupon sends a modification instead of an add.
     */
    private Bundle bundle;
    private LinearLayout ll_detail;
    private ReboundScrollView scroll;
    private Meal meal;
    private Button btn_delete;
    /**
     * Reused by delGroupon, but saveGroupon replaces it with a fresh object on each edit-mode
     * save.
     */
    private ModifyMeal modParams;
    private RelativeLayout rl;
    private RelativeLayout rl_content;
    private LinearLayout ll_content;
    private TextView txt_Name;
    private TextView txt_Price;
    private TextView txt_DPrice;
    private TextView txt_Detail;
    private TextView txt_Contain;
    private TextView txt_Instruction;
    private TextView txt_Precaution;
    private TextView txt_Time;
    /**
     * Starting as empty strings keeps initData's label text and price concatenation from showing
     * "null" for a new meal.
     */
    private String name = "";
    private String description = "";
    private String o_price = "";
    private String d_price = "";
    private String iso_name = "";
    /**
     * Cover and images are rebuilt from ImageList by loadPicContent, so they follow the picture
     * list rather than the meal's own values.
     */
    private String cover;
    private String images;
    private String address;
    private String nt_content;
    private String nt_notice;
    private String startTime = "";
    private String endTime = "";
    private String mealId;
    /**
     * Lets onPrepareOptionsMenu reveal the preview item only once.
     */
    private Boolean isFirst = true;
    private String preview_url;
    private String share_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgroupon);
        txt_title.setText(getString(R.string.shop_addshop));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        img_right.setVisibility(View.VISIBLE);
        // Routes the toolbar's right icon to this activity's onClick.
        img_right.setOnClickListener(this);
        // Views must be bound before initData writes the meal's values into them.
        initView();
        initData();
    }

    private void initView() {
        fl = (FrameLayout) findViewById(R.id.fl);
        edit = (EditText) findViewById(R.id.edit_detail);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        scroll = (ReboundScrollView) findViewById(R.id.scroll);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        rl = (RelativeLayout) findViewById(R.id.rl_goodsPic);
        rl_content = (RelativeLayout) findViewById(R.id.rl_goodsPic_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        txt_Name = (TextView) findViewById(R.id.txt_goodsName);
        txt_Price = (TextView) findViewById(R.id.txt_goodsPrice);
        txt_DPrice = (TextView) findViewById(R.id.txt_goodsDPrice);
        txt_Detail = (TextView) findViewById(R.id.txt_goodsDetail);
        txt_Contain = (TextView) findViewById(R.id.txt_goodsContain);
        txt_Instruction = (TextView) findViewById(R.id.txt_goodsInstruction);
        txt_Precaution = (TextView) findViewById(R.id.txt_goodsPrecaution);
        txt_Time = (TextView) findViewById(R.id.txt_goodsTime);
        ((TextView)findViewById(R.id.txt_commenName)).setText(getString(R.string.groupon_name));
        ((TextView)findViewById(R.id.txt_commenPrice)).setText(getString(R.string.goods_oprice));
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read once here; saveGroupon sends it as the meal's business id.
        uuid = LoginHelper.getMineBussiness(this).business.uuid;
        // Clears the shared picture list so images left over from an earlier screen are not shown
        // or submitted with this meal.
        ImageList.getInstance().getList().clear();
        bundle = getIntent().getExtras();
        // Extras alone switch to edit mode, even when they hold no meal.
        if (bundle != null) {
            meal = (Meal) bundle.getSerializable("mealInfo");
            if (meal != null) {
                name = meal.name;
                mealId = meal.id;
                description = meal.description;
                o_price = meal.o_price;
                d_price = meal.d_price;
                cover = meal.cover;
                nt_content = meal.nt_content;
                nt_notice = meal.nt_notice;
                startTime = meal.nt_validity_from;
                endTime = meal.nt_validity_to;
                // Prices are shown with the currency name appended, e.g. "20" and a currency named
                // "USD" give "20 USD".
                iso_name = new PublicDataHelper(this).getCurrencyName(meal.currency_id);
                preview_url = meal.preview_url;
                share_url = meal.share_url;
                // Seeds ImageList with the meal's picture ids and joins them: ids a and b give
                // "a,b," and the trailing comma is removed to leave "a,b". The size check
                // guarantees there is a comma to remove.
                if (meal.images.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : meal.images) {
                        Image image = new Image();
                        image.setUuid(s);
                        ImageList.getInstance().addImage(image);
                        sb.append(s).append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    images = sb.toString();
                }
                // Hides the arrow icons on rows that onClick will not open in edit mode.
                findViewById(R.id.img_access_name).setVisibility(View.GONE);
                findViewById(R.id.img_access_price).setVisibility(View.GONE);
                findViewById(R.id.img_access_oprice).setVisibility(View.GONE);
                findViewById(R.id.img_access_time).setVisibility(View.GONE);
                findViewById(R.id.img_access_description).setVisibility(View.GONE);
            }
            // The delete button appears whenever extras were passed.
            btn_delete.setVisibility(View.VISIBLE);
        }
        txt_Name.setText(name);
        txt_Price.setText(o_price + " " + iso_name);
        txt_DPrice.setText(d_price + " " + iso_name);
        txt_Detail.setText(description);
        txt_Instruction.setText(nt_content);
        txt_Precaution.setText(nt_notice);
        // The range is shown only when both ends are present; otherwise the label keeps its layout
        // text.
        if (!CommonUtil.isEmpty(startTime) && !CommonUtil.isEmpty(endTime)) {
            txt_Time.setText(startTime + getString(R.string.to) + endTime);
        }
        // Runs after ImageList is seeded, so for an existing meal cover becomes the first image id
        // and images is rebuilt from the list.
        loadPicContent();
    }

    @Override
    public void onClick(View v) {
        // Rows guarded by bundle == null open only when creating; contain, instruction, precaution
        // and picture rows always open.
        switch (v.getId()) {
            case R.id.btn_delete:
                delGroupon();
                break;
            case R.id.rl_goodsDetail:
                if (bundle == null)
                    showEditor(txt_Detail.getText().toString(), MODE_DETAIL);
                break;
            case R.id.rl_goodsName:
                if (bundle == null)
                    showEditor(txt_Name.getText().toString(), MODE_NAME);
                break;
            case R.id.rl_goodsContain:
                showEditor(txt_Contain.getText().toString(), MODE_CONTAIN);
                break;
            case R.id.rl_goodsDPrice:
                if (bundle == null)
                    showEditor(txt_DPrice.getText().toString(), MODE_DPRICE);
                break;
            case R.id.rl_goodsPic:
                // The empty-picture row starts the picker from a cleared list, while the thumbnail
                // row below keeps the current pictures for editing.
                if (ImageList.getInstance().getList() != null) {
                    ImageList.getInstance().getList().clear();
                }
                // Request code 2 makes onActivityResult rebuild thumbnails from ImageList.
                SwitchHelper.toActivityForResult(this, GoodsPicShowList.class, null, 2);
                break;
            case R.id.rl_goodsPic_content:
                SwitchHelper.toActivityForResult(this, GoodsPicShowList.class, null, 2);
                break;
            case R.id.rl_goodsPrecaution:
                showEditor(txt_Precaution.getText().toString(), MODE_PRECAUTION);
                break;
            case R.id.rl_goodsPrice:
                if (bundle == null)
                    showEditor(txt_Price.getText().toString(), MODE_PRICE);
                break;
            case R.id.rl_goodsTime:
                if (bundle == null)
                    SwitchHelper.toActivityForResult(this, TimeSetActivity.class, null, 3);
                break;
            case R.id.rl_goodsInstruction:
                showEditor(txt_Instruction.getText().toString(), MODE_INTRUCTION);
                break;
            case R.id.img_finish:
                // The finish icon either commits the open editor or, when none is open, submits
                // the whole form.
                if (fl.getVisibility() == View.VISIBLE) {
                    String content = edit.getText().toString();
                    switch (currentType) {
                        case MODE_NAME:
                            name = content;
                            txt_Name.setText(content);
                            break;
                        case MODE_PRICE:
                            // Price edits store the raw text, so the label then shows the number
                            // without the currency name appended in initData.
                            o_price = content;
                            txt_Price.setText(content);
                            break;
                        case MODE_DPRICE:
                            d_price = content;
                            txt_DPrice.setText(content);
                            break;
                        case MODE_DETAIL:
                            description = content;
                            txt_Detail.setText(content);
                            break;
                        // Contain text only updates its label. No field holds it, so saveGroupon
                        // never sends it.
                        case MODE_CONTAIN:
                            txt_Contain.setText(content);
                            break;
                        case MODE_INTRUCTION:
                            nt_content = content;
                            txt_Instruction.setText(content);
                            break;
                        case MODE_PRECAUTION:
                            txt_Precaution.setText(content);
                            nt_notice = content;
                            break;
                    }
                    hideEditor();
                } else {
                    saveGroupon();
                }
                break;
        }
    }

    /*删除团购*/
    private void delGroupon() {
        // Deletion is sent as a modification with status "-1"; with no meal nothing is sent, and
        // no loading dialog is shown.
        if (modParams == null)
            modParams = new ModifyMeal();
        if (meal != null) {
            modParams.id = meal.id;
            modParams.status = "-1";
            NetManager.mealModify(modParams, new NetClientHandler(this) {
                @Override
                public void onSuccess(String response) {
                    // Result code 5 is the same one used after a successful save.
                    setResult(5);
                    finish();
                }
            });
        }
    }

    /**
     * Swaps the form for the editor overlay, then sets the title and keyboard type for the field.
     * MODE_CONTAIN keeps whatever title and input type the previous mode left.
     */
    private void showEditor(String text, int type) {
        currentType = type;
        scroll.setVisibility(View.GONE);
        fl.setVisibility(View.VISIBLE);
        ll_detail.setVisibility(View.VISIBLE);
        switch (type) {
            case MODE_NAME:
                txt_title.setText(R.string.shop_addshop_name);
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case MODE_PRICE:
                txt_title.setText(R.string.shop_addshop_price);
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case MODE_DPRICE:
                txt_title.setText(R.string.goods_dprice);
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case MODE_DETAIL:
                txt_title.setText(R.string.goods_detail);
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case MODE_CONTAIN:
                break;
            case MODE_INTRUCTION:
                txt_title.setText(R.string.goods_usemothd);
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case MODE_PRECAUTION:
                txt_title.setText(R.string.goods_precautions);
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                return;
        }
        edit.setText(text);
        // Puts the cursor after the existing text.
        edit.setSelection(text.length());
        AnimationSet as = new AnimationSet(true);
        // Scales the overlay from 90% to 100% around its centre over 300 ms while fading it in
        // from 0.1 alpha over 200 ms.
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, fl.getWidth() / 2, fl.getHeight() / 2);
        sa.setDuration(300);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        fl.startAnimation(as);
    }

    /**
     * Reverses showEditor: clears currentType so the finish icon will save again, restores the
     * form and title, and shrinks and fades the overlay out.
     */
    private void hideEditor() {
        currentType = -1;
        fl.setVisibility(View.GONE);
        ll_detail.setVisibility(View.GONE);
        txt_title.setText(R.string.shop_addshop);
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, fl.getWidth() / 2, fl.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        fl.startAnimation(as);
        scroll.setVisibility(View.VISIBLE);
        // Hides the soft keyboard that editing in the overlay may have opened.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The back arrow first closes an open editor and only finishes the activity when no editor
        // is showing.
        if (item.getItemId() == android.R.id.home) {
            if (fl.getVisibility() == View.VISIBLE) {
                hideEditor();
                result = true;
            } else {
                finish();
                result = true;
            }
        } else if (item.getItemId() == R.id.action_preview) {
            // Preview needs both URLs, which only an existing meal provides.
            if (!CommonUtil.isEmpty(preview_url) && !CommonUtil.isEmpty(share_url)) {
                Bundle bundle = new Bundle();
                bundle.putString("share_url", share_url);
                bundle.putString("preview_url", preview_url);
                bundle.putInt("preview_type", EventsPreview.MODE_GROUPON);
                SwitchHelper.toActivity(this, EventsPreview.class, bundle);
            }
            // The preview item is consumed even when the URLs are missing and nothing opens.
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void saveGroupon() {
        // Without a business uuid the save is dropped with no message.
        if (!CommonUtil.isEmpty(uuid)) {
            if (bundle == null) {
                if (params == null) {
                    params = new MealAddParams();
                }
                // A new meal sends every field; cover, images, address, nt_content and nt_notice
                // are not checked and may be null.
                params.b_uuid = uuid;
                params.name = name;
                params.cover = cover;
                params.images = images;
                params.d_price = d_price;
                params.o_price = o_price;
                params.description = description;
                params.address = address;
                params.nt_content = nt_content;
                params.nt_notice = nt_notice;
                params.nt_validity_from = startTime;
                params.nt_validity_to = endTime;
                // Name, both prices, description and both validity ends must be non-empty,
                // otherwise a toast asks for complete information and nothing is sent.
                if (!CommonUtil.isEmpty(params.b_uuid) && !CommonUtil.isEmpty(params.name) && !CommonUtil.isEmpty(params.d_price) && !CommonUtil.isEmpty(params.o_price) && !CommonUtil.isEmpty(params.description) && !CommonUtil.isEmpty(params.nt_validity_from) && !CommonUtil.isEmpty(params.nt_validity_to)) {
                    // The dialog is dismissed in onFinish, so it closes on failure as well as
                    // success.
                    showLoadingDialog();
                    NetManager.mealAdd(params, new NetClientHandler(this) {

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            setResult(5);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
                } else {
                    ToastUtils.show(this, R.string.groupon_complete_info);
                }
            } else {
                // Edit mode sends only the fields whose rows stay editable, plus pictures; name,
                // prices, description and time are not changed.
                modParams = new ModifyMeal();
                modParams.id = mealId;
                modParams.cover = cover;
                modParams.images = images;
                modParams.nt_content = nt_content;
                modParams.nt_notice = nt_notice;

                // Status "1" here, against "-1" in delGroupon, marks a save rather than a
                // deletion.
                modParams.status = "1";
                showLoadingDialog();
                NetManager.mealModify(modParams, new NetClientHandler(this) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        setResult(5);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });

            }

        }
    }

    /**
     * Rebuilds the picture strip from ImageList: one thumbnail per entry, the first entry's id as
     * cover, and all ids joined by commas, so ids x and y give "x,y".
     */
    private void loadPicContent() {
        if (ImageList.getInstance().getList() != null && ImageList.getInstance().getList().size() > 0) {
            rl.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
            ll_content.removeAllViews();
            // One 65 by 55 dp LayoutParams object is shared by every thumbnail.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(CommonUtil.dip2px(65f), CommonUtil.dip2px(55f));
            // Reset before rebuilding so removed pictures do not remain in the images string.
            images = "";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ImageList.getInstance().getList().size(); i++) {
                SimpleDraweeView sv = new SimpleDraweeView(this);
                sv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                sv.setPadding(10, 0, 10, 0);
                sv.setLayoutParams(lp);
                // Thumbnails load the 400-size URL that CoverHelper builds from each image id.
                sv.setImageURI(Uri.parse(CoverHelper.getCoverString_400(ImageList.getInstance().getList().get(i).getUuid())));
                ll_content.addView(sv);
                if (i == 0) {
                    cover = ImageList.getInstance().getList().get(0).getUuid();
                }
                sb.append(ImageList.getInstance().getList().get(i).getUuid());
                sb.append(",");
            }
            // Removes the trailing comma only when something was appended.
            if (!CommonUtil.isEmpty(sb.toString())) {
                sb.deleteCharAt(sb.length() - 1);
            }
            images = sb.toString();
        } else {
            // With no pictures only the placeholder row shows; cover and images keep their
            // previous values.
            rl.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 is the picture list screen; whatever it left in ImageList is redrawn.
            case 2:
                loadPicContent();
                break;
        }
        // The result code is checked apart from the request code. MODE_TIME carries the chosen
        // validity range, and data is read without a null check.
        switch (resultCode) {
            case CreateEventsActivity.MODE_TIME:
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                txt_Time.setText(startTime + getString(R.string.to) + endTime);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The preview item starts hidden or visible as the menu resource defines;
        // onPrepareOptionsMenu reveals it for an existing meal.
        getMenuInflater().inflate(R.menu.menu_preview_groupon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs once and only for an existing meal, since only that case supplies preview and share
        // URLs.
        if (isFirst && meal != null) {
            isFirst = false;
            toolbar.getMenu().findItem(R.id.action_preview).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
