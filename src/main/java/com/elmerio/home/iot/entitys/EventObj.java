/*
 * Holds one public, mutable list of device info beans as a single object.
 */
package com.elmerio.home.iot.entitys;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

import java.util.List;

public class EventObj {

    public List<DeviceInfoBean> deviceInfoBeanList;
}
