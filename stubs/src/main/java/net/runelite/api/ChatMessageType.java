// Stand-in for the host client's ChatMessageType (PUBLICCHAT: a message another player typed).
package net.runelite.api;

public enum ChatMessageType {
    GAMEMESSAGE, SPAM, CONSOLE, ENGINE, PUBLICCHAT
}
