package com.dordavia.fragment.helper;

import com.alvaza.models.VisualFilterConfig;

/**
 * The screen a filter list applies its choice to.
 */
public interface IFilterHandler {

    void changeFilterType(int index, int count);

    /**
     * config null: no filter.
     */
    void changeFilterLookup(VisualFilterConfig config, int id);

    int getCurrentLookupIndex();
}
