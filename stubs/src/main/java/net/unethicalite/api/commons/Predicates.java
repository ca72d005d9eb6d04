// Stand-in for the host client's Predicates.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Identifiable;

public final class Predicates {
    private Predicates() {
    }

    // Matches anything whose id is one of ids (nothing when ids is null).
    public static <T extends Identifiable> Predicate<T> ids(int... ids) {
        return t -> ids != null && Arrays.stream(ids).anyMatch(id -> id == t.getId());
    }
}
