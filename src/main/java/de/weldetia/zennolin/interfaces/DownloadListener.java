/*
 * Reports a download's outcome: the file when finished, otherwise an API error.
 */
package de.weldetia.zennolin.interfaces;

import java.io.File;

public interface DownloadListener {
    void onFinished(File file);

    void onError(de.weldetia.zennolin_api.model.connection.Error error);
}
