/*
 * Plain holder for one alarm row, created unchecked with an empty title and default info text.
 */
package cn.com.dalreto.home.device.adapter;

public class AlarmItem {
    public int aid;
    public String alarmTitle;
    public String alarmInfo;
    public boolean isCheck;

    public AlarmItem(int id){
        alarmTitle = "";
        alarmInfo = "无警";
        isCheck = false;
        aid = id;
    }
}
