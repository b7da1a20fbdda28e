package com.elmerio.home.iot.scene.widgets;

/**
 * Marks a row holder that InsetDividerDecoration draws a divider under.
 */
public interface Divided {
}
