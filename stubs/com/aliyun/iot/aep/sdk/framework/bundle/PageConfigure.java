// Stand-in for the Aliyun IoT SDK bundle page configuration (com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure).
package com.aliyun.iot.aep.sdk.framework.bundle;

import java.util.List;

public class PageConfigure {
    public List<NavigationConfigure> navigationConfigures;

    public static class NavigationConfigure {
        public String navigationCode;
        public String navigationIntentUrl;
        public String navigationIntentAction;
        public String navigationIntentCategory;
    }
}
