// Stand-in for the citizen web service, which can't be had here: its web pages. The GIS page SCRBGIS loads
// (R.string.web_URL) with buttons that call the app's JS bridge "Android" (WebJsBridge: CallByNumber, SendSMS,
// GoMaps, RequestLocation) and the ZoomLocation(lon,lat) function SCRBGIS calls back; the map MapActivity shows;
// the e-pass pages (RegisterForEPassActivity, DownloadEPassActivity); and the payment page's answer.
package citizenservice;

/**
 * Holds the pages as HTML with no state. The GIS page re-sorts its stations by a flat-earth
 * distance (111 km per degree, longitude scaled by cos latitude) once ZoomLocation sets the
 * position, but each button keeps the station's index in the unsorted array, so the right phone
 * and place reach the bridge; Route asks for a location first when none is known. The map negates
 * latitude so north is up, and payment echoes the status into the page and back through
 * onResponse.
 */
final class Pages {
    static final String GIS = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
            <title>Police stations near you</title></head>
            <body>
            <h3>Police stations near you</h3>
            <p id="where">Your location: not known yet. <button onclick="Android.RequestLocation()">Find my location</button></p>
            <table id="stations" border="1" cellpadding="4"></table>
            <script>
            var stations = [
              {name: "PS 1 (district 1)", phone: "0671000001", lat: 20.4625, lon: 85.8830},
              {name: "PS 2 (district 2)", phone: "0674000002", lat: 20.2961, lon: 85.8245},
              {name: "Women PS (district 1)", phone: "0671000003", lat: 20.4700, lon: 85.8900}];
            var here = null;
            function distance(s) {
              if (!here) return "";
              var dx = (s.lon - here.lon) * 111 * Math.cos(here.lat * Math.PI / 180), dy = (s.lat - here.lat) * 111;
              return Math.sqrt(dx * dx + dy * dy).toFixed(1) + " km";
            }
            function show() {
              var list = stations.slice();
              if (here) list.sort(function (a, b) { return parseFloat(distance(a)) - parseFloat(distance(b)); });
              var rows = "<tr><th>Station</th><th>Distance</th><th></th></tr>";
              list.forEach(function (s, i) {
                var k = stations.indexOf(s);
                rows += "<tr><td>" + s.name + "<br>" + s.phone + "</td><td>" + distance(s) + "</td><td>"
                  + "<button onclick='call(" + k + ")'>Call</button> <button onclick='sms(" + k + ")'>SMS</button> "
                  + "<button onclick='route(" + k + ")'>Route</button></td></tr>";
              });
              document.getElementById("stations").innerHTML = rows;
            }
            function call(k) { Android.CallByNumber(stations[k].phone); }
            function sms(k) { Android.SendSMS(stations[k].phone, "Need police help" + (here ? " at " + here.lat + "," + here.lon : "")); }
            function route(k) {
              if (!here) { Android.RequestLocation(); return; }
              Android.GoMaps(here.lat, here.lon, stations[k].lat, stations[k].lon);
            }
            // SCRBGIS calls this with "longitude,latitude" when the device location changes
            function ZoomLocation(lonLat) {
              var p = lonLat.split(",");
              here = {lon: parseFloat(p[0]), lat: parseFloat(p[1])};
              document.getElementById("where").innerHTML = "Your location: " + here.lat + ", " + here.lon;
              show();
            }
            show();
            </script>
            </body></html>
            """;

    /** The police stations of the GIS page, placed by longitude and latitude (north up). */
    static final String MAP = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
            <title>Police stations map</title></head>
            <body style="margin:0">
            <svg viewBox="85.80 -20.49 0.11 0.21" width="100%" height="100%" font-size="0.006">
            <circle cx="85.8830" cy="-20.4625" r="0.002" fill="#1565C0"/><text x="85.8860" y="-20.4615">PS 1 (district 1)</text>
            <circle cx="85.8245" cy="-20.2961" r="0.002" fill="#1565C0"/><text x="85.8275" y="-20.2951">PS 2 (district 2)</text>
            <circle cx="85.8900" cy="-20.4700" r="0.002" fill="#C62828"/><text x="85.8930" y="-20.4690">Women PS (district 1)</text>
            </svg>
            </body></html>
            """;

    static final String EPASS_REGISTER = plain("Register for e-pass",
            "E-passes for travel during the COVID-19 restrictions are applied for here.");
    static final String EPASS_DOWNLOAD = plain("Download e-pass",
            "An e-pass issued on an application is downloaded here.");

    private static String plain(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    static String payment(String what, String status) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body><h3>Payment</h3><p>" + what
                + "</p><p>Status: <b id=\"status\">" + status + "</b>. The payment gateway is not available here.</p>"
                + "<button onclick=\"if (window.Android) Android.onResponse('" + status + "')\">Back to the app</button></body></html>";
    }
}
