// Stand-in for the host client's NetUtils: the licence server stand-in refuses every confirmation.
package gg.normetro.client.core.loader.net;

public final class NetUtils {
    private NetUtils() {
    }

    public static boolean confirm(Object plugin) {
        return false;
    }
}
