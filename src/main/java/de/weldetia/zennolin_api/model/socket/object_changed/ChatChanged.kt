package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.BaseChat

/**
 * Klasse für vom Server gemeldetes Ereignis, dass sich etwas in einem Chat geändert oder gelöscht hat.
 */
abstract class ChatChanged(
        time: APIDate,
        event: ChangedEvent,
        baseChat: BaseChat
) : ObjectChanged<BaseChat>(time, event, baseChat)
