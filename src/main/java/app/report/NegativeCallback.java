package app.report;

/**
 * Called when the user presses a dialog's negative button.
 */
public interface NegativeCallback {
    void onClick();
}
