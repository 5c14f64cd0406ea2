/*
 * Search screen where the user picks a place and a stay, then opens the hotel list. Its state is
 * static so other screens can share it: selDates holds check-in as the first entry and check-out
 * as the last, and is seeded with today and tomorrow; selectedLoactionInfo is reset to null on
 * create; days is the night count. The date and city rows open the calendar and city-search
 * screens. Each onResume calls setDateText, which redraws both dates with their weekday labels,
 * works out days and shows the chosen place. bookClick opens the list only when a place is set and
 * days is at least 1.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookHotelActivity extends AppsBaseActivity {

    /**
     * Null until a place is chosen, and set back to null on every onCreate; setDateText and
     * bookClick both read it.
     */
    public static LocationInfo selectedLoactionInfo;

    /**
     * Night count written only by setDateText; bookClick refuses to go on while it is below 1.
     */
    public static long days = 0;

    @ViewInject(R.id.book_sel_green_text)
    TextView greenTextView;
    @ViewInject(R.id.book_sel_gray_text)
    TextView grayTextView;

    @ViewInject(R.id.book_in_year)
    TextView inYear;
    @ViewInject(R.id.book_in_month)
    TextView inMonth;
    @ViewInject(R.id.book_in_day)
    TextView inDay;
    @ViewInject(R.id.book_in_which)
    TextView inWhich;

    @ViewInject(R.id.book_out_year)
    TextView outYear;
    @ViewInject(R.id.book_out_month)
    TextView outMonth;
    @ViewInject(R.id.book_out_day)
    TextView outDay;
    @ViewInject(R.id.book_out_which)
    TextView outWhich;

    @ViewInject(R.id.book_count)
    TextView count;

    /**
     * The calendar screen may replace this whole reference, so callers read entries by index and
     * do not keep the old list.
     */
    public static List<Calendar> selDates = new ArrayList<Calendar>();

    @ViewInject(R.id.common_center_title_text)
    TextView title;

    @OnClick(R.id.book_book_layout)
    public void bookClick(View v) {
        // The place is checked before the dates, so with both missing only the city message is
        // shown.
        if (selectedLoactionInfo == null) {
            DialogAndToast.showLongToast(this, getResources().getString(R.string.book_book_city_null));
        } else if (days < 1) {
            DialogAndToast.showLongToast(this, getResources().getString(R.string.book_book_date_null));
        } else {
            Intent intent = new Intent(this, BookHotelListViewActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.book_date_layout)
    public void dateClick(View v) {
        Intent intent = new Intent(this, BookHotelCalenderActivity.class);
        // This extra tells the calendar screen to read and write BookHotelActivity.selDates rather
        // than the detail screen's list.
        intent.putExtra("WhichToCalendar", "WhichToCalendar_BookActivityToCalendar");
        startActivity(intent);
    }

    @OnClick(R.id.book_sel_city_layout)
    public void cityClick(View v) {
        Intent intent = new Intent(this, BookHotelSearchHotelCityActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.common_left_layout)
    public void backLayoutCLick(View view) {
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_hotel_activity);
        ViewUtils.inject(this);

        selectedLoactionInfo = null;

        // Seeding with today and tomorrow makes the first setDateText show one night.
        selDates.clear();
        Calendar inD = Calendar.getInstance();
        selDates.add(inD);
        Calendar outD = Calendar.getInstance();
        outD.add(Calendar.DAY_OF_YEAR, 1);
        selDates.add(outD);

        title.setText(getResources().getString(R.string.main_bookHotel));
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so that dates or a place chosen on another screen are shown
        // as soon as this one comes back.
        setDateText();
        super.onResume();
    }

    void setDateText() {
        // Index of the last entry. If the list holds only one date, check-in and check-out are the
        // same day and days becomes 0.
        int count = selDates.size() - 1;
        inYear.setText(selDates.get(0).get(Calendar.YEAR) + "");
        // Calendar.MONTH counts from 0, so 1 is added; January shows as 1.
        inMonth.setText(selDates.get(0).get(Calendar.MONTH) + 1 + "");
        inDay.setText(selDates.get(0).get(Calendar.DAY_OF_MONTH) + "");
        inWhich.setText(getWhichText(selDates.get(0)));

        outYear.setText(selDates.get(count).get(Calendar.YEAR) + "");
        outMonth.setText(selDates.get(count).get(Calendar.MONTH) + 1 + "");
        outDay.setText(selDates.get(count).get(Calendar.DAY_OF_MONTH) + "");
        outWhich.setText(getWhichText(selDates.get(count)));

        // The millisecond difference is rounded to whole days, so a day of 23 or 25 hours at a
        // daylight-saving change still counts. For example, 172,800,000 ms gives 2 nights.
        days = Math.round((selDates.get(count).getTimeInMillis() - selDates.get(0).getTimeInMillis()) / (24 * 60 * 60 * 1000d));

        // this.count is the TextView field; the local int count above hides it, so the prefix is
        // required.
        this.count.setText(((int) days) + "");


        // With no place chosen, the place text is left as the layout set it.
        if (selectedLoactionInfo != null) {
            if (selectedLoactionInfo.isCity()) {
                greenTextView.setText(selectedLoactionInfo.getProvince() + "  " + selectedLoactionInfo.getCityName() + "  ");
                // The hotel count with its suffix is shown only when the count string is not null
                // or empty; otherwise the gray line is hidden.
                if (selectedLoactionInfo.getCount() != null && !selectedLoactionInfo.getCount().equals("")) {
                    grayTextView.setText(selectedLoactionInfo.getCount() + getResources().getString(R.string.book_book_search_count_hotel));
                    grayTextView.setVisibility(View.VISIBLE);
                } else {
                    grayTextView.setVisibility(View.GONE);
                }
            } else {
                greenTextView.setText(selectedLoactionInfo.getShowText());
                grayTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps getWhich's 1 to 7 onto the book_one to book_seven strings; any other value gives an
     * empty string.
     */
    String getWhichText(Calendar c) {

        String whichText = "";

        switch (getWhich(c)) {
            case 1:
                whichText = getResources().getString(R.string.book_one);
                break;
            case 2:
                whichText = getResources().getString(R.string.book_two);
                break;
            case 3:
                whichText = getResources().getString(R.string.book_three);
                break;
            case 4:
                whichText = getResources().getString(R.string.book_four);
                break;
            case 5:
                whichText = getResources().getString(R.string.book_five);
                break;
            case 6:
                whichText = getResources().getString(R.string.book_six);
                break;
            case 7:
                whichText = getResources().getString(R.string.book_seven);
                break;
        }
        return whichText;
    }

    /**
     * Renumbers the week so Monday is 1 and Sunday is 7. For example, Wednesday has DAY_OF_WEEK 4,
     * so the result is 3, and Sunday maps to 7.
     */
    int getWhich(Calendar calender) {
        int which = 1;
        switch (calender.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                which = 7;
                break;
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
            case Calendar.SATURDAY:
                which = calender.get(Calendar.DAY_OF_WEEK) - 1;
                break;
        }

        return which;
    }


    /**
     * Plain record with a numeric tid marked as its id through xUtils' database annotation, plus
     * name and pwd, each with a getter and setter.
     */
    public static class TestDB {
        @Id
        int tid;

        String name;

        String pwd;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }

        public String getPwd() {
            return pwd;
        }
    }

}
