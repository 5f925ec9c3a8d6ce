// Stand-in for Minecraft 1.7.10 / Forge: base event.
package cpw.mods.fml.common.eventhandler;

/**
 * Forge's Event also carries a Result and phase; this one has only cancelation.
 */
public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }
    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean c) {
        if (!isCancelable()) throw new IllegalArgumentException("Attempted to cancel a non-cancelable event");
        canceled = c;
    }
}
