// Stand-in for the host client's Dialog: the options or the continue prompt the world file shows.
package net.unethicalite.api.widgets;

import gg.normetro.client.world.State;

public final class Dialog {
    private Dialog() {
    }

    public static boolean isViewingOptions() {
        return !State.dialogOptions.isEmpty();
    }

    public static boolean hasOption(String option) {
        return State.dialogOptions.contains(option);
    }

    public static void chooseOption(String... options) {
        State.act("choose", "DIALOG", State.show(options));
    }

    public static boolean canContinue() {
        return State.dialogContinue;
    }

    public static void continueSpace() {
        State.act("continue", "DIALOG", "space");
    }
}
