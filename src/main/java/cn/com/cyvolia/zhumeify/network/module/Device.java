/*
 * Public-field holder for a device's ids, token, home and net type.
 */
package cn.com.cyvolia.zhumeify.network.module;

public class Device {

    public String iotId ;
    public String pk ;
    public String dn ;
    public String token ;
    public String homeId ;
    public String netType;
}
