/*
 * Serves device lists and device keys for groups of users through an ordered chain of providers: a
 * memory cache is asked first, then a network source. Each query runs in a cold flow and takes the
 * first provider whose fetch succeeds. It writes that result back into every earlier provider that
 * is a DataStore and then emits it as a success. If the last provider fails, its error is emitted
 * instead. Socket events from the event bus keep the device cache current: device events remove
 * entries and disconnects clear the device stores.
 */
package de.weldetia.zennolin.users.data

import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.data_provider.DataProvider
import de.weldetia.zennolin.repository_room.data_provider.DataStore
import de.weldetia.zennolin.repository_room.data_provider.MemberDeviceKeysMemoryCache
import de.weldetia.zennolin.repository_room.data_provider.MemberDeviceKeysNetworkSource
import de.weldetia.zennolin.repository_room.data_provider.MemberDeviceKeysParams
import de.weldetia.zennolin.repository_room.data_provider.MemberDevicesMemoryCache
import de.weldetia.zennolin.repository_room.data_provider.MemberDevicesNetworkSource
import de.weldetia.zennolin.repository_room.data_provider.MemberDevicesParams
import de.weldetia.zennolin.repository_room.data_provider.QueriedKey
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult
import de.weldetia.zennolin_api.params.encrypt.MxKeyQueryParams
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

object UserDeviceRepository : BaseRepository() {

    init {
        // Registering on first access of the object lets the @Subscribe handlers below receive
        // socket events.
        Socket.eventBus.register(this)
    }

    /**
     * List order is the lookup order, and only providers placed before the one that answered get
     * filled.
     */
    private val devicesProviders: List<DataProvider<Collection<QueryDeviceResult.Device>, MemberDevicesParams>> = listOf(
            MemberDevicesMemoryCache(),
            MemberDevicesNetworkSource()
    )

    private val deviceKeysProviders: List<DataProvider<Collection<QueriedKey>, MemberDeviceKeysParams>> = listOf(
            MemberDeviceKeysMemoryCache(),
            MemberDeviceKeysNetworkSource()
    )

    /**
     * Nothing is fetched until the flow is collected, and each collection runs the whole chain
     * again.
     */
    fun queryDeviceKeys(userIDs: List<MxKeyQueryParams>): Flow<Resource<Collection<QueriedKey>>> = flow {
        queryDeviceKeysImpl(userIDs, this)
    }

    private suspend fun queryDeviceKeysImpl(
        userIDs: List<MxKeyQueryParams>,
        scope: FlowCollector<Resource<Collection<QueriedKey>>>
    ) {
        val params = MemberDeviceKeysParams(userIDs)
        val providers = deviceKeysProviders
        var current = 0
        var result: Collection<QueriedKey>? = null
        // Example: the cache fails and the network succeeds, so current ends at 1 and result holds
        // the network value. A failure from any provider except the last is dropped.
        for ((idx, provider) in providers.withIndex()) {
            current = idx
            val temp = provider.fetch(params)
            if (temp.isSuccess) {
                result = temp.getOrNull()
                break
            } else if (idx == providers.size - 1) {
                temp.exceptionOrNull()?.let { scope.emit(Resource.error(Error(it as Exception))) }
            }
        }
        // Reached after a reported error, or when a successful fetch carried null; in both cases
        // no success is emitted.
        if (result == null) return
        providers.log("put $params $result $current")
        // fill the providers that were asked before the one that delivered the result
        providers.forEachIndexed { idx, provider ->
            providers.log("put $params $result $current $idx $provider")
            // With current 1, only index 0 is written; a cache hit at index 0 writes nothing.
            // Generic arguments are erased at runtime, so only the DataStore type itself is
            // checked.
            if (idx < current && provider is DataStore<Collection<QueriedKey>, MemberDeviceKeysParams>) {
                provider.put(params, result)
            }
        }
        scope.emit(Resource.success(result))
    }

    /**
     * Same fallback-and-backfill chain as queryDeviceKeys, keyed by a set of numeric user IDs.
     */
    fun queryDevices(userIDs: Set<Long>): Flow<Resource<Collection<QueryDeviceResult.Device>>> = flow {
        queryDevicesImpl(userIDs, this)
    }

    private suspend fun queryDevicesImpl(
        userIDs: Set<Long>,
        scope: FlowCollector<Resource<Collection<QueryDeviceResult.Device>>>
    ) {
        val params = MemberDevicesParams(userIDs)
        val providers = devicesProviders
        var current = 0
        var result: Collection<QueryDeviceResult.Device>? = null
        for ((idx, provider) in providers.withIndex()) {
            current = idx
            val temp = provider.fetch(params)
            if (temp.isSuccess) {
                result = temp.getOrNull()
                break
            } else if (idx == providers.size - 1) {
                temp.exceptionOrNull()?.let { scope.emit(Resource.error(Error(it as Exception))) }
            }
        }
        if (result == null) return
        providers.log("put $params $result $current")
        // fill the providers that were asked before the one that delivered the result
        providers.forEachIndexed { idx, provider ->
            providers.log("put $params $result $current $idx $provider")
            if (idx < current && provider is DataStore<Collection<QueryDeviceResult.Device>, MemberDevicesParams>) {
                provider.put(params, result)
            }
        }
        scope.emit(Resource.success(result))
    }
    
    @Subscribe
    fun onObjectChanged(deviceEvent: SocketEvents.MxDeviceEvent) {
        // Removal runs in a launched coroutine, so a query collected right after the event may
        // still read the old cached entry.
        launchIO {
            val providers = devicesProviders
            // Params carry the distinct user IDs of the changed devices.
            val params = MemberDevicesParams(deviceEvent.devices.mapTo(HashSet()) { it.userID })
            providers.forEach {
                if (it is DataStore<Collection<QueryDeviceResult.Device>, MemberDevicesParams>) {
                    it.remove(params)
                }
            }
        }
    }

    @Subscribe
    fun onSocketDisconnect(socketDisconnectEvent: SocketEvents.Disconnected) {
        log("socket disconnected - invalidate all")
        launchIO {
            // Only the device providers are cleared; cached device keys survive a disconnect.
            devicesProviders.forEach {
                if (it is DataStore<*, *>) {
                    it.clear()
                }
            }
        }
    }
}
