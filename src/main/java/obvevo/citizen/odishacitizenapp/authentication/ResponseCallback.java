package obvevo.citizen.odishacitizenapp.authentication;

/**
 * Receives the body of an SMS that SmsReceiver passes on.
 */
public interface ResponseCallback {
    void onResult(String result);
}
