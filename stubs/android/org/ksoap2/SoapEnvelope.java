// Replaces ksoap2-android's SoapEnvelope (ksoap2-android is not served by any registry here); written from the
// app's calls: the SOAP version it picks and the reply it reads back (bodyIn).
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    /** The element the reply's Body holds: the web method's response element. */
    public Object bodyIn;
    /** The request the Body carries. */
    public Object bodyOut;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String envelopeNamespace() {
        return version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }
}
