package model;

/**
 * A spinner entry: the label it shows and the code that is sent for it.
 */
public class SpinnerItem {
    private final String label;
    private final int code;

    public SpinnerItem(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
