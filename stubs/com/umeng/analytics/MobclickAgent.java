// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): no analytics here, so it does nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
