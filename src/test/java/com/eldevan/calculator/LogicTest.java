/*
 * Checks Logic's evaluate and format together through calc. Expressions written here with hyphens
 * are switched to the minus character M before evaluation, and the returned double is formatted.
 * Valid expressions are compared as display strings, and bad ones must throw
 * IllegalArgumentException. format is also called directly on doubles to pin down its ten-digit
 * limit and its E notation.
 */
package com.eldevan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logic's evaluation and display rules, on expressions as the keys type them. */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {
	private static final String M = "\u2212";

	/**
	 * Both steps run on every case, so an expected error may come from either evaluate or format;
	 * the error test does not say which.
	 */
	private static String calc(String expression) {
		return Logic.format(Logic.evaluate(expression.replace("-", M)));
	}

	@Test
	public void precedenceDecimalsAndSigns() {
		assertEquals("14", calc("2+3x4"));
		assertEquals("10", calc("2x3+4"));
		// Equal precedence runs left to right: 10-4-3 is (10-4)-3 = 3, not 10-(4-3) = 9, and 8/4/2
		// is 1, not 4.
		assertEquals("3", calc("10-4-3"));
		assertEquals("1", calc("8/4/2"));
		assertEquals("7", calc("1+8/4x3"));
		// As doubles 0.1+0.2 is 0.30000000000000004; the ten-digit limit of format shows it as
		// 0.3.
		assertEquals("0.3", calc("0.1+0.2"));
		assertEquals("2", calc(".5x4"));
		assertEquals("2.25", calc("1.5x1.5"));
		assertEquals(M + "12", calc("-3x4"));
		assertEquals(M + "5", calc("-2-3"));
		// A negated zero must show as 0, with no minus sign.
		assertEquals("0", calc("-0x5"));
		// results shown in E notation continue as numbers
		assertEquals("1001", calc("1E3+1"));
		// The replace also reaches the exponent's hyphen, so 2E-3 is read as 0.002, and times 1000
		// gives 2.
		assertEquals("2", calc("2E-3x1000"));
	}

	@Test
	public void badExpressionsAndDivisionByZeroAreErrors() {
		for (String bad : new String[] { "5/0", "5/0.0", "1/0x3", "5+", "x5", "1..2", "1.2.3", "", ".", "E5", "2E",
				"2E-", "3x/2" }) {
			try {
				calc(bad);
				fail(bad + " should be an error");
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void resultsTakeAtMostTenDigits() {
		assertEquals("0.333333333", Logic.format(1 / 3.0));
		assertEquals("0.666666667", Logic.format(2 / 3.0));
		assertEquals("9999999999", Logic.format(9999999999.0));
		assertEquals("1E10", Logic.format(9999999999.6));
		assertEquals("1.23457E11", Logic.format(123456789000.0));
		assertEquals(M + "1.23457E11", Logic.format(-123456789000.0));
		assertEquals("3.33333E" + M + "7", Logic.format(1 / 3e6));
		assertEquals("5E" + M + "4", Logic.format(0.0005));
		assertEquals("0.001", Logic.format(0.001));
		assertEquals("100", Logic.format(100));
		assertEquals(M + "0.5", Logic.format(-0.5));
		try {
			Logic.format(Double.POSITIVE_INFINITY);
			fail("infinity should be an error");
		} catch (IllegalArgumentException expected) {
		}
	}
}
