/*
 * Builds and shows an alert dialog holding a date picker and a 24-hour time picker. It starts the
 * pickers at a given date-time string, or at the current time when that string cannot be parsed.
 * On confirm, it writes the chosen minute into an EditText in the same pattern it parses.
 * Reopening the dialog with that field's text therefore restores the previous pick.
 */
package com.zalmevex.zwb.model.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.zenvorix.wxb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date and time picker dialog that writes its pick into an EditText as "yyyy年MM月dd日 HH:mm".
 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	/**
	 * The text is only parsed when a dialog is built, so one instance opens each dialog at the
	 * same starting value.
	 */
	private final String initDateTime;

	/**
	 * @param initDateTime the value the pickers start at, "yyyy年MM月dd日 HH:mm" (any spaces
	 *            before the time); now if it cannot be read
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.tv_time);
		Calendar calendar = Calendar.getInstance();
		try {
			// Runs of whitespace become a single space, so text with two spaces or a tab before
			// the time still matches the pattern's one space.
			Date date = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime
					.replaceAll("\\s+", " "));
			// A null initDateTime throws inside the try, and like any unparseable text it leaves
			// the calendar at the current time.
			calendar.setTime(date);
		} catch (Exception e) {
			// keep now
		}
		// Calendar and DatePicker both count months from zero, so the month passes through
		// unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// The 24-hour view makes the picker's hour match HOUR_OF_DAY and the HH in the output
		// pattern.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		// show() both displays the dialog and returns it, so the caller receives a dialog that is
		// already open.
		return new AlertDialog.Builder(activity).setTitle("选择时间")
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The new calendar keeps the current seconds and milliseconds, but the
						// output pattern stops at minutes, so they never reach the text.
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
								.format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
