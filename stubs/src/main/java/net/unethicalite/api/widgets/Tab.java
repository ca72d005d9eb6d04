// Stand-in for the host client's Tab: the side panel tabs.
package net.unethicalite.api.widgets;

public enum Tab {
    MAGIC
}
