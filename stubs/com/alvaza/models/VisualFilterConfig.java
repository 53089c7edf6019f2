// Stand-in for the editor engine's filter setting (com.alvaza.models.VisualFilterConfig): a lookup
// image and its strength.
package com.alvaza.models;

public class VisualFilterConfig {

    private final int id;
    private final String filterFilePath;
    private float defaultValue = 1f;

    public VisualFilterConfig(int id, String filterFilePath) {
        this.id = id;
        this.filterFilePath = filterFilePath;
    }

    public int getId() {
        return id;
    }

    public String getFilterFilePath() {
        return filterFilePath;
    }

    public void setDefaultValue(float value) {
        defaultValue = value;
    }

    public float getDefaultValue() {
        return defaultValue;
    }
}
