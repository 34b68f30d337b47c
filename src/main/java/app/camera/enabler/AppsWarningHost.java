package app.camera.enabler;

/**
 * Callbacks implemented by {@link AppsWarningDialog}.
 */
public interface AppsWarningHost {
    /** Show the warning dialog. */
    void showWarning();

    /**
     * Declared with no doc; the only shown implementation leaves it empty.
     */
    void onDismissed();
}
