// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

/** Logging switch; there is nothing to log. */
public class BNOuterLogUtil {
    public static void setLogSwitcher(boolean on) { }
}
