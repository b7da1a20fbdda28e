// Stand-in for material-dialogs 0.9's GravityEnum (com.afollestad.materialdialogs): the served
// library needs the old support library, which cannot be linked beside AndroidX here.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    CENTER(Gravity.CENTER_HORIZONTAL);

    private final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }

    public int getGravityInt() {
        return gravity;
    }
}
