/*
 * Reads incoming SMS PDUs from the broadcast and passes the body of each non-empty message whose
 * sender address contains ODCCTN to one static callback. setSmsListener must be called before a
 * matching message arrives. The callback is shared by all receiver instances, and any exception
 * from it is caught and printed, including the one raised when it is unset.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    private static ResponseCallback smsListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        // Starts empty, so missing extras or a missing pdus entry simply skip the loop.
        Object[] objArray = new Object[0];
        if (extras != null)
            objArray = (Object[]) extras.get("pdus");
        if (objArray != null) {
            for (Object obj : objArray) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
                Log.e("sms", sms.toString());
                String senderNumber = sms.getDisplayOriginatingAddress();
                String message = sms.getMessageBody();

                // only non-empty messages from the expected sender are forwarded
                if (senderNumber.contains("ODCCTN")) {
                    if (!message.equalsIgnoreCase("")) {
                        try {
                            smsListener.onResult(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    public static void setSmsListener(ResponseCallback listener) {
        smsListener = listener;
    }
}
