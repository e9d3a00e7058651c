/*
 * Checks the shared ReckonUtils instance: minutes as an hour string, a list copied to an array in
 * its order, and weekday numbers turned into day names added to the list passed in.
 */
package com.evnorex.tts.from.qixin.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ReckonUtilsTest {
	private final ReckonUtils reckon = ReckonUtils.getInstance();

	@Test
	public void minutesBecomeHoursWithTheRemainderAfterThem() {
		assertEquals("2小时", reckon.formatMinToHour(120L));
		// 150 minutes are 2 hours with 30 left over, and the 30 is written right after "小时"; 120
		// minutes leave nothing to write.
		assertEquals("2小时30", reckon.formatMinToHour(150L));
	}

	@Test
	public void listBecomesAnArrayInItsOrder() {
		assertArrayEquals(new String[] {"b", "a"}, reckon.ListComArray(new ArrayList<String>(Arrays.asList("b", "a"))));
	}

	@Test
	public void weekdayNumbersBecomeChineseDaysSortedAfterTheShownOnes() {
		ArrayList<String> show = new ArrayList<String>(Arrays.asList("周"));
		ArrayList<String> result = reckon.List1ComList1(new ArrayList<String>(Arrays.asList("7", "2", "9", "1")), show);
		assertSame(show, result);
		assertEquals(Arrays.asList("周", "日", "一", "六"), result);
	}
}
