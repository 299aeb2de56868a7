/*
 * Adapts a static callback to Kotlin's one-argument function type: its shared instance casts the
 * argument to SecurityManager.Type, passes it to ChatDataManager and returns null.
 */
package de.weldetia.zennolin.dataholder;

import kotlin.jvm.functions.Function1;

public final class ChatUpdateFunction implements Function1 {
    public static final ChatUpdateFunction INSTANCE = new ChatUpdateFunction();

    private ChatUpdateFunction() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ChatDataManager._lambda$updateChat$8((SecurityManager.Type) obj);
        return null;
    }
}
