/*
 * Creates a discount event or, when started with an "id" extra, shows an existing one and lets it
 * be deleted. A new event's draft lives in static fields of EventsAddParams: initDatas shows them
 * in four rows (range, form, condition, time), row clicks open other activities to pick values,
 * and the time picker's result is written back in onActivityResult. Saving runs allRowsFilled,
 * then createEvents fills the remaining fields, builds a name with getName and sends AddDiscount.
 * In view mode the rows come from getEventsDetail and only preview and delete act; a successful
 * create or delete sets result 1 and finishes.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.AbsParams;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsDetail;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener; onClick tells the two modes apart by whether id is empty.
 */
public class CreateEventsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Labels of the four rows; allRowsFilled treats their text as the record of what the user has
     * chosen.
     */
    private TextView txt_range, txt_form, txt_time, txt_condition;
    /**
     * Looked up once in initDatas from the business's currency_id and appended after amount
     * thresholds in getName.
     */
    private String currencyName;
    /**
     * Used both as the request code when opening TimeSetActivity and as the result code that
     * onActivityResult matches.
     */
    public static final int MODE_TIME = 6;
    private ImageView previewImage, saveImage;
    private TextView titleView;
    private ImageView backImage;
    /**
     * Event id from the launching intent; non-empty switches the screen into view mode, where the
     * rows cannot be edited.
     */
    private String id;
    private Button btn_delete;
    /**
     * Both URLs come from the loaded detail, and preview is only opened when both are non-empty.
     */
    private String preview_url;
    private String share_url;
    private EventsDetail eventsDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initDatas, because initDatas writes into the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_events);
        initViews();
        initDatas();
    }

    /**
     * Left empty; onCreate calls initViews and initDatas directly.
     */
    @Override
    protected void initView() {

    }

    /**
     * Left empty; its work is done by initDatas.
     */
    @Override
    protected void initData() {

    }

    private void initViews() {
        txt_range = (TextView) findViewById(R.id.txt_eventsRange);
        txt_form = (TextView) findViewById(R.id.txt_eventsForm);
        txt_time = (TextView) findViewById(R.id.txt_eventsTime);
        txt_condition = (TextView) findViewById(R.id.txt_eventsCondition);
        backImage = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);

        previewImage = (ImageView) findViewById(R.id.preview_view);
        saveImage = (ImageView) findViewById(R.id.save_view);

        titleView.setText(getString(R.string.shop_activity_create));
        backImage.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        // Businesses whose subcategory_id is not SUBCATEGORY_SHOPPING never see the range row.
        // createEvents() then forces the event to cover everything, so this check and the one
        // there must stay in step.
        if (!LoginHelper.getMineBussiness(this).business.subcategory_id.equals(BuildConfig.SUBCATEGORY_SHOPPING)) {
            findViewById(R.id.rl_eventsRange).setVisibility(View.GONE);
        }
        // Made visible in initDatas only when an id is present.
        btn_delete = (Button) findViewById(R.id.btn_delete);
    }

    private void initDatas() {
        // The period is shown only when both ends are set, as start, the "to" string, then end.
        if (!CommonUtil.isEmpty(EventsAddParams.validity_from)
                && !CommonUtil.isEmpty(EventsAddParams.validity_to)) {
            txt_time.setText(EventsAddParams.validity_from + getString(R.string.to) + EventsAddParams.validity_to);
        }
        // currencyName is empty on first call, so the lookup happens once per activity instance.
        if (CommonUtil.isEmpty(currencyName)) {
            PublicDataHelper publicDataHelper = new PublicDataHelper(this);
            currencyName = publicDataHelper.getCurrencyName(LoginHelper.getMineBussiness(this).business.currency_id);
        }

        // The form label needs both an amount and a type; a non-numeric d_type throws, is caught
        // and leaves the label unchanged, as does any code other than 1 to 3.
        if (!CommonUtil.isEmpty(EventsAddParams.d_num)
                && !CommonUtil.isEmpty(EventsAddParams.d_type)) {
            try {
                int type = Integer.parseInt(EventsAddParams.d_type);
                switch (type) {
                    case 1:
                        txt_form.setText(getString(R.string.shop_events_fullcut));
                        break;
                    case 2:
                        txt_form.setText(getString(R.string.shop_events_fullgifts));
                        break;
                    case 3:
                        txt_form.setText(getString(R.string.shop_events_discount));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same pattern for the condition row, with codes 0 to 2; unlike view mode, the draft label
        // shows no threshold amount.
        if (!CommonUtil.isEmpty(EventsAddParams.c_num)
                && !CommonUtil.isEmpty(EventsAddParams.c_type)) {
            try {
                int type = Integer.parseInt(EventsAddParams.c_type);
                switch (type) {
                    case 0:
                        txt_condition.setText(getString(R.string.shop_events_unlimited));
                        break;
                    case 1:
                        txt_condition.setText(getString(R.string.shop_events_totalconusme));
                        break;
                    case 2:
                        txt_condition.setText(getString(R.string.shop_events_quantity));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "1" means the whole shop. Otherwise goods wins over groups because its setText runs
        // second: with 3 groups and 2 goods selected, the row ends as 2 plus the item and goods
        // strings.
        if (!CommonUtil.isEmpty(EventsAddParams.is_all_in)) {
            if (EventsAddParams.is_all_in.equals("1")) {
                txt_range.setText(getString(R.string.shop_events_all));
            } else {
                if (!CommonUtil.isEmpty(EventsAddParams.groups)) {
                    txt_range.setText(EventsAddParams.groupsList.size() + getString(R.string.kind) + getString(R.string.category));
                }
                if (!CommonUtil.isEmpty(EventsAddParams.goods)) {
                    txt_range.setText(EventsAddParams.list.size() + getString(R.string.item) + getString(R.string.goods));
                }
            }
        }

        try {
            // With no extras, getExtras() returns null and the call throws; the catch below
            // swallows it and id stays null, so the screen stays in create mode.
            id = getIntent().getExtras().getString("id");
            if (!CommonUtil.isEmpty(id)) {
                // Hiding the arrow icons matches onClick, which ignores row taps once id is set.
                findViewById(R.id.img_access_range).setVisibility(View.GONE);
                findViewById(R.id.img_access_form).setVisibility(View.GONE);
                findViewById(R.id.img_access_condition).setVisibility(View.GONE);
                findViewById(R.id.img_access_time).setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                // Loads the stored event by id; the draft fields in EventsAddParams are not
                // touched here.
                NetManager.getEventsDetail(this, new AbsParams() {
                    @Override
                    public Map<String, Object> toMap() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", id);
                        return params;
                    }
                }, new NetClientHandler(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // If parsing yields null, the screen keeps the draft-based text set above.
                        eventsDetail = MyApplication.gson.fromJson(response, EventsDetail.class);
                        if (eventsDetail != null) {
                            // A stored event can be previewed but not saved again.
                            previewImage.setVisibility(View.VISIBLE);
                            saveImage.setVisibility(View.GONE);
                            share_url = eventsDetail.getShare_url();
                            preview_url = eventsDetail.getPreview_url();
                            // Condition, range and form are filled only inside this check, so a
                            // detail without both dates leaves those rows as initDatas set them.
                            if (!CommonUtil.isEmpty(eventsDetail.getValidity_from())
                                    && !CommonUtil.isEmpty(eventsDetail.getValidity_to())) {
                                txt_time.setText(eventsDetail.getValidity_from()
                                        + getString(R.string.to) + eventsDetail.getValidity_to());
                                // isNumeric guards parseInt; a missing or non-numeric code leaves
                                // the row unchanged.
                                if (CommonUtil.isNumeric(eventsDetail.getC_type())) {
                                    int c_type = Integer.parseInt(eventsDetail.getC_type());
                                    // The currency ISO code follows c_num in the amount condition,
                                    // for example ">=100" plus the code; a quantity is in items.
                                    String iso = eventsDetail.getCurrency().iso_code;
                                    switch (c_type) {
                                        case 0:
                                            txt_condition.setText(getString(R.string.shop_events_unlimited));
                                            break;
                                        case 1:
                                            txt_condition.setText(getString(R.string.shop_events_totalconusme) + ">=" + eventsDetail.getC_num() + iso);
                                            break;
                                        case 2:
                                            txt_condition.setText(getString(R.string.shop_events_quantity) + ">=" + eventsDetail.getC_num() + getString(R.string.item));
                                            break;
                                    }
                                }
                                // For a partial range only the kind (goods or groups) is shown,
                                // not the count as in create mode; goods is checked first.
                                if (eventsDetail.getIs_all_in().equals("1")) {
                                    txt_range.setText(getString(R.string.shop_events_all));
                                } else {
                                    if (eventsDetail.getGoods().size() > 0) {
                                        txt_range.setText(getString(R.string.discount_range_goods));
                                    } else if (eventsDetail.getGroups().size() > 0) {
                                        txt_range.setText(getString(R.string.discount_range_group));
                                    }
                                }
                                // Same codes as the draft form row: 1 and 2 are the first two
                                // event forms, 3 is a discount.
                                if (CommonUtil.isNumeric(eventsDetail.getD_type())) {
                                    int d_type = Integer.parseInt(eventsDetail.getD_type());
                                    switch (d_type) {
                                        case 1:
                                            txt_form.setText(getString(R.string.shop_events_fullcut));
                                            break;
                                        case 2:
                                            txt_form.setText(getString(R.string.shop_events_fullgifts));
                                            break;
                                        case 3:
                                            txt_form.setText(getString(R.string.shop_events_discount));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Back works in both modes.
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // Create mode: rows open pickers and save or finish submit the draft.
            if (CommonUtil.isEmpty(id)) {
                switch (v.getId()) {
                    case R.id.rl_eventsCondition:
                        SwitchHelper.toActivity(this, FavorCondition.class);
                        break;
                    case R.id.rl_eventsFrom:
                        SwitchHelper.toActivity(this, DiscountForm.class);
                        break;
                    case R.id.rl_eventsRange:
                        SwitchHelper.toActivity(this, SelectRangeActivity.class);
                        break;
                    case R.id.rl_eventsTime:
                        // No extras are passed; the chosen period comes back through
                        // onActivityResult.
                        SwitchHelper.toActivityForResult(this, TimeSetActivity.class, null, MODE_TIME);
                        break;
                    case R.id.img_finish:
                        // Submits without the row checks that save_view runs first.
                        createEvents();
                        break;
                    case R.id.save_view:
                        // Saving first requires every shown row to have some text.
                        if (allRowsFilled()) {
                            createEvents();
                        }

                        break;
                }
            } else {
                // View mode: only delete and preview react; row taps fall through.
                if (v.getId() == R.id.btn_delete) {
                    deleteEvents();
                } else if(v.getId() == R.id.preview_view) {
                    // Both URLs plus the events preview type go to EventsPreview in one bundle.
                    if (!CommonUtil.isEmpty(preview_url) && !CommonUtil.isEmpty(share_url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("share_url", share_url);
                        bundle.putString("preview_url", preview_url);
                        bundle.putInt("preview_type", EventsPreview.MODE_EVENTS);
                        SwitchHelper.toActivity(this, EventsPreview.class, bundle);
                    }
                }
            }
        }
    }

    private void deleteEvents() {
        // Only a stored event, one with an id, can be deleted.
        if (!CommonUtil.isEmpty(id)) {
            NetManager.delEvents(this, new AbsParams() {
                @Override
                public Map<String, Object> toMap() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", id);
                    return params;
                }
            }, new NetClientHandler(this) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // Result 1 is the same code a successful create sends, so the caller cannot
                    // tell the two apart by code alone.
                    CreateEventsActivity.this.setResult(1);
                    CreateEventsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Checks rows in order range, form, condition, time and toasts only the first empty one,
     * returning false. The range row counts only while visible, so businesses outside shopping
     * skip it.
     */
    private boolean allRowsFilled() {
        boolean filled = false;
        // Text is trimmed, so a label of only spaces counts as empty.
        if (findViewById(R.id.rl_eventsRange).getVisibility() == View.VISIBLE
                && txt_range.getText().toString().trim().equals("")) {
            ToastUtils.show(this, R.string.shop_events_select_rang);
        } else if (txt_form.getText().toString().trim().equals("")) {
            ToastUtils.show(this, R.string.shop_events_select_form);
        } else if (txt_condition.getText().toString().trim().equals("")) {
            ToastUtils.show(this, R.string.shop_events_select_condition);
        } else if (txt_time.getText().toString().trim().equals("")) {
            ToastUtils.show(this, R.string.shop_events_select_time);
        } else {
            filled = true;
        }
        return filled;
    }

    private void createEvents() {
        // Without a business uuid nothing is sent and the screen stays open.
        String uuid = LoginHelper.getMineBussiness(this).business.uuid;
        if (!CommonUtil.isEmpty(uuid)) {
            if (!LoginHelper.getMineBussiness(this).business.subcategory_id.equals(BuildConfig.SUBCATEGORY_SHOPPING)) {
                // Forces a whole-shop event and clears any group or goods selection left in the
                // shared draft.
                EventsAddParams.is_all_in = "1";
                EventsAddParams.groupsList.clear();
                EventsAddParams.list.clear();
                EventsAddParams.groups = "";
                EventsAddParams.goods = "";
            }
            EventsAddParams.business_uuid = uuid;
            // Name is built after the range fix-up; it depends only on the form and condition
            // fields.
            EventsAddParams.name = getName();
            // Every event sent from here is marked as time-limited.
            EventsAddParams.has_time_limit = "1";
            // A fresh EventsAddParams instance is passed, but the values it carries live in the
            // static fields set above.
            NetManager.AddDiscount(this, new EventsAddParams(), new NetClientHandler(this) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    CreateEventsActivity.this.setResult(1);
                    CreateEventsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Builds the display name from the form type (1 less, 2 gift, 3 discount) and the condition
     * type (0 none, 1 amount, 2 quantity). For d_type "1", c_type "1", c_num "100", d_num "20" it
     * joins conusme, full, "100", currencyName, less, "20". Any other combination returns an empty
     * name.
     */
    private String getName() {
        String name = "";
        if (EventsAddParams.d_type.equals("1")) {
            if (EventsAddParams.c_type.equals("0")) {
                name = getString(R.string.conusme) + getString(R.string.less)
                        + EventsAddParams.d_num;
            } else if (EventsAddParams.c_type.equals("1")) {
                name = getString(R.string.conusme) + getString(R.string.full)
                        + EventsAddParams.c_num + currencyName + getString(R.string.less)
                        + EventsAddParams.d_num;
            } else if (EventsAddParams.c_type.equals("2")) {
                name = getString(R.string.purchase) + getString(R.string.full)
                        + EventsAddParams.c_num + getString(R.string.item)
                        + getString(R.string.less) + EventsAddParams.d_num;
            }
        } else if (EventsAddParams.d_type.equals("2")) {
            if (EventsAddParams.c_type.equals("0")) {
                // Gift forms use the gift field instead of d_num.
                name = getString(R.string.conusme) + getString(R.string.presented) + EventsAddParams.gift;
            } else if (EventsAddParams.c_type.equals("1")) {
                name = getString(R.string.conusme) + getString(R.string.full)
                        + EventsAddParams.c_num + currencyName + getString(R.string.presented)
                        + EventsAddParams.gift;
            } else if (EventsAddParams.c_type.equals("2")) {
                name = getString(R.string.purchase) + getString(R.string.full)
                        + EventsAddParams.c_num + getString(R.string.item) + getString(R.string.presented)
                        + EventsAddParams.gift;
            }
        } else if (EventsAddParams.d_type.equals("3")) {
            if (EventsAddParams.c_type.equals("0")) {
                // For the discount form the number sits before the discount word, with no less or
                // presented string.
                name = getString(R.string.conusme) + EventsAddParams.d_num + getString(R.string.discount);
            } else if (EventsAddParams.c_type.equals("1")) {
                name = getString(R.string.conusme) + getString(R.string.full)
                        + EventsAddParams.c_num + currencyName + EventsAddParams.d_num + getString(R.string.discount);
            } else if (EventsAddParams.c_type.equals("2")) {
                name = getString(R.string.purchase) + getString(R.string.full)
                        + EventsAddParams.c_num + getString(R.string.item) + EventsAddParams.d_num + getString(R.string.discount);
            }
        }
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode, so only a TimeSetActivity that returns MODE_TIME
        // updates the period.
        switch (resultCode) {
            case MODE_TIME:
                // Both ends are stored in the shared draft even when empty; the label changes only
                // when both are set.
                EventsAddParams.validity_from = data.getStringExtra("startTime");
                EventsAddParams.validity_to = data.getStringExtra("endTime");
                if (!CommonUtil.isEmpty(EventsAddParams.validity_from)
                        && !CommonUtil.isEmpty(EventsAddParams.validity_to)) {
                    txt_time.setText(EventsAddParams.validity_from + getString(R.string.to) + EventsAddParams.validity_to);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed here, so the row labels keep what initDatas and onActivityResult
        // last wrote.
        super.onResume();

    }
}
