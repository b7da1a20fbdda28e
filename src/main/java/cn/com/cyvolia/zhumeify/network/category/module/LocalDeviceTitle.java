/*
 * Declares an empty public class that holds no data or behavior.
 */
package cn.com.cyvolia.zhumeify.network.category.module;

public class LocalDeviceTitle {
}
