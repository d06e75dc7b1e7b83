/*
 * Provides an empty instrumentation test case that defines no test methods.
 */
package com.example.bbbb;

import android.test.InstrumentationTestCase;

public class HelloTest  extends InstrumentationTestCase {
}
