/*
 * Shows a date or time picker preset from the string in slot 1 and returns the choice in the same
 * format. Mode 2 builds a DatePicker; any other mode builds a 24-hour TimePicker. The confirm
 * button calls returnActivity(mode, text), which ends this screen and hands the pair to the
 * returnView of the screen below.
 */
package com.evsafen.metro.activity;

import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;

import java.util.Locale;

/**
 * Date (mode 2, "yyyy/MM/dd") or time (mode 3, "HH:mm") picker set from the passed value.
 * Confirming returns (mode, value).
 */
public class JieMetroSelectorAcitvity extends JieUIActivity {

    public DatePicker datePicker = null;
    public TimePicker timePicker = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        int mode = passObject.getInt(0);
        // The text splits on "/" or ":", so a date gives three numbers (year, month, day) and
        // "08:30" gives ["08", "30"].
        String[] values = passObject.getString(1).split("[/:]");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (mode == 2) {
            setTitle("選擇日期");
            datePicker = new DatePicker(this);
            // DatePicker months run from 0, so the month is reduced by one here and increased by
            // one again on return.
            datePicker.updateDate(Integer.parseInt(values[0]), Integer.parseInt(values[1]) - 1, Integer.parseInt(values[2]));
            layout.addView(datePicker);
        } else {
            setTitle("選擇時間");
            timePicker = new TimePicker(this);
            timePicker.setIs24HourView(true);
            timePicker.setHour(Integer.parseInt(values[0]));
            timePicker.setMinute(Integer.parseInt(values[1]));
            layout.addView(timePicker);
        }
        Button confirmButton = new Button(this);
        confirmButton.setText("確定");
        // Whichever picker was built decides the format; Locale.US keeps ASCII digits, so hour 8,
        // minute 5 becomes "08:05".
        confirmButton.setOnClickListener(view -> returnActivity(mode, datePicker != null ?
                String.format(Locale.US, "%04d/%02d/%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()) :
                String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute())));
        layout.addView(confirmButton);
        bodyLayout.addView(layout);
    }
}
