// Stand-in for the editor engine's export callbacks (com.alvaza.listener.ExportListener).
package com.alvaza.listener;

public interface ExportListener {

    void onExportStart();

    boolean onExporting(int progress, int max);

    void onExportEnd(int result, int extra, String outputPath);
}
