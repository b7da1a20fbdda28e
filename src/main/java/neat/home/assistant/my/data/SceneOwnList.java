/*
 * House scene list with fastjson key mapping, so answers keyed id or sceneId fill the same field.
 * Each scene is a plain record with getters; checked is private with a setter.
 */
package neat.home.assistant.my.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A house's scenes with whether a member may run each. checked is screen state.
 */
public class SceneOwnList {
    public List<SceneOwn> data;

    public static class SceneOwn {
        /**
         * Filled from the key sceneId or, through alternateNames, from id.
         */
        @JSONField(alternateNames = "id")
        public String sceneId;
        public String name;
        public String description;
        public String icon;
        /**
         * A primitive boolean, so false when the answer omits it.
         */
        public boolean accessible;
        private boolean checked;

        public String getSceneId() {
            return sceneId;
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

        public boolean isAccessible() {
            return accessible;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
