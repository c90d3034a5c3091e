package app.ui.view;

public interface ViewFactory {
    /**
     * Initializing this constant runs begin$, so loading the interface also loads Sentinel.
     */
    boolean begin$ = begin$();

    // Touches the shared instance so that it is initialized together with this interface.
    static boolean begin$() {
        Sentinel sentinel = Sentinel.INSTANCE;
        return true;
    }

    interface Provider {
        ViewState getState();

        ViewCreateContext createContext(ViewState state);
    }
}
