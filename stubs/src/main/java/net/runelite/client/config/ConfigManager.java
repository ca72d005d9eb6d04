// Stand-in for the host client's ConfigManager: a config interface becomes a proxy that answers each method
// with the world file's `config <method> <value>` (booleans on/off or true/false), else the interface's default.
package net.runelite.client.config;

import gg.normetro.client.world.State;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ConfigManager {
    public <T> T getConfig(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(type, proxy, method, args);
            }
            // Keyed by method name, not by the client's @ConfigGroup and @ConfigItem keyName.
            if (State.config.containsKey(method.getName())) {
                return convert(State.config.get(method.getName()), method.getReturnType());
            }
            return InvocationHandler.invokeDefault(proxy, method, args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private static Object objectMethod(Class<?> type, Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return "config " + type.getSimpleName();
        }
    }

    private static Object convert(String value, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return value.equals("on") || value.equals("true");
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        }
        // Only booleans and ints are parsed; the client converts enums and more too.
        return value;
    }
}
