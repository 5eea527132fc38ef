/*
 * Shows a title-less dialog with the progress_dialog layout on a transparent window background,
 * holding one message line. onCreate looks up the message view and applies the stored message, and
 * setMessage updates it afterwards.
 */
package app.report;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import obvevo.citizen.odishacitizenapp.R;

public class LoadingDialog extends Dialog {
    private Activity activity;
    private String message;
    private TextView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Writes straight into the view found in onCreate, so call it only after the dialog has been
     * created.
     */
    public void setMessage(String message) {
        this.message = message;
        messageView.setText(this.message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        messageView = findViewById(R.id.tvMessage);
        messageView.setText(message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
