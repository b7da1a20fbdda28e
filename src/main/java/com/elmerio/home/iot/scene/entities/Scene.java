/*
 * Plain scene record with public fields and matching getters. enable is the only field with a
 * setter, so it can change after parsing. valid is read through isValid alone. Both flags default
 * to false when the answer omits them.
 */
package com.elmerio.home.iot.scene.entities;

/**
 * One scene of a house, as /living/scene/query lists it.
 */
public class Scene {
    public String id;
    public String name;
    public String description;
    public String icon;
    public boolean enable;
    public boolean valid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isValid() {
        return valid;
    }
}
