/*
 * Four parallel arrays of six entries each, where the same index in every array describes one
 * helpline: index 3 is "Emergency Ambulance", dialled as "108". Adding or removing a helpline
 * means changing all four arrays together.
 */
package model;

import obvevo.citizen.odishacitizenapp.R;

/**
 * The emergency helplines, in the order HelplineAdapter dials them by position.
 */
public class HelplineData {
    public static final String[] titles = {"Police", "Fire", "Ambulance", "Emergency Ambulance",
            "Women Helpline", "Child Helpline"};
    public static final String[] numbers = {"100", "101", "102", "108", "1090", "1098"};
    public static final int[] iconIds = {R.drawable.ic_phone_call, R.drawable.ic_phone_call, R.drawable.ic_phone_call,
            R.drawable.ic_phone_call, R.drawable.ic_phone_call, R.drawable.ic_phone_call};
    public static final int[] colorIds = {R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
            R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary};
}
