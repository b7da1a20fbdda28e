package com.elmerio.home.iot.scene.entities;

/**
 * Holds a scene id with a from and a to order value; toString prints all three fields.
 */
public class Order {
    public int fromOrder;

    public String sceneId;

    public int toOrder;

    @Override
    public String toString() {
        return "Order{" +
                "fromOrder=" + fromOrder +
                ", sceneId='" + sceneId + '\'' +
                ", toOrder=" + toOrder +
                '}';
    }
}
