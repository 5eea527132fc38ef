package app.report;

/**
 * Called when the user confirms a dialog (its OK or positive button).
 */
public interface DialogCallback {
    void onClick();
}
