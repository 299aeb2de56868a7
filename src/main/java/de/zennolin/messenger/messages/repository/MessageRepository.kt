package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.encryption.repository.MegolmRepository
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.SendState
import de.weldetia.zennolin_api.model.messages.Message
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object MessageRepository {

    internal class FilterMessagesLambda(
        private val messages: Collection<Message>,
        private val loadChats: Boolean,
        private val repository: MessageRepository
    ) : suspend ProducerScope<Collection<Message>>.() -> Unit {
        override suspend fun invoke(scope: ProducerScope<Collection<Message>>) {
            with(scope) { // You can now use Scope functions like launch/send/...

                val filteredMessages = mutableListOf<Message>()

                val notLoadedEncryptedMessages = mutableListOf<Message>()

                val encryptedMessages = mutableListOf<Message>()

                // separate encrypted messages from the ones that can be sent directly
                for (message in messages) {
                    // Deleted messages pass through unchanged even when flagged encrypted.
                    if (!message.isEncrypted() || message.isDeleted()) {
                        filteredMessages.add(message)
                        continue
                    }

                    // Messages carrying a megolm session are decrypted through MegolmRepository,
                    // not with a chat key.
                    if (message.megolmSession != null) {
                        encryptedMessages.add(message)
                        continue
                    }

                    val encryptionKey = MessageRepository.getEncryptionKey(message)
                    // Without a key the message is kept for chat loading; it is only sent from
                    // there when loadChats is true.
                    if (encryptionKey == null) {
                        notLoadedEncryptedMessages.add(message)
                        continue
                    }
                    // messages with an invalid key are dropped
                    if (encryptionKey.isValid()) {
                        message.decrypt(encryptionKey)
                        // After decrypt, a message that is not SENDING and still reports encrypted
                        // is treated like one without a key and waits for the chat to be loaded.
                        if (message.sendState != SendState.SENDING && message.isEncrypted()) {
                            notLoadedEncryptedMessages.add(message)
                        } else {
                            filteredMessages.add(message)
                        }
                    }
                }

                // Megolm decryption runs in a child coroutine, so its result may reach the channel
                // before or after filteredMessages.
                launch {
                    // decrypt already present keys
                    val decryptedMessages = MegolmRepository.instance.decryptMessages(
                        *encryptedMessages.toTypedArray()
                    )
                    if (decryptedMessages.isNotEmpty()) {
                        send(decryptedMessages)
                    }
                }

                // load missing chats in order to decrypt notLoadedEncryptedMessages
                if (loadChats && notLoadedEncryptedMessages.isNotEmpty()) {
                    log(repository, "encrypted messages exists, load chats: $notLoadedEncryptedMessages")
                    launch {
                        // Groups chat ids by chat type, e.g. two GROUP messages in chat 5 and one
                        // CHANNEL message in chat 9 give {GROUP=[5, 5], CHANNEL=[9]}.
                        val chatTypes = notLoadedEncryptedMessages.groupBy(
                            { it.chatType },
                            { it.chatId }
                        )
                        // Emissions that are still loading or carry null or empty data are
                        // skipped, so only a non-empty chat list reaches the decryption loop and
                        // the non-null assertion below.
                        ChatRepository.instance.getChatsByType(chatTypes).collect { chatsResource ->
                            if (chatsResource.isLoading() || chatsResource.data?.isEmpty() != false) return@collect
                            val chats = chatsResource.data!!
                            log(
                                repository, "Successfully collected ${chats.size} chats from type ${
                                    chats.firstOrNull()?.chatType
                                }"
                            )
                            // Keys pair chat type with id because ids alone may repeat across chat
                            // types; with two chats sharing a key, the later one wins.
                            val chatKeyMap = chats.associateBy { it.chatType to it.id }
                            val decryptedMessages = mutableListOf<Message>()
                            for (message in notLoadedEncryptedMessages) {
                                log(repository, "Search for chat from message in map $chatKeyMap")
                                val chat = chatKeyMap[message.chatType to message.chatId] ?: continue
                                val key = chat.encryptionKey ?: continue
                                log(repository, "key found, try to decrypt")
                                val success = MessageRepository.decryptMessage(message, key)
                                if (success) {
                                    log(repository, "decryption successful")
                                    decryptedMessages.add(message)
                                } else {
                                    log(repository, "decryption failed")
                                }
                            }
                            // Messages decrypted from this emission are removed, so a later
                            // emission of chats only retries the ones still undecrypted.
                            notLoadedEncryptedMessages.removeAll(decryptedMessages)
                            if (decryptedMessages.isNotEmpty()) {
                                // Each emission sends the newly decrypted messages together with
                                // all still-undecrypted ones, so the undecrypted messages can be
                                // sent again on every emission.
                                send(decryptedMessages + notLoadedEncryptedMessages)
                            } else {
                                send(notLoadedEncryptedMessages)
                            }
                        }
                    }
                }
                // Nothing is sent for an empty list, so a collector never receives an empty batch
                // from here.
                if (filteredMessages.isNotEmpty()) {
                    send(filteredMessages)
                }
            }
        }
    }

    class MappedMessageFlow(
        private val flow: Flow<Resource<Pair<*, List<Message>>>>
    ) : Flow<Resource<List<Message>>> {
        override suspend fun collect(collector: FlowCollector<Resource<List<Message>>>) {
            return flow.collect(ResourceMappingCollector(collector))
        }

        class ResourceMappingCollector(
            private val collector: FlowCollector<Resource<List<Message>>>
        ) : FlowCollector<Resource<Pair<*, List<Message>>>> {
            /**
             * Keeps the resource state and replaces the data with the pair's second element, or
             * null when data is null.
             */
            override suspend fun emit(value: Resource<Pair<*, List<Message>>>) {
                val files = value.data?.second
                val fileResource = value.withData(files)
                collector.emit(fileResource)
            }
        }
    }

    internal object NoOpCallbackD : () -> Unit {
        override fun invoke() {

        }
    }

    internal object NoOpCallbackC : () -> Unit {
        override fun invoke() {

        }
    }

}
