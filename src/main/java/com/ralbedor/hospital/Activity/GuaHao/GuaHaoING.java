/*
 * Same-day registration screen: reuses the doctor-schedule screen with isToday forced to true.
 */
package com.ralbedor.hospital.Activity.GuaHao;

import com.ralbedor.hospital.Activity.YuYue.DocPaiBan;

/**
 * 当日挂号：所选科室（extra "dept"）今天的普通号排班，可约的进入挂号
 */
public class GuaHaoING extends DocPaiBan {

	/**
	 * The only change from the parent; its return value selects today's schedule instead of a
	 * later date.
	 */
	@Override
	protected boolean isToday() {
		return true;
	}
}
