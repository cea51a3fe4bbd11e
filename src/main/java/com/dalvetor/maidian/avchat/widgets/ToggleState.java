/*
 * Three toggle states; declaration order gives DISABLE ordinal zero, ON two.
 */
package com.dalvetor.maidian.avchat.widgets;

public enum ToggleState {
    DISABLE,
    OFF,
    ON
}
