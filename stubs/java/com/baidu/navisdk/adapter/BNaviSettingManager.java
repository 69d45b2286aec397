// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

/** Navigation settings; the setters do nothing. */
public class BNaviSettingManager {
    public static void setShowTotalRoadConditionBar(int mode) { }
    public static void setVoiceMode(int mode) { }
    public static void setRealRoadCondition(int mode) { }
}
