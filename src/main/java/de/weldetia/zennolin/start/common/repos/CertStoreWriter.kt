/*
 * Writes the serialized trusted-cert array to a file named trustedCerts inside the given
 * directory, logs the write, then emits an API success resource through the passed collector.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FileUtils
import de.jalvirio.zennolin.stashlog.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import java.io.File

/**
 * Writes trusted certs to filesystem after they are retrieved from backend
 */
internal suspend fun CoroutineScope.certStoreWriter(
    context: File,
    jsonArray: JSONArray,
    initialResource: FlowCollector<Resource<Any>>
) {
    // The write comes before the emit, so collectors see success only after writeTextFile returns,
    // and an exception from it skips the emit.
    FileUtils.writeTextFile(File(context, "trustedCerts"), jsonArray.toString())
    logDebug("wrote latest cert store")
    initialResource.emit(Resource.success(this, DataSource.API))
}
