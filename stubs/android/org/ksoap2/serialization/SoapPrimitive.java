// Replaces ksoap2-android's SoapPrimitive (ksoap2-android is not served by any registry here); written from the
// app's calls: a text value of the reply, read with toString().
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
