package formtype;

/**
 * Told once the user has chosen the e-FIR form type; the choice is in "MyPref" under
 * "isMVSelected" and "isPropertySelected".
 */
public interface FormTypeListener {
    void onFormTypeSelected();
}
