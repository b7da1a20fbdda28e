/*
 * Data holder for a scene list answer. scenes holds Scene records, each with public fields and
 * plain getters. enable alone also has a setter, so a screen can flip it after parsing.
 */
package com.elmerio.home.iot.my.data;

import java.util.List;

/**
 * The scenes of /scene/list/get. enable marks a scene picked on the screen.
 */
public class SceneList {
    /**
     * Stays null unless parsing fills it, so check it before iterating.
     */
    public List<Scene> scenes;

    public static class Scene {
        public String id;
        public String name;
        public String description;
        public String icon;
        public boolean enable;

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
    }
}
