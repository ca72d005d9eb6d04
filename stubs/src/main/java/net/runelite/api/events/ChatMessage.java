// Stand-in for the host client's ChatMessage event.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;

/**
 * Type and message only; RuneLite's adds sender.
 */
public final class ChatMessage {
    private final ChatMessageType type;
    private final String message;

    public ChatMessage(ChatMessageType type, String message) {
        this.type = type;
        this.message = message;
    }

    public ChatMessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
