package app.report;

import android.app.Activity;

/**
 * A YesNoDialog whose negative button reports through a DialogCancelCallback.
 */
public class ConfirmationDialog extends YesNoDialog {

    public ConfirmationDialog(Activity activity, String message, String positiveText, String negativeText,
                              DialogCallback positiveListener, DialogCancelCallback cancelListener) {
        super(activity, message, positiveText, negativeText, positiveListener,
                cancelListener == null ? null : cancelListener::onCancel);
    }

    /**
     * Puts the message and button texts on the views; call it after show().
     */
    public void adjustLayout() {
        applyTexts();
    }
}
