/*
 * Checks CommonUtil's '#'-separated key/value format, where tokens alternate as key then value. It
 * checks that bundle2strings writes a bundle back in a form that strings2Bundle reads into the
 * same pairs. It also covers strings2Propties and both typed overloads of
 * getValueWithDefaultValue.
 */
package com.lanbero.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void parameterStrings() {
		// Five tokens give two pairs; the trailing "c" has no value and is left out.
		Bundle bundle = CommonUtil.strings2Bundle("a#1#b#2#c");
		assertEquals(2, bundle.size());
		assertEquals("1", bundle.getString("a"));
		assertEquals("2", bundle.getString("b"));
		assertFalse(bundle.containsKey("c"));
		Bundle again = CommonUtil.strings2Bundle(CommonUtil.bundle2strings(bundle));
		assertEquals(2, again.size());
		assertEquals("1", again.getString("a"));
		assertEquals("2", again.getString("b"));

		// A string that starts with '#' gives no entries at all, and an empty bundle writes as the
		// empty string.
		assertTrue(CommonUtil.strings2Bundle("#1").isEmpty());
		assertEquals("", CommonUtil.bundle2strings(new Bundle()));

		Properties properties = CommonUtil.strings2Propties("a#1#c");
		assertEquals(1, properties.size());
		assertEquals("1", properties.get("a"));

		bundle.putInt("n", 5);
		assertEquals("1", CommonUtil.getValueWithDefaultValue(bundle, "a", "x"));
		assertEquals("x", CommonUtil.getValueWithDefaultValue(bundle, "missing", "x"));
		// The int overload returns the int stored under "n" and falls back to 9 only when the key
		// is absent.
		assertEquals(5, CommonUtil.getValueWithDefaultValue(bundle, "n", 9));
		assertEquals(9, CommonUtil.getValueWithDefaultValue(bundle, "missing", 9));
	}
}
