/*
 * Carries a single message string as a plain event object with a public, mutable field.
 */
package com.elmerio.home.iot.scene.list;

public class MessageEvent {
    public String message = "";

    public MessageEvent(String message) {
        this.message = message;
    }
}
