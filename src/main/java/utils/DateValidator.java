package utils;

import android.util.Patterns;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form checks. Each returns true when the value passes; a date that does not parse with the given
 * pattern fails every date check.
 */
public class DateValidator {

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isNotEmpty(TextView view) {
        return isNotEmpty(view.getText().toString());
    }

    public static boolean isValidFormat(String date, String format) {
        return parse(date, format) != null;
    }

    /**
     * Today or earlier.
     */
    public static boolean isNotFutureDate(String date, String format) {
        Date parsed = parse(date, format);
        return parsed != null && !parsed.after(new Date());
    }

    /**
     * Tomorrow or later.
     */
    public static boolean isFutureDate(String date, String format) {
        Date parsed = parse(date, format);
        return parsed != null && parsed.after(new Date());
    }

    /**
     * The end date lies after the start date; the same day fails.
     */
    public static boolean isEndAfterStart(String startDate, String endDate, String format) {
        Date start = parse(startDate, format), end = parse(endDate, format);
        return start != null && end != null && end.after(start);
    }

    /**
     * The end date is the start date or later.
     */
    public static boolean isNotBeforeDate(String startDate, String endDate, String format) {
        Date start = parse(startDate, format), end = parse(endDate, format);
        return start != null && end != null && !end.before(start);
    }

    /**
     * Position 0 holds the "Select" prompt, so a real choice sits at 1 or later.
     */
    public static boolean isSpinnerSelected(Spinner spinner) {
        return spinner.getSelectedItemPosition() > 0;
    }

    public static boolean isGroupSelected(RadioGroup group) {
        return group.getCheckedRadioButtonId() != -1;
    }

    public static boolean isChecked(RadioGroup group, RadioButton button) {
        return group.getCheckedRadioButtonId() == button.getId();
    }

    public static boolean isValidEmail(TextView view) {
        return Patterns.EMAIL_ADDRESS.matcher(view.getText().toString().trim()).matches();
    }

    public static boolean isValidMobile(String mobile) {
        return mobile.matches("\\d{10}");
    }

    /**
     * 8 to 20 characters with at least one upper case letter, one lower case letter, one digit and
     * one special character.
     */
    public static boolean isValidPassword(String password) {
        return password.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*\\d)(?=.*[^A-Za-z0-9]).{8,20}");
    }

    private static Date parse(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
