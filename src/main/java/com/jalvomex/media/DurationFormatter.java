/*
 * Formats a millisecond count as minutes, a colon, then seconds padded to two digits.
 */
package com.jalvomex.media;

import com.appguru.love.jalvomex.R;

public class DurationFormatter {

	public static String formatDuration(final long duration) {
		// Compute Min, Sec
		final long second = (duration / 1000) % 60;
		// Minutes wrap at 60, so hours are dropped: 3,725,000 ms is 62 minutes 5 seconds and
		// prints "2:05".
		final long minute = (duration / (1000 * 60)) % 60;

		String durationMinute;
		// All three branches give the plain decimal, so minutes are never padded.
		if (minute == 0) {
			durationMinute = "0";
		} else if (minute < 10) {
			durationMinute = "" + minute;
		} else {
			durationMinute = String.valueOf(minute);
		}

		String durationSecond;
		if (second == 0) {
			durationSecond = "00";
		} else if (second < 10) {
			durationSecond = "0" + second;
		} else {
			durationSecond = String.valueOf(second);
		}

		return durationMinute + ":" + durationSecond;
	}
	private static final int[] actionBarAttrs = new int[] {
        	R.attr.actionBarSize
    };
}
