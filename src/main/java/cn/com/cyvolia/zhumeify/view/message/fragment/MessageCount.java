/*
 * Holds the unread counts for device messages and announcements, filled through the public fields
 * and read through the getters.
 */
package cn.com.cyvolia.zhumeify.view.message.fragment;

/**
 * Unread message counts per kind (/message/center/record/messagetype/count).
 */
public class MessageCount {
    public int device;
    public int announcement;

    public int getDevice() {
        return device;
    }

    public int getAnnouncement() {
        return announcement;
    }
}
