package formtype;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import obvevo.citizen.odishacitizenapp.R;

/**
 * Asks whether the e-FIR is about a motor vehicle and/or property. OK saves the two answers in
 * "MyPref" as "isMVSelected" and "isPropertySelected", closes the dialog and tells the listener.
 */
public class FormTypeDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private FormTypeListener listener;
    private CheckBox motorVehicleCheck;
    private CheckBox propertyCheck;

    public FormTypeDialog(Activity activity, FormTypeListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.form_type_dialog);
        // The form reads the flags only through the callback, so the dialog closes only through OK.
        setCancelable(false);
        motorVehicleCheck = findViewById(R.id.cbMotorVehicle);
        propertyCheck = findViewById(R.id.cbProperty);
        Button okButton = findViewById(R.id.btnFormTypeOk);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isMVSelected", motorVehicleCheck.isChecked());
        editor.putBoolean("isPropertySelected", propertyCheck.isChecked());
        editor.commit();
        dismiss();
        listener.onFormTypeSelected();
    }
}
