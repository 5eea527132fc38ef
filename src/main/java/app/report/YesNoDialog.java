/*
 * Shows a two-button confirm dialog with the custom_alert_dialog_with_yes_no layout on a
 * transparent window background. The constructor takes all texts and both callbacks, but onCreate
 * only finds the views and wires the clicks. applyTexts must be called after creation to put the
 * message and button labels on screen. Each button runs its callback, if any, and then dismisses.
 */
package app.report;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import obvevo.citizen.odishacitizenapp.R;

public class YesNoDialog extends Dialog implements android.view.View.OnClickListener {

    private Activity activity;
    private String message, positiveText, negativeText;
    private TextView messageView;
    private Button positiveButton, negativeButton;
    private DialogCallback positiveListener;
    private NegativeCallback negativeListener;

    public YesNoDialog(Activity activity, String message, String positiveText, String negativeText, DialogCallback positiveListener, NegativeCallback negativeListener) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    /**
     * Relies on the views found in onCreate, so call it after the dialog has been created, for
     * example right after show().
     */
    public void applyTexts() {
        messageView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
    }

    @Override
    public void onClick(View v) {
        // Each branch calls its optional listener first and then dismisses, so the dialog closes
        // even when that listener is null.
        switch (v.getId()) {
            case R.id.btnPositive:
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
                dismiss();
                break;
            case R.id.btnNegative:
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog_with_yes_no);
        positiveButton = findViewById(R.id.btnPositive);
        negativeButton = findViewById(R.id.btnNegative);
        messageView = findViewById(R.id.txtMessage);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside no longer close it. The back key can still cancel it, and that calls
        // neither listener.
        setCanceledOnTouchOutside(false);
    }
}
