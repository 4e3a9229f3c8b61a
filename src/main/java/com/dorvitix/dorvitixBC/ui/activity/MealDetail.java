/*
 * Screen that either creates a new meal or shows an existing one, depending on whether the
 * launching intent carries a serializable "meal" extra. Setters copy each meal field into widgets,
 * and getters read the widgets back, converting between the request encodings (codes such as
 * "1"/"2", yyyy-MM-dd dates, preorder seconds) and what the user sees. In add mode, save gathers
 * every getter into addParams, validates it and posts it through NetManager.mealAdd. In detail
 * mode the inputs are disabled, and save or delete posts only id, status and cover through
 * NetManager.mealModify. Either request, on success, finishes the screen with result code 2.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Meal.Meal;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.meal.MealAddParams;
import com.dorvitix.dorvitixBC.javabean.params.meal.ModifyMeal;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.drakeet.materialdialog.MaterialDialog;

public class MealDetail extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener, PhotoUploadPopWindow.OnPhotoStateChangeListener {
    LinearLayout meal_photo_switch;
    ImageView back;
    LinearLayout switch_coupon_type;
    RadioGroup ex_coupon_type;
    ImageView switch_coupon_type_imageView;

    LinearLayout save;
    LinearLayout switch_type;
    RadioGroup ex_type;
    ImageView switch_type_imageView;

    /**
     * Mode of the screen, set once by judgeFrom to FROM_DETAIL or FROM_ADD; -1 only until initData
     * runs, and every later branch tests it against FROM_ADD.
     */
    int from = -1;
    final int FROM_DETAIL = 1;
    final int FROM_ADD = 2;

    LinearLayout switch_unreg;
    RadioGroup ex_unreg;
    ImageView switch_unreg_imageView;

    LinearLayout switch_preorder;
    RadioGroup ex_preorder;
    LinearLayout ex_preorder_time_linear;
    ImageView switch_preorder_imageView;

    LinearLayout switch_use_time;
    LinearLayout ex_use_time;
    ImageView switch_use_time_imageView;

    LinearLayout switch_description;
    LinearLayout ex_description;
    ImageView switch_description_imageView;

    LinearLayout switch_meal_content;
    LinearLayout ex_content;
    ImageView switch_meal_content_imageView;

    LinearLayout switch_meal_time;
    LinearLayout ex_time;
    ImageView switch_meal_time_imageView;

    TextView time1;
    TextView time2;

    View root;
    /**
     * Looked up with the same id as switch_meal_time, so this field and switch_meal_time hold one
     * view and the same click listener is set on it twice.
     */
    LinearLayout invalid;//有效期

    EditText meal_digest;
    EditText meal_name;
    EditText meal_price;
    EditText meal_couponPrice;
    CheckBox meal_weekend;
    EditText meal_content;
    CheckBox meal_status_checkbox;
    TextView meal_status_txt;
    LinearLayout meal_time_start_ll;
    LinearLayout meal_time_end_ll;
    TextView start_time_txt;
    TextView end_time_txt;
    EditText meal_description;
    EditText meal_preorder_time;
    LinearLayout onLine_offLine;
    CheckBox meal_on_off_line_checkbox;
    TextView meal_on_off_line_txt;
    Button delete_btn;
    SimpleDraweeView photo_iv;

    TextView title;
    TextView meal_oPrice_h2;
    TextView meal_dPrice_h2;

    /**
     * Meal passed in by the intent; non-null exactly when from is FROM_DETAIL, and read only while
     * filling the widgets in initModify.
     */
    Meal meal;
    PhotoUploadPopWindow photoUploadPopWindow;
    /**
     * Request body for add mode; created in initData with the business uuid, then filled by
     * setParams on each save attempt.
     */
    MealAddParams addParams;
    /**
     * Current cover identifier; set from the meal, from setPhoto or from a finished upload, and
     * sent by both the add and the modify request.
     */
    String cover;
    /**
     * Created only in detail mode, so doDelete and setModifyParams log and do nothing when it is
     * null in add mode.
     */
    ModifyMeal modifyParams;

    ShowMsgDialog showDelDialog;
    MaterialDialog delDialog;

    @Override
    protected void initView() {
        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.activity_mealdetail);

        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        save = (LinearLayout) findViewById(R.id.save);

        switch_coupon_type = (LinearLayout) findViewById(R.id.meal_coupon_type_switch);
        ex_coupon_type = (RadioGroup) findViewById(R.id.meal_ex_coupon_type);
        switch_coupon_type_imageView = (ImageView) findViewById(R.id.meal_coupon_type_imageView);

        switch_type = (LinearLayout) findViewById(R.id.meal_type_switch);
        ex_type = (RadioGroup) findViewById(R.id.meal_ex_type);
        switch_type_imageView = (ImageView) findViewById(R.id.meal_type_switch_imageView);

        switch_unreg = (LinearLayout) findViewById(R.id.meal_unreg_switch);
        ex_unreg = (RadioGroup) findViewById(R.id.meal_ex_unreg);
        switch_unreg_imageView = (ImageView) findViewById(R.id.meal_unreg_switch_imageView);

        switch_preorder = (LinearLayout) findViewById(R.id.meal_preorder_switch);
        ex_preorder = (RadioGroup) findViewById(R.id.meal_ex_preorder);
        ex_preorder_time_linear = (LinearLayout) findViewById(R.id.meal_ex_preorder_linear);
        switch_preorder_imageView = (ImageView) findViewById(R.id.meal_preorder_switch_imageView);

        switch_use_time = (LinearLayout) findViewById(R.id.meal_use_time_switch);
        ex_use_time = (LinearLayout) findViewById(R.id.meal_ex_use_time);
        switch_use_time_imageView = (ImageView) findViewById(R.id.meal_use_time_switch_imageView);

        switch_description = (LinearLayout) findViewById(R.id.meal_description_switch);
        ex_description = (LinearLayout) findViewById(R.id.meal_ex_description);
        switch_description_imageView = (ImageView) findViewById(R.id.meal_description_switch_imageView);

        switch_meal_content = (LinearLayout) findViewById(R.id.meal_instruction_switch);
        ex_content = (LinearLayout) findViewById(R.id.meal_ex_instruction);
        switch_meal_content_imageView = (ImageView) findViewById(R.id.meal_content_switch_imageView);

        switch_meal_time = (LinearLayout) findViewById(R.id.meal_time_switch);
        ex_time = (LinearLayout) findViewById(R.id.meal_ex_time);
        switch_meal_time_imageView = (ImageView) findViewById(R.id.meal_time_switch_imageView);

        // Same id as switch_meal_time above, so clicks on this view reach the meal_time_switch
        // case of onClick.
        invalid = (LinearLayout) findViewById(R.id.meal_time_switch);

        time1 = (TextView) findViewById(R.id.meal_time1);
        time2 = (TextView) findViewById(R.id.meal_time2);

        root = findViewById(R.id.root);
        meal_photo_switch = (LinearLayout) findViewById(R.id.meal_photo_switch);
        photo_iv = (SimpleDraweeView) findViewById(R.id.meal_photo_iv);
        meal_name = (EditText) findViewById(R.id.meal_name);
        meal_digest = (EditText) findViewById(R.id.description);
        meal_price = (EditText) findViewById(R.id.meal_price_orign);
        meal_couponPrice = (EditText) findViewById(R.id.meal_coupon_price);
        meal_weekend = (CheckBox) findViewById(R.id.meal_use_weekend);
        meal_content = (EditText) findViewById(R.id.meal_content);
        meal_status_checkbox = (CheckBox) findViewById(R.id.meal_onLine_checkbox);
        meal_status_txt = (TextView) findViewById(R.id.meal_onLine_txt);

        meal_time_start_ll = (LinearLayout) findViewById(R.id.meal_time_start_ll);
        meal_time_end_ll = (LinearLayout) findViewById(R.id.meal_time_end_ll);
        start_time_txt = (TextView) findViewById(R.id.meal_valid_time_start_txt);
        end_time_txt = (TextView) findViewById(R.id.meal_valid_time_end_txt);

        meal_description = (EditText) findViewById(R.id.meal_description);
        meal_preorder_time = (EditText) findViewById(R.id.meal_preorder_time_et);
        onLine_offLine = (LinearLayout) findViewById(R.id.meal_status_ll);
        // Same ids as meal_status_checkbox and meal_status_txt, so the two pairs of fields refer
        // to the same two views.
        meal_on_off_line_checkbox = (CheckBox) findViewById(R.id.meal_onLine_checkbox);
        meal_on_off_line_txt = (TextView) findViewById(R.id.meal_onLine_txt);
        delete_btn = (Button) findViewById(R.id.meal_delete_btn);
        meal_oPrice_h2 = (TextView) findViewById(R.id.meal_oPrice_h2);
        meal_dPrice_h2 = (TextView) findViewById(R.id.meal_dPrice_h2);
        // Both price headers show the currency name of the current restaurant, for example "( X )"
        // when the name is X.
        String priceName = MyApplication.getPriceName(this, MyApplication.getRestaurant().currency_id);
        meal_oPrice_h2.setText("( " + priceName + " )");
        meal_dPrice_h2.setText("( " + priceName + " )");
    }

    @Override
    protected void initData() {
        // Only fills the default title if the layout left it empty; detail mode overwrites it with
        // the meal name in initModify.
        if (CommonUtil.isEmpty(title.getText())) {
            title.setText(R.string.meal_title);
        }

        addParams = new MealAddParams();
        addParams.b_uuid = MyApplication.getUuid();
        // The popup is anchored to the root view and reports cut and uploaded photos back through
        // this activity's listener methods.
        photoUploadPopWindow = new PhotoUploadPopWindow(this, root);// 上传图片
        photoUploadPopWindow.setOnPhotoStateChangeListener(this);

        // judgeFrom must run before initModify and the FROM_ADD test, since both read the from and
        // meal fields that it sets.
        judgeFrom();
        initModify();

        if (from == FROM_ADD) {
            // Add mode gets focus listeners that open sections, then default values, which come
            // after initModify so that they are not overwritten.
            initAddStatus();
            initAddParams();
        }
    }

    private void initModify() {
        if (from == FROM_ADD) {
            // Only stores the flag; the listeners and enabled states are applied later by
            // SwitchEditable in onResume.
            setEditable(true);
            delete_btn.setVisibility(View.GONE);
        } else {
            // Detail branch: meal is non-null here, because judgeFrom chose FROM_DETAIL only when
            // the extra was present.
            cover = meal.cover;
            delete_btn.setVisibility(View.VISIBLE);
            title.setText(meal.name);
            setPhoto(cover);
            setCategory(meal.category);
            setMealContent(meal.nt_content, false);
            setMealCouponPirce(meal.d_price);
            setCategory(meal.category);
            setMealName(meal.name);
            setMealDigest(meal.digest);
            // Passing false to the setters below also hides the unchosen radio options and lets
            // text areas wrap their content, which suits a read-only view.
            setMealType(meal.type, false);
            setMealVailidtyFrom(meal.nt_validity_from);
            setMealValidityTo(meal.nt_validity_to);
            setMealPrice(meal.o_price);
            setMealCouponPirce(meal.d_price);
            setMealDescription(meal.description, false);

            setMealPreorderType(meal.nt_preorder_type, false);
            setMealPreorderTime(meal.preorder_time);

            setMealUseTime(meal.nt_use_time);
            setUseWeekend(meal.nt_use_weekend);

            // The sale-status switch row is shown only for meals that report translations;
            // otherwise the user cannot change status.
            if (meal.hasTranslations()) {
                onLine_offLine.setVisibility(View.VISIBLE);
            } else {
                onLine_offLine.setVisibility(View.GONE);
            }

            // The modify request starts with the meal's id and current status, so a save that
            // changes nothing still sends the existing status back.
            modifyParams = new ModifyMeal();
            modifyParams.id = meal.id;
            modifyParams.status = meal.status;
            setStatus(meal.status);
            setEditable(false);
        }
    }

    /**
     * "1" checks the box with the on-sale label and "2" clears it with the not-on-sale label; any
     * other value leaves the box and label as they were.
     */
    private void setStatus(String status) {
        if ("1".equals(status)) {
            meal_on_off_line_checkbox.setChecked(true);
            meal_on_off_line_txt.setText("(" + getString(R.string.meal_status_sale) + ")");
        } else if ("2".equals(status)) {
            meal_on_off_line_checkbox.setChecked(false);
            meal_on_off_line_txt.setText("(" + getString(R.string.meal_status_not_sale) + ")");
        }
    }

    /**
     * Inverse of setStatus, but always yields "1" or "2", so an unmatched starting status becomes
     * "2" if the box stays unchecked.
     */
    private String getStatus() {
        String ret = "";
        if (meal_on_off_line_checkbox.isChecked()) {
            ret = "1";
        } else {
            ret = "2";
        }
        return ret;
    }

    /**
     * Loads the 400-size cover URL built by CoverHelper; RGB_565 uses 2 bytes per pixel instead of
     * 4 for the default ARGB_8888, and the default drawable shows while loading and on error.
     */
    private void setPhoto(String photo) {
        if (!CommonUtil.isEmpty(photo)) {
            String url = CoverHelper.getCoverString_400(photo);
            if (!CommonUtil.isEmpty(url)) {
                Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).placeholder(R.drawable.default_sm).error(R.drawable.default_sm).into(photo_iv);
            }
            // The cover is kept even when no URL could be built, so a later modify still sends the
            // original value.
            cover = photo;
        }
    }

    private void judgeFrom() {
        // A meal extra that CommonUtil.isEmpty reports as empty puts the screen in add mode;
        // otherwise it is in detail mode.
        meal = (Meal) getIntent().getSerializableExtra("meal");
        if (CommonUtil.isEmpty(meal)) {
            from = FROM_ADD;
        } else {
            from = FROM_DETAIL;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both picker dialogs are created after super.onCreate returns; clicks that open them
        // assume this has already happened.
        initDateTimePicket(savedInstanceState);
    }

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    private void initDateTimePicket(Bundle savedInstanceState) {
        //拿到目前的日期
        Calendar calendar = Calendar.getInstance();
        // Both pickers start at the current date and time; the time picker is built with two false
        // flags passed to the library.
        datePickerDialog = DatePickerDialog.newInstance(MealDetail.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate());
        timePickerDialog = TimePickerDialog.newInstance(MealDetail.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

        // After recreation the system restores any picker fragment that was showing, so its
        // listener is pointed back at this new activity instance.
        if (savedInstanceState != null) {
            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }

            TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag(TIMEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeSetListener(this);
            }
        }

    }

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    private boolean isVibrate() {
        return true;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    private boolean isCloseOnSingleTapMinute() {
        return true;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Formats the picked date with the device's short date format; clear() zeroes the time
        // fields, so the date has no leftover hours or milliseconds. month is zero-based, as in
        // Calendar.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        String date = dateFormat.format(calendar.getTime());

        // dateButton, set by the start or end row click, chooses the target field; -1 matches no
        // case, so nothing is written.
        switch (dateButton) {
            case 0:
                start_time_txt.setText(date);
                break;
            case 1:
                end_time_txt.setText(date);
                break;
        }
    }

    /**
     * Parses the displayed date back with the same device date format that onDateSet used. Returns
     * -1 when the view is null, the text is empty or parsing fails.
     */
    private long getValidTime(TextView textView) {
        long t = -1;
        if (textView != null) {
            // The cast assumes getText returns a String instance, as it does for text set through
            // setText with a String.
            String ret = (String) textView.getText();
            if (!CommonUtil.isEmpty(ret)) {
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                try {
                    Date date = dateFormat.parse(ret);
                    t = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**
     * Non-positive times, including the -1 from failed parsing, give an empty string; for example
     * 0 gives "" instead of the epoch date.
     */
    private String formatValidTime(long time) {
        String ret = "";
        if (time > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            ret = sdf.format(new Date(time));
        }
        return ret;
    }

    /**
     * Inverse of formatValidTime for the request format yyyy-MM-dd; empty or unparsable input
     * gives -1.
     */
    private long parseValidTime(String time) {
        long ret = -1;
        if (!CommonUtil.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(time);
                ret = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Only the "HH:mm" text is stored in the field; the seconds value from formatStrTime is
        // shown just in a toast.
        String time = formatTime(hourOfDay, minute);
        ToastUtils.show(this, formatStrTime(time));
        // timeButton, set by clicking time1 or time2, picks the target field; -1 writes nothing.
        switch (timeButton) {
            case 0:
                time1.setText(time);
                break;
            case 1:
                time2.setText(time);
                break;
        }
    }

    /**
     * Zero-pads each part to two digits; for example 9 and 5 give "09:05", and 14 and 30 give
     * "14:30".
     */
    private String formatTime(int hourOfDay, int minute) {
        String hour = (hourOfDay+"");
        if(hourOfDay<10){
            hour="0"+hourOfDay;
        }
        String min = (minute+"");
        if(minute<10){
            min="0"+minute;
        }
        return hour + ":" + min;
    }

    /**
     * Converts "HH:mm" into seconds since midnight; for example "09:30" gives 9*3600 + 30*60 =
     * 34200. Text without a colon gives "", and non-numeric parts throw NumberFormatException from
     * Long.parseLong.
     */
    private String formatStrTime(String timeStr) {
        String ret = "";
        if (!CommonUtil.isEmpty(timeStr)) {
            String[] ss = timeStr.split(":");
            if (!CommonUtil.isEmpty(ss) && ss.length > 1) {
                long hour = Long.parseLong(ss[0]);
                long min = Long.parseLong(ss[1]);
                long result = (hour * 60 * 60 + min * 60);
                ret = result + "";
                LogPrint.iPrint(this,"formatStriTime",timeStr+"->"+hour+":"+min+"=>"+result);
            }
        }
        return ret;
    }

    @Override
    protected void setListener() {
        // The time fields and the validity date rows are not wired here; SwitchEditable attaches
        // or removes their listeners on each resume.
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        switch_description.setOnClickListener(this);
        switch_use_time.setOnClickListener(this);
        switch_preorder.setOnClickListener(this);
        switch_unreg.setOnClickListener(this);
        switch_type.setOnClickListener(this);
        switch_coupon_type.setOnClickListener(this);
        switch_meal_content.setOnClickListener(this);
        switch_meal_time.setOnClickListener(this);
        invalid.setOnClickListener(this);
        meal_photo_switch.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the detail-mode lock is in place before the user can
        // interact with the screen.
        SwitchEditable(editable);
    }

    /**
     * True for add mode; set to false in detail mode by initModify, before onResume reads it.
     */
    boolean editable = true;

    private void setEditable(boolean canEditable) {
        editable = canEditable;
    }

    /**
     * All clickable views share this handler, dispatched by view id; ids with no case, such as
     * meal_onLine_checkbox, fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.save:
                commit();
                break;
            case R.id.meal_photo_switch:
                photoUploadPopWindow.openUI();
                break;
            case R.id.meal_coupon_type_switch:
                toggle(ex_coupon_type, switch_coupon_type_imageView);
                break;
            case R.id.meal_type_switch:
                toggle(ex_type, switch_type_imageView);
                break;
            case R.id.meal_time_switch:
                toggle(ex_time, switch_meal_time_imageView);
                break;
            case R.id.meal_time_start_ll:
                // Records which validity field the next onDateSet writes: 0 is the start and 1 is
                // the end.
                dateButton = 0;
                openDateSwitchUI();
                break;
            case R.id.meal_time_end_ll:
                dateButton = 1;
                openDateSwitchUI();
                break;

            case R.id.meal_description_switch:
                toggle(ex_description, switch_description_imageView);
                break;

            case R.id.meal_unreg_switch:
                toggle(ex_unreg, switch_unreg_imageView);
                break;

            case R.id.meal_preorder_switch:
                // Toggles only the preorder time row; the ex_preorder radio group keeps its
                // visibility.
                toggle(ex_preorder_time_linear, switch_preorder_imageView);
                break;

            case R.id.meal_use_time_switch:
                toggle(ex_use_time, switch_use_time_imageView);
                break;

            case R.id.meal_time1:
                // Records which time field the next onTimeSet writes: 0 is time1 and 1 is time2.
                timeButton = 0;
                openTimeSwitchUI();
                break;
            case R.id.meal_time2:
                timeButton = 1;
                openTimeSwitchUI();
                break;

            case R.id.meal_instruction_switch:
                toggle(ex_content, switch_meal_content_imageView);
                break;

            case R.id.meal_delete_btn:
                // The confirmation dialog is built once and reused; OK deletes and closes it, and
                // cancel just closes it.
                if (showDelDialog == null) {
                    showDelDialog = new ShowMsgDialog(this);
                    showDelDialog.setMsg(getString(R.string.public_delete) + "?")
                            .setOnOkListener(new ShowMsgDialog.OnOkListener() {
                                @Override
                                public void ok(View view, ShowMsgDialog dialog) {
                                    doDelete();
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new ShowMsgDialog.OnCancelListener() {
                                @Override
                                public void cancel(View view, ShowMsgDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                showDelDialog.show();
                break;

        }
    }

    /**
     * Deletion is sent as a modify request with status "-1", so it works only in detail mode,
     * where modifyParams exists.
     */
    private void doDelete() {
        if (modifyParams == null) {
            LogPrint.iPrint(this, "err_doDelete", "modifyParams no be empty!");
        } else {
            modifyParams.status = "-1";
            commitModifyToNet();
        }
    }

    private void openDateSwitchUI() {
        datePickerDialog.setVibrate(isVibrate());
        // The date picker offers only years 2014 to 2036, and a single tap on a day closes it.
        datePickerDialog.setYearRange(2014, 2036);
        datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
        datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
    }

    private void openTimeSwitchUI() {
        timePickerDialog.setVibrate(isVibrate());
        timePickerDialog.setCloseOnSingleTapMinute(isCloseOnSingleTapMinute());
        timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so a section inside a
     * hidden parent is switched to VISIBLE. The arrow icon follows the new state.
     */
    public void toggle(View view, ImageView imageView) {
        if (view != null) {
            if (view.isShown()) {
                view.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.iconfont_xiala_2);
            } else {
                view.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.shangla);
            }
        }
    }


    /**
     * The add path rebuilds addParams from the widgets and posts only if validation passes. The
     * modify path sends id, status and cover only; other widgets are not copied.
     */
    private void commit() {
        if (from == FROM_ADD) {
            setParams();
            if (checkParams()) {
                commitToNet();
            }
        } else {
            setModifyParams();
            commitModifyToNet();
        }
    }

    /**
     * On success the loading dialog closes, result code 2 is set for the caller, and the screen
     * finishes; onFinish closes the dialog and shows the failure text.
     */
    private void commitModifyToNet() {
        showLoadingDialog();
        NetManager.mealModify(modifyParams, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                ToastUtils.show(MealDetail.this.context, R.string.public_success);
                setResult(2);
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                ToastUtils.show(MealDetail.this.context, R.string.public_fail);
            }
        });
    }

    private void setModifyParams() {
        if (modifyParams == null) {
            LogPrint.iPrint(this, "err_setModifyParmas", "modifyParams no be empty!");
        } else {
            // The cover may have been replaced by onPhotoUploadComplete, and the status is read
            // from the on-sale checkbox.
            modifyParams.cover = cover;
            modifyParams.status = getStatus();
        }
    }

    private void commitToNet() {
        showLoadingDialog();
        // Same callback handling as the modify request, but it posts the full addParams built by
        // setParams.
        NetManager.mealAdd(addParams, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                ToastUtils.show(MealDetail.this.context, R.string.public_success);
                setResult(2);
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                ToastUtils.show(MealDetail.this.context, R.string.public_fail);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, validity dates, original
     * price, discount price, then description. Each failure with a message also moves focus to the
     * field concerned.
     */
    private boolean checkParams() {
        boolean flag = false;
        if (CommonUtil.isEmpty(addParams.name)) {
            ToastUtils.show(context, R.string.meal_name_required);
            requestFocusable(meal_name, null);
        } else if (CommonUtil.isEmpty(addParams.nt_validity_from) || CommonUtil.isEmpty(addParams.nt_validity_to)) {

        } else if (CommonUtil.isEmpty(addParams.o_price)) {
            ToastUtils.show(context, R.string.meal_oPrice_request);
            requestFocusable(meal_price, null);
        } else if (CommonUtil.isEmpty(addParams.d_price)) {
            ToastUtils.show(context, R.string.meal_dPrice_request);
            requestFocusable(meal_couponPrice, null);
        } else if (CommonUtil.isEmpty(addParams.description)) {
            ToastUtils.show(context, R.string.meal_desc_request);
            // The description field sits inside a collapsible section, so that section is passed
            // to be shown before focus is requested.
            requestFocusable(meal_description, ex_description);
        } else {
            flag = true;
        }

        return flag;
    }

    private void requestFocusable(View requestView, View show) {

        // Reveals the containing section first, since a field in a GONE parent cannot take focus.
        if (show != null && !show.isShown()) {
            show.setVisibility(View.VISIBLE);
        }
        if (requestView != null) {
            requestView.setFocusableInTouchMode(true);
            requestView.setFocusable(true);
            requestView.requestFocus();
        }
        scrollTo(requestView);
    }

    private void scrollTo(View requestView) {

    }

    public void initAddStatus() {

        // In add mode, focusing the description or content field opens its collapsed section and
        // flips its arrow.
        meal_description.setOnFocusChangeListener(new MyFouchsChangeListener(ex_description, switch_description_imageView));

        meal_content.setOnFocusChangeListener(new MyFouchsChangeListener(ex_content, switch_meal_content_imageView));

    }

    private void initAddParams() {
        // Add-mode defaults: category "1", type "1", no preorder with a preorder value of "1",
        // weekend use off, and validity from today to 365 days later.
        setCategory("1");
        setMealType("1", true);

        long nowTime = System.currentTimeMillis();
        setMealVailidtyFrom(formatValidTime(nowTime));
        setMealValidityTo(genNextYearDate(nowTime));
        setMealPreorderType("0", true);
        // setMealPreorderTime reads "1" as seconds, so the field shows 1/86400 of a day, printed
        // by Double.toString.
        setMealPreorderTime("1");
        setUseWeekend("0");
    }

    public String genNextYearDate(long nowTime) {
        // The L suffix keeps the product in long; 365*24*60*60*1000 = 31,536,000,000 is beyond int
        // range. Adding exactly 365 days lands one day short of the same date after a Feb 29.
        long newTime = nowTime + 365L * 24 * 60 * 60 * 1000;
        return formatValidTime(newTime);
    }


    /**
     * Each getter converts widget state to the request encoding; for example validity dates go
     * from the device date format to yyyy-MM-dd, and preorder days go to seconds.
     */
    private void setParams() {
        addParams.name = getMealName();
        addParams.type = getMealType();
        addParams.category = getMealCategory();
        addParams.digest = getMealDigest();
        addParams.cover = getMealCover();
        addParams.d_price = getMealCouponPrice();
        addParams.o_price = getMealPrice();
        addParams.description = getMealDescription();
        addParams.nt_preorder_type = getMealPreorderType();
        addParams.nt_preorder_time = getMealPreorderTime();
        addParams.nt_use_time = getMealUseTime();
        addParams.nt_use_weekend = getUseWeekend();
        addParams.nt_content = getMealContent();
        addParams.nt_validity_from = getMealValidityFrom();
        addParams.nt_validity_to = getMealValidityTo();
    }

    private void SwitchEditable(boolean b) {
        // The start row's listener is cleared first and then set again in the editable branch, so
        // each resume leaves exactly one state.
        meal_time_start_ll.setOnClickListener(null);
        if (b) {
            time1.setOnClickListener(this);
            time2.setOnClickListener(this);
            meal_time_start_ll.setOnClickListener(this);
            meal_time_end_ll.setOnClickListener(this);
        } else {
            noEditable();
        }
    }

    /**
     * Besides removing listeners, this disables the text inputs, the radio options that the layout
     * defines and the weekend checkbox, so detail mode cannot change these fields. The on-sale
     * checkbox is not touched.
     */
    private void noEditable() {
        time1.setOnClickListener(null);
        time1.setEnabled(false);
        time2.setOnClickListener(null);
        time2.setEnabled(false);
        meal_time_start_ll.setOnClickListener(null);
        meal_time_start_ll.setEnabled(false);
        meal_time_end_ll.setOnClickListener(null);
        meal_time_end_ll.setEnabled(false);
        meal_name.setFocusableInTouchMode(false);
        meal_name.setFocusable(false);
        meal_name.setEnabled(false);

        meal_digest.setFocusable(false);
        meal_digest.setFocusableInTouchMode(false);
        meal_digest.setEnabled(false);

        meal_description.setFocusable(false);
        meal_description.setFocusableInTouchMode(false);
        meal_description.setEnabled(false);

        meal_content.setFocusable(false);
        meal_content.setFocusableInTouchMode(false);
        meal_content.setEnabled(false);

        meal_couponPrice.setFocusable(false);
        meal_couponPrice.setFocusableInTouchMode(false);
        meal_couponPrice.setEnabled(false);

        meal_price.setFocusable(false);
        meal_price.setFocusableInTouchMode(false);
        meal_price.setEnabled(false);

        meal_preorder_time.setFocusable(false);
        meal_preorder_time.setFocusableInTouchMode(false);
        meal_preorder_time.setEnabled(false);

        start_time_txt.setEnabled(false);
        end_time_txt.setEnabled(false);

        RadioButton noNeed = (RadioButton) findViewById(R.id.meal_rg_noneed);
        noNeed.setEnabled(false);
        RadioButton need = (RadioButton) findViewById(R.id.meal_rg_need);
        need.setEnabled(false);

        findViewById(R.id.meal_rg_mealcoupon).setEnabled(false);
        findViewById(R.id.meal_rg_meal).setEnabled(false);

        findViewById(R.id.meal_rg_double).setEnabled(false);
        findViewById(R.id.meal_rg_single).setEnabled(false);

        meal_weekend.setClickable(false);

    }

    private void setMealValidityTo(String validity_to) {
        // The stored yyyy-MM-dd value is parsed to milliseconds, which gives -1 when empty or
        // invalid, and passed to CommonUtil for display.
        end_time_txt.setText(CommonUtil.getTimeBySysDateFormat(this, parseValidTime(validity_to)));
    }

    private String getMealValidityTo() {
        // Round trip from the displayed text back to yyyy-MM-dd; text that fails to parse gives
        // "".
        return formatValidTime(getValidTime(end_time_txt));
    }

    private void setMealVailidtyFrom(String validity_from) {
        start_time_txt.setText(CommonUtil.getTimeBySysDateFormat(context, parseValidTime(validity_from)));
    }

    private String getMealValidityFrom() {
        return formatValidTime(getValidTime(start_time_txt));
    }

    /**
     * With b false, which is the detail mode, the field grows to its full text by switching its
     * height to WRAP_CONTENT.
     */
    private void setMealContent(String content, boolean b) {
        meal_content.setText(content);

        if (!b) {
            ViewGroup.LayoutParams params = meal_content.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                meal_content.setLayoutParams(params);
            }
        }
    }

    private String getMealContent() {
        return meal_content.getText().toString();
    }

    private void setUseWeekend(String use_weekend) {
        // Only "0" clears the checkbox; any other value, including null, checks it.
        if ("0".equals(use_weekend)) {
            meal_weekend.setChecked(false);
        } else {
            meal_weekend.setChecked(true);
        }
    }

    private String getUseWeekend() {
        String ret = "";
        if (meal_weekend.isChecked()) {
            ret = "1";
        } else {
            ret = "0";
        }
        return ret;
    }

    /**
     * Expects "start-end", for example "10:00-14:00" fills time1 with "10:00" and time2 with
     * "14:00"; text with no dash leaves both fields unchanged.
     */
    private void setMealUseTime(String use_time) {
        if (!CommonUtil.isEmpty(use_time)) {
            String[] times = use_time.split("-");
            if (!CommonUtil.isEmpty(times) && times.length > 1) {
                time1.setText(times[0]);
                time2.setText(times[1]);
            }
        }
    }


    /**
     * Returns "" unless both times are set, so a half-filled range is never sent.
     */
    private String getMealUseTime() {
        String ret = "";
        String from = time1.getText().toString();
        String to = time2.getText().toString();
        if (!CommonUtil.isEmpty(from) && !CommonUtil.isEmpty(to)) {
            ret = from + "-" + to;
        }
        return ret;
    }

    // preorder time is stored in seconds and shown in days
    private void setMealPreorderTime(String preorderTime) {
        if (!CommonUtil.isEmpty(preorderTime)) {
            // For example "172800" gives 172800 / 86400 = 2.0 days, shown as "2.0"; non-numeric
            // text throws NumberFormatException from Long.parseLong.
            long s = Long.parseLong(preorderTime);
            final double d = 24 * 60 * 60;
            double days = s * 1.0 / d;
            meal_preorder_time.setText(days + "");
        }
    }

    private String getMealPreorderTime() {
        String ret = meal_preorder_time.getText().toString();
        if (!CommonUtil.isEmpty(ret)) {
            // Inverse of setMealPreorderTime; for example "1.5" days gives 1.5 * 86400 = 129600
            // seconds, and the cast to long drops any fraction of a second.
            double days = Double.parseDouble(ret);
            final double d = 24 * 60 * 60;
            long time = (long) (days * d);
            ret = time + "";
        }
        return ret;
    }

    private void setMealPreorderType(String preorder_type, boolean b) {
        // Only "1" selects "need"; any other value, including null, selects "no need".
        if ("1".equals(preorder_type)) {
            ex_preorder.check(R.id.meal_rg_need);
        } else {
            ex_preorder.check(R.id.meal_rg_noneed);
        }

        if (!b) {
            // In detail mode only the chosen preorder option stays visible.
            visibleNoCheck(ex_preorder);
        }
    }

    /**
     * Returns "1" for need, "0" for no need, and "" if no option is checked.
     */
    private String getMealPreorderType() {
        String ret = "";
        int id = ex_preorder.getCheckedRadioButtonId();
        switch (id) {
            case R.id.meal_rg_need:
                ret = "1";
                break;
            case R.id.meal_rg_noneed:
                ret = "0";
                break;
        }
        return ret;
    }

    /**
     * Same as setMealContent: with b false the field wraps its full text.
     */
    private void setMealDescription(String description, boolean b) {
        meal_description.setText(description);
        if (!b) {

            ViewGroup.LayoutParams params = meal_description.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                meal_description.setLayoutParams(params);
            }
        }
    }

    private String getMealDescription() {
        return meal_description.getText().toString();
    }

    //原价
    private void setMealPrice(String o_price) {
        meal_price.setText(o_price);
    }

    private String getMealPrice() {
        return meal_price.getText().toString();
    }

    //团购价
    private void setMealCouponPirce(String d_price) {
        meal_couponPrice.setText(d_price);
    }

    private String getMealCouponPrice() {
        return meal_couponPrice.getText().toString();
    }

    private String getMealCover() {
        return cover;
    }

    private void setMealDigest(String digest) {
        meal_digest.setText(digest);
    }

    private String getMealDigest() {
        return meal_digest.getText().toString();
    }

    //类别
    private void setCategory(String category) {
        // Only "1" selects the meal option; any other value selects the coupon option.
        if ("1".equals(category)) {
            ex_coupon_type.check(R.id.meal_rg_meal);
        } else {
            ex_coupon_type.check(R.id.meal_rg_mealcoupon);
        }
    }

    /**
     * Returns "1" for meal, "2" for coupon, and "" if nothing is checked.
     */
    private String getMealCategory() {
        String ret = "";
        int id = ex_coupon_type.getCheckedRadioButtonId();
        switch (id) {
            case R.id.meal_rg_meal:
                ret = "1";
                break;
            case R.id.meal_rg_mealcoupon:
                ret = "2";
                break;
        }
        return ret;
    }

    private void setMealType(String type, boolean b) {
        // Only "1" selects single; any other value selects double, and with b false the other
        // option is hidden.
        if ("1".equals(type)) {
            ex_type.check(R.id.meal_rg_single);
        } else {
            ex_type.check(R.id.meal_rg_double);
        }

        if (!b) {
            visibleNoCheck(ex_type);
        }
    }

    // hides every option of the group except the checked one
    private void visibleNoCheck(RadioGroup group) {
        if (group != null) {
            int count = group.getChildCount();
            int checkId = group.getCheckedRadioButtonId();
            for (int i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                // Compares each child's id with the checked id; when nothing is checked the id is
                // -1, so every child with a real id is hidden.
                if (checkId != view.getId()) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns "1" for single, "2" for double, and "" if nothing is checked.
     */
    private String getMealType() {
        String ret = "";
        int id = ex_type.getCheckedRadioButtonId();
        switch (id) {
            case R.id.meal_rg_single:
                ret = "1";
                break;
            case R.id.meal_rg_double:
                ret = "2";
                break;
        }
        return ret;
    }

    private String getMealName() {
        return meal_name.getText().toString();
    }

    private void setMealName(String name) {
        meal_name.setText(name);
    }

    @Override
    public void onPhotoCut(Bitmap bitmap) {

    }

    @Override
    public void onPhotoUploadComplete(Bitmap photo, String cover) {
        // Shows the uploaded bitmap at once and keeps the returned cover, which the next add or
        // modify request then sends.
        photo_iv.setImageBitmap(photo);
        this.cover = cover;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the photo popup.
        photoUploadPopWindow.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both start at -1, so a picker callback that arrives before any field click writes nothing.
     */
    int dateButton = -1;
    int timeButton = -1;

    /**
     * Focus listener for add mode that opens the given section when its field gains focus, and
     * leaves it open when focus is lost.
     */
    class MyFouchsChangeListener implements View.OnFocusChangeListener {
        View view;
        ImageView iv;

        public MyFouchsChangeListener(View view, ImageView iv) {
            this.view = view;
            this.iv = iv;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (view != null) {
                    // Toggles only while the section is hidden, so focusing a field never
                    // collapses a section that is already open.
                    if (!view.isShown()) {
                        toggle(view, iv);
                    }
                }
            }
        }
    }

}
