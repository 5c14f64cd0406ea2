// Stand-in for times-square's CalendarPickerView: a scrolling list of months of day cells with single or range selection.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Days from init's minDate up to, not including, maxDate's day can be selected. Each day cell is a
 * TextView whose tag is its Date at 00:00 local time (findViewWithTag finds it); a click on a selectable
 * cell selects that day. In RANGE mode a click after the single selected day ends the range there, any
 * other click starts a new range.
 */
public class CalendarPickerView extends ScrollView {
	/**
	 * There is no MULTIPLE mode, which times-square also offers.
	 */
	public enum SelectionMode {
		SINGLE, RANGE
	}

	private static final int		COLOR_SELECTED			= 0xFFFF8A00;
	private static final int		COLOR_RANGE_MIDDLE		= 0xFFFFE3C2;
	private static final int		COLOR_UNSELECTABLE_TEXT	= 0xFFBBBBBB;

	private final LinearLayout		monthsLayout;
	private final List<TextView>	dayCells				= new ArrayList<TextView>();
	private final List<Calendar>	selectedCals			= new ArrayList<Calendar>();
	private SelectionMode			selectionMode			= SelectionMode.SINGLE;
	private Calendar				minCal;
	private Calendar				maxCal;
	private Calendar				today;
	private DateFormat				weekdayNameFormat		= new SimpleDateFormat("EEE");
	private DateFormat				monthNameFormat			= new SimpleDateFormat("MMMM yyyy");
	private String					todayText;
	private String					checkInText;
	private String					checkOutText;

	/**
	 * Every month is built as views at once inside this ScrollView, unlike times-square, whose
	 * picker is a ListView that makes month views as they scroll in.
	 */
	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		monthsLayout = new LinearLayout(context);
		monthsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(monthsLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Labels shown on today's cell and, in RANGE mode, under the first and last selected day. Used from the next init. */
	public void setDayText(String today, String checkIn, String checkOut) {
		todayText = today;
		checkInText = checkIn;
		checkOutText = checkOut;
	}

	/** Used from the next init. */
	public void setWeekdayNameFormat(DateFormat format) {
		weekdayNameFormat = format;
	}

	/** Used from the next init. */
	public void setMonthNameFormat(DateFormat format) {
		monthNameFormat = format;
	}

	/** Shows the months from minDate's to the one before maxDate's day, nothing selected, in SINGLE mode. */
	public FluentInitializer init(Date minDate, Date maxDate) {
		selectionMode = SelectionMode.SINGLE;
		selectedCals.clear();
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		today = dayOf(new Date());
		buildMonths();
		return new FluentInitializer();
	}

	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			selectedCals.clear();
			refresh();
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			return withSelectedDates(Collections.singletonList(date));
		}

		/** Selects the dates in order as clicks would; unselectable ones are skipped. */
		public FluentInitializer withSelectedDates(Collection<Date> dates) {
			for (Date date : dates) {
				Calendar day = dayOf(date);
				if (isSelectable(day)) {
					selectDay(day);
				}
			}
			refresh();
			return this;
		}
	}

	/** The selected days at 00:00, earliest first: in RANGE mode the first and the last day. */
	public List<Calendar> getSelectedCals() {
		List<Calendar> cals = new ArrayList<Calendar>();
		for (Calendar cal : selectedCals) {
			cals.add((Calendar) cal.clone());
		}
		return cals;
	}

	private void selectDay(Calendar day) {
		if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 1 && day.after(selectedCals.get(0))) {
			selectedCals.add(day);
		} else {
			selectedCals.clear();
			selectedCals.add(day);
		}
	}

	private boolean isSelectable(Calendar day) {
		return !day.before(minCal) && day.before(maxCal);
	}

	private static Calendar dayOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	private void buildMonths() {
		monthsLayout.removeAllViews();
		dayCells.clear();
		Calendar lastDay = (Calendar) maxCal.clone();
		lastDay.add(Calendar.DAY_OF_MONTH, -1);
		Calendar month = (Calendar) minCal.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (!month.after(lastDay)) {
			addMonth(month);
			month.add(Calendar.MONTH, 1);
		}
		refresh();
	}

	private void addMonth(Calendar monthStart) {
		Context context = getContext();
		TextView title = new TextView(context);
		title.setText(monthNameFormat.format(monthStart.getTime()));
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, dp(12), 0, dp(6));
		monthsLayout.addView(title);

		int firstDayOfWeek = monthStart.getFirstDayOfWeek();
		LinearLayout header = newRow();
		Calendar weekday = (Calendar) monthStart.clone();
		for (int i = 0; i < 7; i++) {
			weekday.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek - 1 + i) % 7 + 1);
			TextView name = new TextView(context);
			name.setText(weekdayNameFormat.format(weekday.getTime()));
			name.setTextColor(Color.GRAY);
			name.setGravity(Gravity.CENTER);
			header.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		monthsLayout.addView(header);

		Calendar nextMonth = (Calendar) monthStart.clone();
		nextMonth.add(Calendar.MONTH, 1);
		Calendar day = (Calendar) monthStart.clone();
		day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
		while (day.before(nextMonth)) {
			LinearLayout row = newRow();
			for (int i = 0; i < 7; i++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				if (day.get(Calendar.MONTH) == monthStart.get(Calendar.MONTH)) {
					cell.setTag(day.getTime());
					dayCells.add(cell);
				}
				row.addView(cell, new LinearLayout.LayoutParams(0, dp(56), 1));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			monthsLayout.addView(row);
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private final View.OnClickListener	dayClickListener	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No listener hears of the click, unlike times-square, which calls its
			// OnDateSelectedListener.
			selectDay(dayOf((Date) v.getTag()));
			refresh();
		}
	};

	/** Brings every day cell's text, colours and clickability in line with the selection. */
	private void refresh() {
		int last = selectedCals.size() - 1;
		for (TextView cell : dayCells) {
			Calendar day = dayOf((Date) cell.getTag());
			int index = selectedCals.indexOf(day);
			String text = today.equals(day) && todayText != null ? todayText : String.valueOf(day
					.get(Calendar.DAY_OF_MONTH));
			if (selectionMode == SelectionMode.RANGE && index == 0 && checkInText != null) {
				text = text + "\n" + checkInText;
			} else if (selectionMode == SelectionMode.RANGE && index > 0 && index == last && checkOutText != null) {
				text = text + "\n" + checkOutText;
			}
			cell.setText(text);
			boolean selectable = isSelectable(day);
			cell.setOnClickListener(selectable ? dayClickListener : null);
			cell.setClickable(selectable);
			if (index == 0 || (index > 0 && index == last)) {
				cell.setBackgroundColor(COLOR_SELECTED);
				cell.setTextColor(Color.WHITE);
			} else if (last > 0 && day.after(selectedCals.get(0)) && day.before(selectedCals.get(last))) {
				cell.setBackgroundColor(COLOR_RANGE_MIDDLE);
				cell.setTextColor(Color.BLACK);
			} else {
				cell.setBackgroundColor(Color.TRANSPARENT);
				cell.setTextColor(selectable ? Color.BLACK : COLOR_UNSELECTABLE_TEXT);
			}
		}
	}
}
