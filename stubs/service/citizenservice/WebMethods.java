// Stand-in for the citizen web service, which can't be had here: its web methods, table-driven. Each answers in
// the shape its caller in the app reads (a text result or a .NET DataSet), from CitizenService's in-memory store
// and the few records the police hold here (FIRs, arrested persons, proclaimed offenders, recovered vehicles).
package citizenservice;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers each call through TABLE, where a name maps to a Method pairing a handler with how a bad
 * token is reported. When that mode is not NONE and strToken is sent, an unknown token, or a
 * non-empty strLoginID naming another user, gets the failure in that form; otherwise the token's
 * user becomes Call.login, which store and mine rely on, and without it store falls back to
 * strLoginID. Call.n gives -1 for a missing or non-numeric value, which filters testing for at
 * most 0 read as any number. Document methods return a Base64 PDF or a marker string.
 */
final class WebMethods {
    /** How a caller is told that the token it sent is missing or bad, in the form that caller handles. */
    enum Expired { NONE, ZERO, TEXT, BASE64, TABLE }

    interface Handler { Object answer(Call c) throws Exception; }

    /** A DataSet reply: rows of one table, columns in order. */
    record DataSet(String table, List<Map<String, String>> rows) {}

    record Method(Expired expired, Handler handler) {
        Object answer(CitizenService s, String name, Map<String, String> params) throws Exception {
            Call c = new Call(s, name, params);
            if (expired != Expired.NONE && params.containsKey("strToken")) {
                String user = s.tokens.get(params.get("strToken")), claimed = c.p("strLoginID");
                if (user == null || !(claimed.isEmpty() || claimed.equals(user))) return switch (expired) {
                    case ZERO -> "0";
                    case TEXT -> "Invalid Session";
                    case BASE64 -> b64("Invalid Session".getBytes(StandardCharsets.UTF_8));
                    default -> new DataSet("TOKEN", List.of(Map.of("TokenValue", "Invalid Session")));
                };
                c.login = user;
            }
            return handler.answer(c);
        }
    }

    static final class Call {
        final CitizenService s;
        final String method;
        final Map<String, String> params;
        String login;

        Call(CitizenService s, String method, Map<String, String> params) { this.s = s; this.method = method; this.params = params; }

        String p(String name) { return params.getOrDefault(name, "").trim(); }

        long n(String name) {
            try { return Long.parseLong(p(name)); } catch (NumberFormatException e) { return -1; }
        }
    }

