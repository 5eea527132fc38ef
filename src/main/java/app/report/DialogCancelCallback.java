package app.report;

/**
 * Called when the user turns down a confirmation (its negative button).
 */
public interface DialogCancelCallback {
    void onCancel();
}
