// Pages: the stand-in web service's HTML pages that the app opens in a WebView.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import stubserver.StubServer.Req;

final class Pages {
    private final Store st;

    Pages(Store st) {
        this.st = st;
    }

    /** The page at path, or null when path is no page. */
    String page(String path, Req r) {
        switch (path) {
            case "aboutus":
                return html("About Us", "<p>This service connects the people of a tehsil: find workers, jobs, buyers,"
                        + " sellers, rent, rides, local news and offices, and post your own needs.</p>");
            case "contactus":
                return html("Contact Us", "<p>Phone: 0141 000 0000<br>E-mail: support@service.example<br>"
                        + "Address: Main Road, Jaipur, Rajasthan</p>");
            case "faq":
                return html("FAQ", "<h3>How do I get my password?</h3><p>It is sent by SMS after you register.</p>"
                        + "<h3>Where do my posts show?</h3><p>In the tehsil you chose when posting.</p>"
                        + "<h3>I forgot my password.</h3><p>Use Forgot Password on the login screen; a new one is sent by SMS.</p>");
            case "userfullprofile":
                return profile(st.users.get(r.s("id")), r.base);
            case "editworkprofile":
                return edit(r);
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String row(String label, String value) {
        return value.isEmpty() ? "" : "<tr><th align=\"left\">" + esc(label) + "</th><td>" + esc(value) + "</td></tr>";
    }

    private String profile(Map<String, String> u, String base) {
        if (u == null) return html("Not found", "<p>404: no such user.</p>");
        Map<String, String> o = st.occupation(u, base);
        String img = o.get("image").isEmpty() ? "" : "<img src=\"" + esc(o.get("image")) + "\" width=\"120\"><br>";
        StringBuilder t = new StringBuilder("<table>");
        t.append(row("Mobile", o.get("mobile"))).append(row("E-mail", o.get("email"))).append(row("Website", o.get("website")))
                .append(row("Address", o.get("address"))).append(row("Gram panchayat", o.get("grampanchayat")))
                .append(row("Tehsil", o.get("tehsil"))).append(row("District", o.get("district"))).append(row("State", o.get("state")))
                .append(row("Occupation", o.get("maincategory")));
        for (int i = 0; i < Store.WORK.length; i += 2) t.append(row(Store.WORK[i + 1], o.get(Store.WORK[i])));
        return html(u.get("name"), img + t + "</table>");
    }

    private String edit(Req r) {
        Map<String, String> u = st.users.get(r.s("userid"));
        if (u == null) return html("Not found", "<p>404: no such user.</p>");
        String note = "";
        if (r.post) {
            for (int i = 0; i < Store.WORK.length; i += 2) if (r.p.containsKey(Store.WORK[i])) u.put(Store.WORK[i], r.s(Store.WORK[i]).trim());
            note = "<p><b>Work profile saved.</b></p>";
        }
        StringBuilder f = new StringBuilder(note + "<form method=\"post\" action=\"editworkprofile?userid=" + esc(u.get("uid"))
                + "&amp;ServiceKey=" + esc(URLEncoder.encode(r.s("ServiceKey"), StandardCharsets.UTF_8)) + "\">");
        for (int i = 0; i < Store.WORK.length; i += 2)
            f.append("<p>").append(esc(Store.WORK[i + 1])).append("<br><input name=\"").append(Store.WORK[i])
                    .append("\" value=\"").append(esc(u.get(Store.WORK[i]))).append("\" style=\"width:100%\"></p>");
        return html("Work profile of " + u.get("name"), f + "<input type=\"submit\" value=\"Save\"></form>");
    }
}