    /** The markers the callers test for: no such record, and a record the citizen may not see. */
    static final String NOT_FOUND = "ZWZk", RESTRICTED = "YWJjZA==";
    static final int EFIR = 40987305, NO_STATUS = -1;
    static final Map<String, Method> TABLE = new HashMap<>();
    /** Service names by the service type codes of the status search (CheckCompStatusActivity). */
    static final Map<Integer, String> SERVICES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static String newToken(CitizenService s, String login) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        String token = java.util.HexFormat.of().formatHex(bytes);
        s.tokens.put(token, login);
        return token;
    }

    private static void def(String name, Expired expired, Handler handler) { TABLE.put(name, new Method(expired, handler)); }

    /** A request kept under a new reference number, which is the answer. */
    private static void save(String name, int type, String title, Expired expired) {
        if (type != NO_STATUS) SERVICES.put(type, title);
        def(name, expired, c -> String.valueOf(store(c, type, title).ref));
    }

    private static CitizenService.Request store(Call c, int type, String title) {
        Map<String, String> fields = new LinkedHashMap<>(c.params);
        fields.remove("strToken");
        return c.s.store(c.method, type, title, c.login != null ? c.login : c.p("strLoginID"), fields);
    }

    // ---- what the police hold here ----

    private static final Map<Integer, String> UD_TYPES = Map.of(1, "UD FIR", 2, "PM Request", 3, "Final Form");
    /** Property types by the property categories of the app's lookup DB (property_category.PARENT_CD: 0 CASH,
     *  8 VEHICLE, 10 JEWELLERY, 11 ELECTRONIC GOODS, 13 DOCUMENTS, 17 HOUSEHOLD ARTICLES). */
    private static final Map<Integer, List<String>> PROPERTY_TYPES = Map.of(
            0, List.of("Indian Currency", "Foreign Currency"), 8, List.of("Two Wheeler", "Four Wheeler"),
            10, List.of("Gold Ornament", "Silver Ornament"), 11, List.of("Mobile Phone", "Laptop", "Camera"),
            13, List.of("Driving Licence", "Passport", "Certificate"), 17, List.of("Furniture", "Utensils"));

    record Fir(int district, int ps, int year, int no, boolean restricted, String details, String... documents) {
        String regNum() { return String.format("%07d%04d%03d", ps, year, no); }  // 14 characters, as the app checks

        String pdf(String title) throws Exception {
            return WebMethods.pdf(title + " of FIR " + no + "/" + year, List.of(new String[] {"FIR registration number", regNum()},
                    new String[] {"District / police station", district + " / " + ps}, new String[] {"Details", details}));
        }
    }

    private static final int YEAR = LocalDate.now().getYear();
    /** District and police station codes as the app's lookup DB has them (AUNGUL 21401 / ANGUL PS 2140101, ...). */
    static final List<Fir> FIRS = List.of(
            new Fir(21401, 2140101, YEAR, 12, false, "u/s 303 BNS: theft of a motorcycle from the weekly market", "FIR Copy"),
            new Fir(21401, 2140101, YEAR, 7, true, "u/s 64 BNS: offence against a woman (details withheld)", "FIR Copy"),
            new Fir(21402, 2140204, YEAR - 1, 3, false, "u/s 318 BNS: cheating in a land sale", "FIR Copy", "Final Form"));

    private static Fir fir(long no, long district, long ps, long year) {
        return FIRS.stream().filter(f -> f.no == no && f.district == district && f.ps == ps && f.year == year).findFirst().orElse(null);
    }

    record Held(String report, int district, LocalDate date, boolean restricted, String details) {}

    private static final Map<String, String> REPORTS = Map.of("ArrestedPerson", "Arrested persons",
            "PreclaimedOffenders", "Proclaimed offenders", "RecoveredVichicles", "Recovered vehicles");
    private static final LocalDate TODAY = LocalDate.now();
    static final List<Held> HELD = List.of(
            new Held("ArrestedPerson", 21401, TODAY.minusDays(3), false, "Rabi Nayak, 34, ANGUL PS, FIR 12/" + YEAR + ", u/s 303 BNS"),
            new Held("ArrestedPerson", 21401, TODAY.minusDays(12), false, "Sanjay Behera, 41, TALCHER PS, u/s 115 BNS"),
            new Held("ArrestedPerson", 21402, TODAY.minusDays(5), true, "child in conflict with law (name withheld)"),
            new Held("PreclaimedOffenders", 21401, TODAY.minusDays(30), false, "Mohan Das, ANGUL PS, absconding in FIR 4/" + (YEAR - 1)),
            new Held("PreclaimedOffenders", 21402, TODAY.minusDays(8), false, "Bikash Sethi, SADAR PS, absconding in FIR 9/" + YEAR),
            new Held("RecoveredVichicles", 21401, TODAY.minusDays(6), false, "OD-02-AB-1234, two wheeler, recovered by ANGUL PS"),
            new Held("RecoveredVichicles", 21402, TODAY.minusDays(15), false, "OD-05-C-5678, car, recovered by SADAR PS"));

    static {
        // ---- accounts, tokens, OTPs ----
        def("Encryptpwd", Expired.NONE, c -> hash(c.p("UserID"), c.p("Password")));
        def("SendOTPCitizen", Expired.NONE, c -> {
            String mobile = c.p("mobile");
            if (mobile.isEmpty()) return "0";
            String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
            c.s.otps.put(mobile, otp);
            c.s.send(mobile, otp + " is your OTP for Odisha Police citizen services. Do not share it with anyone.");
            return "1";
        });
        def("SaveCitizenDetails", Expired.NONE, c -> {
            String login = c.p("strLoginID"), mobile = c.p("strMobileNumber");
            if (login.isEmpty() || c.s.accounts.containsKey(login)) return "2";
            if (!c.p("OTP").equals(c.s.otps.get(mobile))) return "101";
            c.s.otps.remove(mobile);
            c.s.accounts.put(login, new CitizenService.Account(login, c.p("strPassword"), mobile, c.p("strEmail"),
                    String.join(" ", c.p("strName"), c.p("strMiddleName"), c.p("strLastName")).replaceAll("\\s+", " ").trim()));
            return "1";
        });
        def("ValidateCitizenLogin", Expired.NONE, c -> {
            CitizenService.Account a = c.s.accounts.get(c.p("userid"));
            return a != null && a.password.equals(c.p("pwd")) ? a.password : "0";
        });
        def("GenerateToken", Expired.NONE, c -> {
            if (!c.s.accounts.containsKey(c.p("username"))) return "";
            return newToken(c.s, c.p("username"));
        });
        def("ResetPassword", Expired.NONE, c -> {
            CitizenService.Account a = c.s.accounts.get(c.p("p_nvc_LOGIN_ID"));
            if (a == null) return "User does not exist";
            if (!c.p("otp").equals(c.s.otps.get(a.mobile))) return "User entered otp not match !";
            c.s.otps.remove(a.mobile);
            a.password = hash(a.login, c.p("strNewpasswrd"));
            return "User Password Reset Succesfully !";
        });
        def("DeactivateUser", Expired.NONE, c -> {
            String login = c.p("userid");
            if (c.s.accounts.remove(login) == null) return "0";
            c.s.tokens.values().removeIf(login::equals);
            return "1";
        });
        def("GetMobileUserDetails", Expired.TABLE, c -> {
            CitizenService.Account a = c.s.accounts.get(c.p("sLoginID"));
            return new DataSet("Table", a == null ? List.of() : List.of(row("Mobile", a.mobile, "Email", a.email, "FULL_NAME", a.name)));
        });

        // ---- messages (the SMS gateway is not here: they go to the outbox) ----
        def("SendSingleSMS", Expired.NONE, c -> {  // the SOS: sent before login too, with an empty token
            int sent = 0;
            for (String mobile : c.p("MobileNo").split(","))
                if (!mobile.isBlank()) { c.s.send(mobile.trim(), c.p("Message")); sent++; }
            return sent > 0 ? "1" : "0";
        });
        def("SendMessage", Expired.TEXT, c -> {
            String service = SERVICES.getOrDefault((int) c.n("serviceType"), "service");
            c.s.send(c.p("mobile"), "Dear citizen, your " + service + " request is registered with Reference No "
                    + c.p("serviceNo") + ". Odisha Police");
            return "1";
        });

        // ---- requests, each kept under a reference number (type codes as the status search sends them) ----
        save("SaveComplaint", 0, "Complaint", Expired.TEXT);
        save("SaveEventRequest", 1, "Event Performance", Expired.TEXT);
        save("SaveProcessionRequestRegistration", 2, "Procession", Expired.ZERO);
        save("InsertProtestStrikeRegistration", 3, "Protest/Strike", Expired.ZERO);
        save("AddEmployeeVerificationRequest", 4, "Employee Verification", Expired.TEXT);
        save("Tenant_insert_method", 6, "PG/Tenant Verification", Expired.TEXT);
        save("Insert_Domestic_help_varificaton", 7, "Domestic Help Verification", Expired.TEXT);
        save("SaveCharacterCertificateRequest", 9, "Character Certificate", Expired.TEXT);
        save("SaveLostProperty", 15, "Lost Property", Expired.TEXT);
        save("InsertFinalFormDetails", 16, "Final Form", Expired.ZERO);
        save("InsertLoudSpeakerPermissionDtls", 120001, "Loud Speaker", Expired.TEXT);
        save("SaveMissingPerson", 120002, "Missing Person", Expired.ZERO);
        save("SaveEFIRDetails", EFIR, "e-FIR", Expired.ZERO);
        save("InsertUDDetails", NO_STATUS, "UD case copy request", Expired.ZERO);
        save("SaveSOSTrackDetails", NO_STATUS, "SOS track", Expired.ZERO);
        save("SaveCitizenFeedback", NO_STATUS, "Citizen Feedback", Expired.ZERO);
        def("SaveGoodSamaratian", Expired.NONE, c -> {  // shared from the login screen too: no token keeps it anonymous
            String token = c.p("strToken");
            if (!token.isEmpty() && (c.login = c.s.tokens.get(token)) == null) return "Invalid Session";
            store(c, NO_STATUS, "Shared information (Good Samaritan)");
            return "S";
        });

        // ---- status and search ----
        def("GetStatusSearch", Expired.TABLE, c -> table(c, r -> r.type == c.n("intServiceTypeCD")
                && mine(c, r, "intServiceID") && r.date.getYear() == c.n("iYear"), r -> row("SERVICE_REQUEST_ID", "" + r.ref, "STATUS", r.status)));
        def("GetEFIRCitizendetails", Expired.TABLE, c -> table(c, r -> r.type == EFIR && mine(c, r, "SERVICE_ID_NO"),
                r -> row("REQUEST_NO", "" + r.ref, "EFIR_STATUS", r.status)));
        def("GetUDFIRDetails", Expired.TABLE, c -> table(c, r -> r.method.equals("InsertUDDetails")
                && n(r, "district_cd") == c.n("Dist_cd") && n(r, "ps_Cd") == c.n("Ps_CD") && n(r, "YR") == c.n("Reg_yr")
                && (c.n("case_no") <= 0 || n(r, "strFirno") == c.n("case_no"))
                && (c.n("UD_Type") <= 0 || n(r, "UD_REQUEST_Type") == c.n("UD_Type")),
                r -> row("APPLICANT_PERSON_CD", "" + r.ref, "udfircopy_sr_num", "" + r.ref,
                        "ApplicantName", (r.fields.getOrDefault("first_name", "") + " " + r.fields.getOrDefault("last_name", "")).trim(),
                        "APPLICATION_DT", r.date.toString(), "UDFIR_SRNO", "" + n(r, "strFirno"), "UDFIR_REG_YEAR", "" + n(r, "YR"),
                        "PS_CD", "" + n(r, "ps_Cd"), "APPLICANT_TYPE", UD_TYPES.getOrDefault((int) n(r, "UD_REQUEST_Type"), ""),
                        "APPLICANT_TYPE1", "" + n(r, "UD_REQUEST_Type"))));
        def("GetPropertyCategory", Expired.TABLE, c -> {
            List<Map<String, String>> rows = new ArrayList<>();
            List<String> types = PROPERTY_TYPES.getOrDefault((int) c.n("PropertyCategory"), List.of());
            for (int i = 0; i < types.size(); i++) rows.add(row("PROPERTY", types.get(i), "PROPERTY_CD", "" + (c.n("PropertyCategory") * 100 + i + 1)));
            return new DataSet("Table", rows);
        });

        // ---- documents: Base64 PDFs built from what is stored ----
        def("PrintComplainReport", Expired.BASE64, c -> pdfOf(find(c, 0, "strServiceRequestNo", "strYear"), "Complaint"));
        def("PrintComplainEnqReport", Expired.BASE64, c -> {  // the enquiry report exists once the police acted
            CitizenService.Request r = find(c, 0, "strServiceRequestNo", "strYear");
            return r == null || r.status.equals("Pending") ? NOT_FOUND : pdfOf(r, "Complaint enquiry report");
        });
        def("PrintCitizenReports", Expired.BASE64, c -> pdfOf(find(c, (int) c.n("intServiceRequestType"), "strServiceRequestNo", null), null));
        def("PrintLostPropertyReport", Expired.BASE64, c -> pdfOf(find(c, 15, "strServiceRequestNo", null), "Lost property report"));
        def("PrintCharacterMoneyRecipt", Expired.BASE64, c -> NOT_FOUND);  // no payment completes here: no receipt
        def("PrinteFIRPrint", Expired.BASE64, c -> {
            CitizenService.Request r = find(c, EFIR, "ServiceCd", null);
            String type = c.p("ServiceTypeCd");
            if (r == null || (!type.equals("1") && r.status.equals("Pending"))) return NOT_FOUND;
            return pdfOf(r, type.equals("1") ? "e-FIR acknowledgement" : type.equals("2") ? "FIR copy" : "Final form");
        });
        def("GetStatusFIR", Expired.BASE64, c -> {
            Fir f = fir(c.n("firregnum"), c.n("district_cd"), c.n("ps_cd"), c.n("year"));
            return f == null ? NOT_FOUND : f.restricted ? RESTRICTED : f.pdf("FIR copy");
        });
        def("GetFIRAttachments", Expired.TABLE, c -> {
            Fir f = fir(c.n("FIR_NO"), c.n("DISTRICT_CD"), c.n("PS_CD"), c.n("FIR_YEAR"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; f != null && i < f.documents.length; i++)
                rows.add(row("FIR_FILE_SRNO", "" + (i + 1), "FIR_REG_NUM", f.regNum(), "FILE_TYPE", ".pdf", "DOC_TYPE", f.documents[i]));
            return new DataSet("Table", rows);
        });
        def("ViewFIRCopy", Expired.BASE64, c -> {
            Fir f = FIRS.stream().filter(x -> x.regNum().equals(c.p("FIR_REG_NUM"))).findFirst().orElse(null);
            int doc = (int) c.n("FIR_FILE_SRNO");
            if (f == null || doc < 1 || doc > f.documents.length) return NOT_FOUND;
            return f.restricted ? RESTRICTED : f.pdf(f.documents[doc - 1]);
        });
        def("PrintArrestedPoerson", Expired.BASE64, c -> {
            LocalDate from = date(c.p("stratDate")), to = date(c.p("endDate"));
            List<Held> found = from == null || to == null ? List.of() : HELD.stream().filter(h -> h.report.equals(c.p("ReportType"))
                    && h.district == c.n("districtCD") && !h.date.isBefore(from) && !h.date.isAfter(to)).toList();
            List<String[]> lines = new ArrayList<>();
            for (Held h : found) if (!h.restricted) lines.add(new String[] {h.date.toString(), h.details});
            if (found.isEmpty()) return NOT_FOUND;
            return lines.isEmpty() ? RESTRICTED : pdf(REPORTS.get(c.p("ReportType")) + ", district " + c.p("districtCD")
                    + ", " + from + " to " + to, lines);
        });

        // ---- payment (the payment page, CitizenService.paymentPage, answers unpaid) ----
        def("LogStatus", Expired.TEXT, c -> {
            CitizenService.Payment p = c.s.payment(c.p("serviceReqNo"), c.p("serviceTypeCD"));
            p.amount = c.p("amountToBePaid");
            System.out.println("[LogStatus] request " + p.ref + " type " + p.type + " amount " + p.amount);
            return p.msg;
        });
        def("GetPaymenturl", Expired.TEXT, c -> {  // what the app posts as msg to the payment page
            CitizenService.Payment p = c.s.payment(c.p("serviceReqNo"), c.p("serviceTypeCD"));
            p.service = c.p("service_name");
            return p.msg;
        });
    }

    // ---- helpers ----

    static Map<String, String> row(String... columns) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columns.length; i += 2) row.put(columns[i], columns[i + 1]);
        return row;
    }

    private static DataSet table(Call c, Predicate<CitizenService.Request> which,
                                 java.util.function.Function<CitizenService.Request, Map<String, String>> columns) {
        return new DataSet("Table", c.s.requests.stream().filter(which).map(columns).toList());
    }

    /** The caller's own request with this number, or all the caller's requests when no number (0) is given. */
    private static boolean mine(Call c, CitizenService.Request r, String numberParam) {
        return r.login.equals(c.login) && (c.n(numberParam) <= 0 || r.ref == c.n(numberParam));
    }

    private static long n(CitizenService.Request r, String field) {
        try { return Long.parseLong(r.fields.getOrDefault(field, "").trim()); } catch (NumberFormatException e) { return -1; }
    }

    private static CitizenService.Request find(Call c, int type, String refParam, String yearParam) {
        return c.s.requests.stream().filter(r -> r.type == type && r.ref == c.n(refParam)
                && (yearParam == null || r.date.getYear() == c.n(yearParam))).findFirst().orElse(null);
    }

    /** Dates as the report screens send them: y-M-d, without leading zeros at times. */
    private static LocalDate date(String text) {
        String[] parts = text.split("[-T ]");
        try { return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])); }
        catch (RuntimeException e) { return null; }
    }

    static String hash(String user, String password) throws Exception {
        return b64(MessageDigest.getInstance("SHA-256").digest((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] bytes) { return Base64.getEncoder().encodeToString(bytes); }

    /** The stored request as a PDF: its number, status, date and every field sent (files by size only). */
    private static String pdfOf(CitizenService.Request r, String title) throws Exception {
        if (r == null) return NOT_FOUND;
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[] {"Reference No", "" + r.ref});
        lines.add(new String[] {"Status", r.status});
        lines.add(new String[] {"Submitted on", r.date + (r.login.isEmpty() ? "" : " by " + r.login)});
        r.fields.forEach((k, v) -> lines.add(new String[] {k, v.length() > 120 ? "(file, " + v.length() + " Base64 characters)" : v}));
        return pdf((title != null ? title + ": " : "") + r.title + " request " + r.ref, lines);
    }

    static String pdf(String title, List<String[]> lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph("Odisha Police - " + title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 13)));
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        table.setSpacingBefore(12);
        for (String[] line : lines) { table.addCell(line[0]); table.addCell(line[1]); }
        document.add(table);
        document.close();
        return b64(out.toByteArray());
    }
}
