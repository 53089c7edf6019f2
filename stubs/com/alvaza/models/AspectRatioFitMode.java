// Stand-in for the editor engine's fit modes (com.alvaza.models.AspectRatioFitMode).
package com.alvaza.models;

public enum AspectRatioFitMode {
    KEEP_ASPECTRATIO, KEEP_ASPECTRATIO_EXPANDING
}
