// Stand-in for the host client's Task: one step of a plug-in that the host runs every game tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    // Acts if there is something to do; true when it acted.
    public abstract boolean run();

    public boolean isBlocking() {
        TaskDesc desc = getClass().getAnnotation(TaskDesc.class);
        return desc != null && desc.blocking();
    }

    protected void sleep(int millis) {
        try {
            Thread.sleep(Math.max(0, millis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
