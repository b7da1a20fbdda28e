package com.elmerio.home.iot.scene.list;

/**
 * Holds one string payload; the constructor replaces the empty default.
 */
public class MessageEvent {
    public String srting = "";

    public MessageEvent(String srting) {
        this.srting = srting;
    }
}
