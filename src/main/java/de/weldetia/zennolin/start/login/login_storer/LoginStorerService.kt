/*
 * Binds to a separate login storer app's remote service and exposes its AIDL interface to the rest
 * of the app. init reads a fixed one-entry JSON description, checks through the package manager
 * that the app is installed, stores it as signInApp and binds with the lazily created
 * serviceConnection. The connection callbacks set loginData and isConnected and post connected or
 * disconnected events on eventBus. release unbinds and clears the connection so that init can bind
 * again. The flags, loginData and signInApp are process-wide state held by this singleton.
 */
package de.weldetia.zennolin.start.login.login_storer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import androidx.annotation.WorkerThread
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.extensions.asyncEventBus
import de.weldetia.zennolin.extensions.getAppIcon
import de.weldetia.zennolin.extensions.getAppName
import de.weldetia.zennolin.extensions.isAppInstalled
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.jalvirio.zennolin.stashcatloginstorer.IZennolinLoginData
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logException
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import org.json.JSONArray

object LoginStorerService {

    const val PACKAGE_NAME = "de.jalvirio.zennolin.stashcatloginstorer"

    /**
     * Null until onServiceConnected accepts a matching package, and null again after a disconnect.
     */
    var loginData: IZennolinLoginData? = null
        private set

    var signInApp: SignInApp? = null
        private set

    /**
     * Backing field for serviceConnection; release sets it to null, so the next access builds a
     * new connection object.
     */
    private var serviceConnectionValue: ServiceConnection? = null
    val serviceConnection: ServiceConnection
        get() {
            // Created on first access and then reused, so bindService and unbindService receive
            // the same instance, which unbinding requires.
            if (serviceConnectionValue == null) {
                serviceConnectionValue = object : ServiceConnection {
                    override fun onServiceConnected(
                        componentName: ComponentName,
                        iBinder: IBinder
                    ) {
                        // Callbacks from a package whose name does not contain PACKAGE_NAME leave
                        // loginData and isConnected untouched.
                        if (componentName.packageName.contains(PACKAGE_NAME)) {
                            isConnected = true
                            // The connected event is posted only when asInterface returns a
                            // non-null proxy.
                            loginData = IZennolinLoginData.Stub.asInterface(iBinder)
                                ?.also { eventBus.post(ServiceConnectedSuccessfullyEvent(it)) }
                        }
                    }

                    override fun onServiceDisconnected(componentName: ComponentName) {
                        loginData = null
                        isConnected = false
                        logInfo("onServiceDisconnected")
                        eventBus.post(ServiceDisconnectedEvent())
                    }
                }
            }
            return serviceConnectionValue!!
        }

    /**
     * Becomes true only after bindService has been called; init returns early while it is true,
     * and release does nothing while it is false.
     */
    var isInitialized: Boolean = false
        private set

    var isConnected: Boolean = false
        private set

    data class ServiceConnectedSuccessfullyEvent(val scLoginData: IZennolinLoginData)

    class ServiceDisconnectedEvent

    @JvmField
    val eventBus: AsyncLifecycleEventBus = asyncEventBus()

    @WorkerThread
    fun init(context: Context) {
        if (isInitialized) {
            logInfo("Already initialized, return")
            return
        }

        var packageName: String? = null
        var serviceAction: String? = null

        // A failure in parsing or in the package lookup is logged rather than thrown.
        try {
            // the known login storer app and its remote service; only the first entry is used
            val jsonResponse = "[" +
                    "    {" +
                    "        \"app_package\" : \"de.jalvirio.zennolin.stashcatloginstorer\"," +
                    "        \"remote_service\" : \"de.jalvirio.zennolin.stashcatloginstorer.RemoteService\"" +
                    "    }" +
                    "    ]"
            val infoJson = JSONArray(jsonResponse)

            // An empty array skips the lookup and leaves packageName and serviceAction null.
            if (infoJson.length() > 0) {
                val appInfo = infoJson.getJSONObject(0)

                packageName = appInfo.getString("app_package")
                serviceAction = appInfo.getString("remote_service")
                val packageManager = context.packageManager
                signInApp = createSignInApp(packageManager, packageName)
            }
        } catch (e: Exception) {
            logError("init LoginStorerService", e)
        }

        // Without a detected app no binding happens and isInitialized stays false, so a later init
        // call tries again.
        if (signInApp == null) {
            logWarning("No login storer app detected.")
            return
        }

        // The intent names the service by its action and is limited to the storer package by
        // setPackage.
        val serviceIntent = Intent()
        serviceIntent.action = serviceAction
        serviceIntent.setPackage(packageName)
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        isInitialized = true
    }

    /**
     * Returns null when the package is not installed, which init treats as no storer app.
     */
    private fun createSignInApp(packageManager: PackageManager, packageName: String): SignInApp? {
        if (!packageManager.isAppInstalled(packageName)) return null
        return SignInApp(
            packageManager.getAppName(packageName),
            packageName,
            packageManager.getAppIcon(packageName)
        )
    }

    fun release(context: Context) {
        if (!isInitialized) {
            logInfo("Nothing to release here")
            return
        }

        if (serviceConnectionValue != null) {
            try {
                // If unbinding throws, the exception is logged and the state below is still reset.
                context.unbindService(serviceConnection)
            } catch (e: Exception) {
                logException("Couldn't unbind LoginStorerService", e)
            }
            // Clearing the connection and the flag lets a later init bind again with a new
            // connection object.
            serviceConnectionValue = null
            isInitialized = false
            logInfo("LoginStorerService successfully unbound.")
        } else {
            logInfo("Nothing to release here")
        }
    }

}
