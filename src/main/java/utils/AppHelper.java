package utils;

/**
 * Created by the verification screens, which call nothing on it.
 */
public class AppHelper {
}
