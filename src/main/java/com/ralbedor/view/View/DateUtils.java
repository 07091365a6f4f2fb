/*
 * Counts the days in a month by asking a Calendar set to that month's first day for its largest
 * day.
 */
package com.ralbedor.view.View;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {
	/**
	 * 某年某月的天数，month 从 0 开始（0 为一月）
	 */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time's fields so only the given year and month decide the
		// result; the default lenient calendar turns month 12 into the next year's January.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
