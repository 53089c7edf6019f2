// Stand-in for the editor engine's flip modes (com.alvaza.models.FlipType).
package com.alvaza.models;

public enum FlipType {
    FLIP_TYPE_NONE, FLIP_TYPE_HORIZONTAL, FLIP_TYPE_VERTICAL
}
