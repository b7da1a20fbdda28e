package cn.com.dalreto.home.device.api.data;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

/**
 * One device of the home and room device lists; the same fields as the account list's bean.
 */
public class DeviceDataBean extends DeviceInfoBean {
}
