package config;

/**
 * Where the citizen web service lives. The address comes from the system property
 * "citizen.service.url" and defaults to the service on this machine. Callers read it under
 * several names; they all hold the same address.
 */
public class ServiceConfig {
    public static final String SERVICE_URL =
            System.getProperty("citizen.service.url", "http://127.0.0.1:8089/CitizenService.asmx");
    public static final String serviceUrl = SERVICE_URL;
    public static final String url = SERVICE_URL;
    public static final String URL = SERVICE_URL;
    public static final String baseUrl = SERVICE_URL;
    public static final String BASE_URL = SERVICE_URL;
    public static final String WEB_SERVICE_URL = SERVICE_URL;
    public static final String SOAP_ADDRESS = SERVICE_URL;

    /** The host the service's pages (payment, maps, e-pass) are served from. */
    public static final String SERVICE_ROOT = SERVICE_URL.replaceFirst("/[^/]*$", "");

    /**
     * The payment gateway page that WebContentActivity posts a payment request to; the payment
     * screens hand it over under the preference "RegMobK".
     */
    public static final String REG_MOBILE = SERVICE_ROOT + "/Payment/dept-intg";
    public static final String REGISTERED_MOBILE = REG_MOBILE;
    public static final String loginKey = REG_MOBILE;
    public static final String defaultLoginId = REG_MOBILE;
}
