/*
 * Lets the user pick a start date and an end date and hands both back to the calling activity as a
 * result. A click on one of the two rows records which row asked and opens a single shared date
 * picker dialog. onDateSet formats the chosen day into the matching text view and resets the
 * marker. The save handler returns a result only when both texts are non-empty; otherwise it shows
 * a toast and the screen stays open.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSetActivity extends ToolBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Says which field the next picked date goes to: 0 for start, 1 for end, -1 for none. It is
     * set before the dialog opens and cleared after each pick, so a date that arrives with no
     * pending row falls through onDateSet's switch and is dropped.
     */
    private int dateButton = -1;
    private TextView txt_start, txt_end;
    private DatePickerDialog datePickerDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through ToolBarActivity.setContentView, which creates toolbar, txt_title and
        // img_right. They are null before this call, so it must stay ahead of the toolbar lines
        // below.
        setContentView(R.layout.activity_timeset);

        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(R.string.groupon_start_enttime);
        img_right.setVisibility(View.VISIBLE);
        // The activity itself is the click listener, and onClick dispatches by view id.
        img_right.setOnClickListener(this);

        initView();
    }

    private void initView() {
        txt_start = (TextView) findViewById(R.id.txt_timestart);
        txt_end = (TextView) findViewById(R.id.txt_timenend);


    }

    private void openDateSwitchUI() {
        // The dialog is built once, seeded with today's date, and then reused, so the clock is
        // read only on the first open.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = DatePickerDialog.newInstance(
                    TimeSetActivity.this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), true);
        }
        datePickerDialog.setVibrate(true);
        datePickerDialog.setYearRange(2014, 2036);
        datePickerDialog.setCloseOnSingleTapDay(true);
        datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_timestart:
                dateButton = 0;
                openDateSwitchUI();
                break;
            case R.id.rl_timeend:
                dateButton = 1;
                openDateSwitchUI();
                break;
            case R.id.img_finish:
                save();
                break;

        }
    }

    private void save() {
        String startTime = txt_start.getText().toString();
        String endTime = txt_end.getText().toString();
        // Both dates must be filled in before a result is returned. They are sent under startTime
        // and endTime with CreateEventsActivity.MODE_TIME as the result code.
        if (!CommonUtil.isEmpty(startTime) && !CommonUtil.isEmpty(endTime)) {
            Intent intent = new Intent();
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            setResult(CreateEventsActivity.MODE_TIME, intent);
            finish();
        } else {
            ToastUtils.show(this, R.string.complete_info);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time-of-day fields first, so the formatted string depends only on the
        // picked day. The month is Calendar's zero-based value, matching how the dialog was
        // seeded, so month 0 with day 5 comes out as -01-05 in the yyyy-MM-dd text.
        calendar.clear();
        calendar.set(year, month, day);
        String date = dateFormat.format(calendar.getTime());
        switch (dateButton) {
            case 0:
                txt_start.setText(date);
                break;
            case 1:
                txt_end.setText(date);
                break;
        }
        dateButton = -1;
    }
}
