// Stand-in for the citizen web service (the police SOAP web service the app calls, namespace http://tempuri.org/),
// which can't be had here. An HTTP server on this machine that reads the SOAP 1.1/1.2 requests the app sends,
// answers each web method (WebMethods) from an in-memory store, keeps the text messages it is asked to send in an
// outbox (the SMS gateway is not here), serves the payment page (which answers unpaid), the GIS and map pages and
// the e-pass pages.
// Started by `main` (README) or in-process by tests: start(), url(), outbox(), lastOtp(), requests(), stop().
package citizenservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CitizenService {
    static final String NS = "http://tempuri.org/";
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    /** Sender id of the service's text messages; the app's SmsReceiver takes OTPs only from it. */
    public static final String SENDER = "AD-ODCCTN";

    /** A text message the service was asked to send. */
    public record Message(String to, String sender, String text) {}

    /** A Save or Insert request, kept under its reference number. */
    public static final class Request {
        public final long ref;
        public final String method, title, login;
        public final int type;
        public final LocalDate date;
        public final Map<String, String> fields;
        volatile String status = "Pending";

        Request(long ref, String method, int type, String title, String login, Map<String, String> fields) {
            this.ref = ref; this.method = method; this.type = type; this.title = title; this.login = login;
            this.fields = fields; this.date = LocalDate.now();
        }

        public String status() { return status; }
    }

    /** A payment the app asked for (GetPaymenturl / LogStatus); the stand-in never completes one. */
    public static final class Payment {
        public final String msg, ref, type;
        volatile String amount = "", service = "";
        public final List<LocalDateTime> attempts = new CopyOnWriteArrayList<>();

        Payment(String msg, String ref, String type) { this.msg = msg; this.ref = ref; this.type = type; }

        public String amount() { return amount; }
    }

    static final class Account {
        final String login, mobile, email, name;
        volatile String password;

        Account(String login, String password, String mobile, String email, String name) {
            this.login = login; this.password = password; this.mobile = mobile; this.email = email; this.name = name;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> login id
    final Map<String, String> otps = new ConcurrentHashMap<>();     // mobile -> OTP not yet used
    final List<Request> requests = new CopyOnWriteArrayList<>();
    final List<Message> outbox = new CopyOnWriteArrayList<>();
    final Map<String, Payment> payments = new ConcurrentHashMap<>();
    private final AtomicLong nextRef = new AtomicLong(10000001);
    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final String soapPath;

    private CitizenService(int port, String soapPath) throws IOException {
        this.soapPath = soapPath;
        String root = soapPath.substring(0, soapPath.lastIndexOf('/'));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(soapPath, x -> serve(x, this::soap));
        server.createContext(root + "/Payment/dept-intg", x -> serve(x, this::paymentPage));
        page("/gis/", Pages.GIS);
        page(root + "/map/", Pages.MAP);
        page(root + "/epass/register", Pages.EPASS_REGISTER);
        page(root + "/epass/download", Pages.EPASS_DOWNLOAD);
        server.setExecutor(threads);
        server.start();
    }

    private void page(String path, String html) {
        server.createContext(path, x -> serve(x, e -> reply(e, 200, "text/html; charset=utf-8", html)));
    }

    /** Starts at the address of config.ServiceConfig (system property citizen.service.url; 127.0.0.1:8089). */
    public static CitizenService start() throws IOException {
        URI address = URI.create(config.ServiceConfig.SERVICE_URL);
        return new CitizenService(address.getPort(), address.getPath());
    }

    /** Starts on this port of 127.0.0.1 (0: any free port), at ServiceConfig's path. */
    public static CitizenService start(int port) throws IOException {
        return new CitizenService(port, URI.create(config.ServiceConfig.SERVICE_URL).getPath());
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + soapPath;
    }

    public List<Message> outbox() { return new ArrayList<>(outbox); }

    /** The OTP last sent to this mobile (the digits of the last OTP message to it in the outbox), or null. */
    public String lastOtp(String mobile) {
        return outbox.stream().filter(m -> m.to().equals(mobile) && m.text().matches("\\d{6} is your OTP .*"))
                .reduce((a, b) -> b).map(m -> m.text().substring(0, 6)).orElse(null);
    }

    /** The stored requests of one web method, oldest first. */
    public List<Request> requests(String method) {
        return requests.stream().filter(r -> r.method.equals(method)).toList();
    }

    /** The stored requests of one web method sent by this login, oldest first. */
    public List<Request> requests(String method, String login) {
        return requests(method).stream().filter(r -> r.login.equals(login)).toList();
    }

    public Request request(long ref) {
        return requests.stream().filter(r -> r.ref == ref).findFirst().orElse(null);
    }

    /** The police acting on a request (e.g. "Approved", "Registered"): what the status and print methods show. */
    public void setStatus(long ref, String status) { request(ref).status = status; }

    public Collection<Payment> payments() { return payments.values(); }

    /** An account as registration makes it, signed in: the answer is a session token for it. */
    public String signIn(String login, String password, String mobile, String email, String name) throws Exception {
        accounts.put(login, new Account(login, WebMethods.hash(login, password), mobile, email, name));
        return WebMethods.newToken(this, login);
    }

    Request store(String method, int type, String title, String login, Map<String, String> fields) {
        Request r = new Request(nextRef.getAndIncrement(), method, type, title, login, fields);
        requests.add(r);
        return r;
    }

    void send(String to, String text) {
        outbox.add(new Message(to, SENDER, text));
        System.out.println("[outbox] SMS from " + SENDER + " to " + to + ": " + text);
    }

    Payment payment(String ref, String type) {
        return payments.computeIfAbsent("SCR-" + type + "-" + ref, msg -> new Payment(msg, ref, type));
    }

    // ---- HTTP ----

    private interface Handler { void handle(HttpExchange x) throws Exception; }

    private static void serve(HttpExchange x, Handler handler) {
        try (x) {
            handler.handle(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reply(HttpExchange x, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) { out.write(bytes); }
    }

    private void soap(HttpExchange x) throws Exception {
        if (!"POST".equals(x.getRequestMethod())) {
            reply(x, 405, "text/plain", "POST a SOAP 1.1 or 1.2 request");
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(x.getRequestBody()).getDocumentElement();
        boolean v12 = SOAP12.equals(envelope.getNamespaceURI());
        Element body = child(envelope, "Body"), call = body == null ? null : child(body, null);
        if (call == null) {
            fault(x, v12, "The request has no SOAP Body with a web method.");
            return;
        }
        String method = call.getLocalName(), type = x.getRequestHeaders().getFirst("Content-Type");
        String action = v12 ? parameter(type, "action") : x.getRequestHeaders().getFirst("SOAPAction");
        if (action == null || !(NS + method).equals(action.replace("\"", "").trim())) {
            fault(x, v12, "The SOAP action '" + action + "' does not name the web method " + NS + method + ".");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e) params.putIfAbsent(e.getLocalName(), e.getTextContent());
        WebMethods.Method m = WebMethods.TABLE.get(method);
        if (m == null) {
            fault(x, v12, "Server did not recognize the web method " + method + ".");
            return;
        }
        Object result;
        try {
            result = m.answer(this, method, params);
        } catch (Exception e) {
            fault(x, v12, "Server was unable to process request. " + e);
            return;
        }
        String content = result instanceof WebMethods.DataSet d ? dataSet(d) : escape(String.valueOf(result));
        reply(x, 200, contentType(v12), envelope(v12, "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>"
                + content + "</" + method + "Result></" + method + "Response>"));
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) return e;
        return null;
    }

    private static String parameter(String header, String name) {
        if (header != null)
            for (String part : header.split(";"))
                if (part.trim().startsWith(name + "=")) return part.trim().substring(name.length() + 1);
        return null;
    }

    private static String contentType(boolean v12) {
        return v12 ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
    }

    private static String envelope(boolean v12, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + (v12 ? SOAP12 : SOAP11)
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static void fault(HttpExchange x, boolean v12, String reason) throws IOException {
        String fault = v12
                ? "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
                  + escape(reason) + "</soap:Text></soap:Reason></soap:Fault>"
                : "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(reason) + "</faultstring></soap:Fault>";
        reply(x, 500, contentType(v12), envelope(v12, fault));
    }

    /** A .NET DataSet as the app reads it: diffgram / NewDataSet / one element per row / one per column. */
    private static String dataSet(WebMethods.DataSet d) {
        // The reply holds only the diffgram, with no inline xs:schema ahead of it. A .NET web
        // service that returns a DataSet writes that schema first and then the diffgram, so a
        // reader that expects the schema element as the first child of the Result will not find it
        // here.
        StringBuilder xml = new StringBuilder("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        if (!d.rows().isEmpty()) {
            xml.append("<NewDataSet xmlns=\"\">");
            for (int i = 0; i < d.rows().size(); i++) {
                xml.append('<').append(d.table()).append(" diffgr:id=\"").append(d.table()).append(i + 1)
                        .append("\" msdata:rowOrder=\"").append(i).append("\">");
                d.rows().get(i).forEach((k, v) -> xml.append('<').append(k).append('>').append(escape(v)).append("</").append(k).append('>'));
                xml.append("</").append(d.table()).append('>');
            }
            xml.append("</NewDataSet>");
        }
        return xml.append("</diffgr:diffgram>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The page WebContentActivity posts msg=<GetPaymenturl's answer>&deptCode=SCR to: records the attempt, answers unpaid. */
    private void paymentPage(HttpExchange x) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Payment payment = "SCR".equals(form.get("deptCode")) ? payments.get(form.getOrDefault("msg", "")) : null;
        if (payment != null) payment.attempts.add(LocalDateTime.now());
        String what = payment == null ? "Unknown payment request."
                : "Request " + escape(payment.ref) + " " + escape(payment.service) + ", amount Rs. " + escape(payment.amount) + ".";
        System.out.println("[payment] " + form + " -> UNPAID");
        reply(x, payment == null ? 404 : 200, "text/html; charset=utf-8", Pages.payment(what, "UNPAID"));
    }

    public static void main(String[] args) throws Exception {
        CitizenService service = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        String root = service.url().substring(0, service.url().lastIndexOf('/'));
        System.out.println("Citizen web service stand-in at " + service.url() + " (payment page " + root
                + "/Payment/dept-intg, GIS page http://127.0.0.1:" + service.server.getAddress().getPort() + "/gis/)");
        Thread.currentThread().join();
    }
}
