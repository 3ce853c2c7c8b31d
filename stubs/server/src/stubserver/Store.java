// Store: the stand-in web service's seed data (stubs/server/seed.json) and its in-memory state for one run.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.imageio.ImageIO;

final class Store {
    static final String[] WORK = {"currentprofession", "Current profession", "firmtitle", "Firm name",
            "workdescription", "Work description", "userjobtitle", "Job title", "userspeciality", "Speciality",
            "usereducation", "Education", "usereducation2", "Other education", "useredulevel", "Education level",
            "useredudept", "Education subject", "usereduplacename", "Place of study", "workexperience", "Experience",
            "extrawork", "Extra work", "userworkinterests", "Work interests", "officecontact", "Office contact",
            "alternatecontact", "Alternate contact", "municipal", "Municipality"};
    private static final String[] POST_KEYS = {"description", "experience", "expectedsalary", "jobtype", "firmname",
            "vacancies", "jobtitle", "producttitle", "pricerange", "quantity", "unit", "renttitle", "renttype",
            "rentrange", "address", "frequency"};

    final List<Map<String, String>> places, cats, units, offices, ads, dealers, news;
    final Map<String, List<Map<String, String>>> master;
    final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    final List<Map<String, String>> posts = new ArrayList<>(), vv = new ArrayList<>(), reminders = new ArrayList<>(),
            memories = new ArrayList<>(), chats = new ArrayList<>();
    final Set<String> blocks = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int next = 1;

    Store(Path seed) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        Gson g = new Gson();
        Type t = new TypeToken<List<Map<String, String>>>() {}.getType();
        places = g.fromJson(o.get("places"), t);
        cats = g.fromJson(o.get("categories"), t);
        units = g.fromJson(o.get("unitcat"), t);
        offices = g.fromJson(o.get("offices"), t);
        ads = g.fromJson(o.get("ads"), t);
        dealers = g.fromJson(o.get("dealers"), t);
        news = g.fromJson(o.get("news"), t);
        master = g.fromJson(o.get("varvadhu"), new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        for (Map<String, String> ad : ads) files.put("ad" + ad.get("adid") + ".png", solid(ad.get("color")));
        for (Map<String, String> n : news) if (n.containsKey("color")) files.put("news" + n.get("id") + ".png", solid(n.get("color")));
    }

