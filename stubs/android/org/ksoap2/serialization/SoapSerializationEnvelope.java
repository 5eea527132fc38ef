// Replaces ksoap2-android's SoapSerializationEnvelope (ksoap2-android is not served by any registry here); written
// from the app's calls: it writes the request SoapObject as a SOAP 1.1 or 1.2 envelope (dotNet: the parameters in
// the method's namespace) and reads the reply into SoapObject/SoapPrimitive for getResponse() and bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** .NET style: the parameters are elements in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The web method's result: the first child of the response element (a SoapPrimitive or a SoapObject). */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    /** The request document. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(envelopeNamespace()).append("\" xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
                .append("\"><soap:Body>");
        String method = dotNet ? request.name : "n0:" + request.name;
        xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name);
            if (property.value == null) {
                xml.append(" xsi:nil=\"true\"/>");
                continue;
            }
            xml.append(" xsi:type=\"xsd:").append(xsdType(property.type != null ? property.type : property.value.getClass()))
                    .append("\">").append(escape(text(property.value))).append("</").append(property.name).append('>');
        }
        return xml.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads the reply: bodyIn becomes the Body's element; a SOAP Fault throws. */
    public void parse(InputStream in) throws IOException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName())))
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) throw new IOException("no SOAP Body in the reply");
            bodyIn = parser.nextTag() == XmlPullParser.START_TAG ? read(parser) : null;
        } catch (XmlPullParserException e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
        if (bodyIn instanceof SoapObject && "Fault".equals(((SoapObject) bodyIn).name)) {
            Object fault = bodyIn;
            bodyIn = null;
            throw new IOException("SOAP fault: " + fault);
        }
    }

    /**
     * One element: with child elements it is a SoapObject; with text only it is a SoapPrimitive. An empty element is
     * a SoapObject when it carries attributes or namespace declarations (an empty .NET diffgram) and "" otherwise.
     */
    private static Object read(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        boolean marked = parser.getAttributeCount() > 0 || parser.getNamespaceCount(depth) > parser.getNamespaceCount(depth - 1);
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.addProperty(name, read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (element.getPropertyCount() > 0 || (marked && text.toString().trim().isEmpty())) return element;
        return new SoapPrimitive(text.toString());
    }

    private static String xsdType(Object type) {
        if (type == Integer.class || type == int.class) return "int";
        if (type == Long.class || type == long.class) return "long";
        if (type == Boolean.class || type == boolean.class) return "boolean";
        if (type == Double.class || type == double.class) return "double";
        if (type == Date.class) return "dateTime";
        return "string";
    }

    private static String text(Object value) {
        if (value instanceof Date) return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format((Date) value);
        return String.valueOf(value);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
