// Part of the game stand-in (stubs/): base of every Forge event, with cancel and result state.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    public boolean isCancelable() {
        return marked(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            // Forge throws UnsupportedOperationException here; this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("Attempted to cancel a non-cancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }

    public boolean hasResult() {
        return marked(HasResult.class);
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }

    // The markers are not @Inherited, yet a subclass of a cancelable event is cancelable too.
    private boolean marked(Class<? extends java.lang.annotation.Annotation> marker) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(marker)) {
                return true;
            }
        }
        return false;
    }
}