    private static byte[] solid(String color) throws IOException {
        BufferedImage img = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        Color c = Color.decode(color);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 50; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    String id() {
        return String.valueOf(next++);
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** Issues a new password and prints it in place of the SMS the app announces. */
    String password(String mobile) {
        String pwd = String.format("%06d", random.nextInt(1000000));
        System.out.println("SMS to " + mobile + ": your password is " + pwd);
        return pwd;
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (value.equals(m.get(key))) return m;
        return null;
    }

    static boolean all(String id) {
        return id.isEmpty() || id.equals("0");
    }

    Map<String, String> byMobile(String mobile) {
        return find(new ArrayList<>(users.values()), "mobile", mobile);
    }

    String placeName(String id) {
        Map<String, String> p = find(places, "id", id);
        return p == null ? "" : p.get("location");
    }

    String parent(String id) {
        Map<String, String> p = find(places, "id", id);
        return p == null ? "" : p.get("parent");
    }

    boolean isPlace(String id, String type, String parent) {
        Map<String, String> p = find(places, "id", id);
        return p != null && p.get("type").equals(type) && (parent == null || p.get("parent").equals(parent));
    }

    boolean location(String state, String district, String tehsil) {
        return isPlace(tehsil, "4", district) && isPlace(district, "3", state) && isPlace(state, "2", null);
    }

    String catTitle(String id) {
        Map<String, String> c = find(cats, "id", id);
        return c == null ? "" : c.get("cat_title");
    }

    boolean isMain(String id, String type) {
        Map<String, String> c = find(cats, "id", id);
        return c != null && c.get("types").equals(type) && c.get("parent_catID").equals("0");
    }

    static String masterText(List<Map<String, String>> list, String id) {
        Map<String, String> m = find(list, "id", id);
        return m == null ? id : m.containsKey("text") ? m.get("text") : m.get("cat_title");
    }

    static String url(String base, String file) {
        return file == null || file.isEmpty() ? "" : base + "uploads/" + file;
    }

    /** Keeps an upload as {@code <name>.<ext>} (one dot) and returns that file name. */
    String save(StubServer.Upload f, String name) {
        String fn = f.filename(), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).toLowerCase() : "";
        String file = name + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
        files.put(file, f.data());
        return file;
    }

    String profession(Map<String, String> u) {
        String own = u.get("currentprofession");
        return !own.isEmpty() ? own : !catTitle(u.get("subcategory")).isEmpty() ? catTitle(u.get("subcategory")) : catTitle(u.get("maincategory"));
    }

    /** The logged-in user record as login and updateprofile return it (Entity/User plus locdata). */
    Map<String, Object> userJson(Map<String, String> u, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < WORK.length; i += 2) m.put(WORK[i], u.get(WORK[i]));
        String gp = u.get("grampanchayat");
        m.put("uid", u.get("uid"));
        m.put("id", u.get("uid"));
        m.put("userid", u.get("mobile"));
        m.put("firstName", u.get("name"));
        m.put("mobile", u.get("mobile"));
        m.put("email", u.get("email"));
        m.put("address", u.get("address"));
        m.put("website", u.get("website"));
        m.put("pincode", u.get("pincode").isEmpty() ? "0" : u.get("pincode"));
        m.put("profileimage", url(base, u.get("image")));
        m.put("district", u.get("district"));
        m.put("tehsil", u.get("tehsil"));
        m.put("panchayatid", gp);
        m.put("panchayatname", placeName(gp));
        m.put("maincategory", catTitle(u.get("maincategory")));
        m.put("maincategoryID", u.get("maincategory"));
        m.put("currentprofession", profession(u));
        m.put("currentprofessionID", u.get("subcategory"));
        m.put("currentCity", u.get("tehsil"));
        m.put("currentCityTitle", placeName(u.get("tehsil")));
        m.put("status", "1");
        m.put("updatedby", u.get("uid"));
        m.put("locdata", Map.of("state", u.get("state"), "statename", placeName(u.get("state")),
                "districtname", placeName(u.get("district")), "tehsilname", placeName(u.get("tehsil"))));
        return m;
    }

    /** A user as finduser/findprofile list it (Entity/ResponseOccupation). */
    Map<String, String> occupation(Map<String, String> u, String base) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < WORK.length; i += 2) m.put(WORK[i], u.get(WORK[i]));
        m.put("id", u.get("uid"));
        m.put("userid", u.get("uid"));
        m.put("person", u.get("name"));
        m.put("mobile", u.get("mobile"));
        m.put("email", u.get("email"));
        m.put("address", u.get("address"));
        m.put("image", url(base, u.get("image")));
        m.put("website", u.get("website"));
        m.put("state", placeName(u.get("state")));
        m.put("district", placeName(u.get("district")));
        m.put("tehsil", placeName(u.get("tehsil")));
        m.put("grampanchayat", placeName(u.get("grampanchayat")));
        m.put("maincategory", catTitle(u.get("maincategory")));
        m.put("currentprofession", profession(u));
        return m;
    }

    /** A stored post with its poster, place and category resolved, under the keys every list reads. */
    Map<String, String> postView(Map<String, String> p, String base) {
        Map<String, String> v = new LinkedHashMap<>(p), u = users.get(p.get("userid"));
        String city = placeName(p.get("tehsil")), title = catTitle(p.get("category")), img = url(base, u.get("image"));
        v.put("personname", u.get("name"));
        v.put("person", u.get("name"));
        v.put("mobile", u.get("mobile"));
        v.put("email", u.get("email"));
        v.put("useraddress", u.get("address"));
        v.put("occupation", profession(u));
        v.put("userimage", img);
        v.put("profileimage", img);
        v.put("image", img);
        for (String k : new String[] {"location", "joblocation", "cityname", "fromname"}) v.put(k, city);
        for (String k : new String[] {"cat_title", "jobcategorytitle", "categoryname", "jobcategory"}) v.put(k, title);
        v.put("toname", placeName(p.getOrDefault("tocity", "")));
        v.putIfAbsent("jobtitle", title);
        for (String k : POST_KEYS) v.putIfAbsent(k, "");
        for (String k : new String[] {"image1", "image2", "image3"}) v.put(k, url(base, p.get(k)));
        return v;
    }
}
