// Stand-in for the host client's Log: prints `log: <format> [args]` as given (null and "" shown as such).
package gg.normetro.client.util;

import gg.normetro.client.world.State;
import java.util.Arrays;

public final class Log {
    private Log() {
    }

    public static void info(String format, Object... args) {
        String shown = args == null || args.length == 0 ? "" : " " + Arrays.deepToString(args);
        System.out.println("log: " + State.show(format) + shown);
    }
}
