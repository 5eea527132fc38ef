/*
 * Shows a title-less alert with the custom_alert_dialog layout, one message and one OK button, on
 * a transparent window background. Views are looked up in onCreate, so the setters that touch them
 * need the dialog to be created first. An OK click runs the optional callback and then dismisses
 * the dialog.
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

public class MessageDialog extends Dialog implements View.OnClickListener {
    private Button okButton;
    private TextView messageView;
    private String message;
    private Activity activity;

    /**
     * Optional; while it is null, OK only dismisses.
     */
    private DialogCallback onOkListener = null;

    public MessageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setButtonText(String okButtonText) {
        this.okButton.setText(okButtonText);
    }

    public void setOnOkListener(DialogCallback listener) {
        this.onOkListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
        messageView.setText(this.message);
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok is given this listener in onCreate; any other id falls to the default branch
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_ok:
                if (onOkListener != null) {
                    onOkListener.onClick();
                }
                // Dismisses after the callback returns, whether or not a listener was set.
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
        setContentView(R.layout.custom_alert_dialog);
        okButton = findViewById(R.id.btn_ok);
        messageView = findViewById(R.id.txt_dia);
        okButton.setOnClickListener(this);
        messageView.setText(message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
