/*
 * Stand-in for android.test.InstrumentationTestCase (Android's test framework, absent from android-all):
 * only what com.example.bbbb.HelloTest extends.
 */
package android.test;

/**
 * Empty, unlike Android's, which extends JUnit's TestCase.
 */
public class InstrumentationTestCase {
}
