/*
 * Date-range picker shared by two screens. The "WhichToCalendar" extra names the caller, whose
 * static selDates supplies the first and last dates that are pre-selected as a range; tapping the
 * finish button writes the picker's selected calendars back into that same static field and closes
 * the screen. Dates can be chosen from today to six months ahead, and the weekday and month names
 * follow the app's language setting.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.timessquare.CalendarPickerView;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.jalvebex.apps.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookHotelCalenderActivity extends AppsBaseActivity {
    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;
    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;
    @ViewInject(R.id.common_center_title_text)
    TextView title;

    /**
     * Stays empty if the extra is absent, in which case neither caller's list is read or written.
     */
    String whichToCalendar = "";

    @OnClick(R.id.common_left_layout)
    public void backLayoutCLick(View view) {
        this.onBackPressed();
    }

    @OnClick(R.id.common_right_layouts)
    public void rightClick(View view) {
        if (whichToCalendar.equals("WhichToCalendar_BookActivityToCalendar")) {
            // Replaces the caller's list reference; BookHotelActivity reads the new list when
            // setDateText runs in its onResume.
            BookHotelActivity.selDates = calendar.getSelectedCals();
        } else if (whichToCalendar.equals("WhichToCalendar_HotelDetialToCalendar")) {
            BookHotelDetailActivity.selDates = calendar.getSelectedCals();
        }
        finish();
    }

    private CalendarPickerView calendar;

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_hotel_calender_activity);
        ViewUtils.inject(this);

        Bundle bundle = getIntent().getExtras();

        // The stored value replaces the empty default only when the extra is present.
        if (bundle.getString("WhichToCalendar") != null) {
            whichToCalendar = bundle.getString("WhichToCalendar");
        }

        Calendar nextyear = Calendar.getInstance();
        // End of the selectable window, six months after now.
        nextyear.add(Calendar.MONTH, 6);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar.setDayText(getResources().getString(R.string.book_calendar_today), getResources().getString(R.string.book_calendar_in), getResources().getString(R.string.book_calendar_out));
        Locale locale = LanguageCommon.getAppLanguage(this);
        DateFormat weekdayNameFormat = new SimpleDateFormat(getString(R.string.day_name_format), locale);
        DateFormat monthNameFormat = new SimpleDateFormat(getString(R.string.month_name_format), locale);
        calendar.setWeekdayNameFormat(weekdayNameFormat);
        calendar.setMonthNameFormat(monthNameFormat);
        // Default
        calendar.init(Calendar.getInstance().getTime(), nextyear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        Calendar inD = null;
        Calendar outD = null;

        // The first and last entries of the caller's list become the pre-selected check-in and
        // check-out.
        if (whichToCalendar.equals("WhichToCalendar_BookActivityToCalendar")) {
            inD = BookHotelActivity.selDates.get(0);
            outD = BookHotelActivity.selDates.get(BookHotelActivity.selDates.size() - 1);
        } else if (whichToCalendar.equals("WhichToCalendar_HotelDetialToCalendar")) {
            inD = BookHotelDetailActivity.selDates.get(0);
            outD = BookHotelDetailActivity.selDates.get(BookHotelDetailActivity.selDates.size() - 1);
        }

        ArrayList<Date> selDate = new ArrayList<Date>();
        selDate.add(inD.getTime());
        selDate.add(outD.getTime());
        // A second init in RANGE mode replaces the single-date setup above with the caller's two
        // dates.
        calendar.init(new Date(), nextyear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(selDate);

        title.setText(getResources().getString(R.string.book_calendar_title));

        // Styles the right title slot as the finish button that triggers rightClick.
        rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setText(getString(R.string.user_center_fav_finish));
        rightText.setVisibility(View.VISIBLE);
    }
}
