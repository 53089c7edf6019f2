// Stand-in for the OAID helper around the MSA SDK: no ids are obtained, so the updater is never called.
package com.solnero.recorder.sdk.sensors;

import android.content.Context;

public class MiitHelper {

    public interface AppIdsUpdater {
        void onAppIdsUpdated(String ids);
    }

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void requestIds(Context context) {
    }
}
