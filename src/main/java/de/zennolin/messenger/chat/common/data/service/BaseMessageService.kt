package de.zennolin.messenger.chat.common.data.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.MessageConn

/**
 * Every service built from this class uses the message connection of the shared connection.
 */
open class BaseMessageService : BaseService<MessageConn>(ConnectionUtils.getConnection().messageConn)
