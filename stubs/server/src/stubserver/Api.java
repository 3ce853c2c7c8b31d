// Api: the stand-in web service's JSON methods, one per method name the app calls, written from its callers.
package stubserver;

import static stubserver.Store.all;
import static stubserver.Store.find;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import stubserver.StubServer.Req;

final class Api {
    private static final int PAGE = 10;
    private static final List<String> POST_TYPES = List.of("needjob", "needworker", "buy", "sell", "rent",
            "friendtransport", "socialproblem");
    private static final String[] VV_KEYS = {"postfor", "name", "fname", "gender", "marital_status", "dob", "religion",
            "caste", "sub_caste_self", "sub_caste_mother", "sub_caste_p_grand_mother", "sub_caste_m_grand_mother", "color",
            "physical_disability", "height", "weight", "education", "edu_details", "job", "job_details", "income", "about",
            "property", "parents_job", "parents_job_details", "parents_life_status", "married_brothers",
            "unmarried_brothers", "married_sisters", "unmarried_sisters", "mother_tounge", "partner_marital_status",
            "partner_religion", "partner_caste", "partner_education", "partner_color", "partner_job", "partner_height",
            "partner_income", "partner_area", "partner_age"};
    /** Var-vadhu fields stored as master-data ids but returned as their texts, with the list they come from. */
    private static final String[] VV_TEXT = {"color", "color_List", "physical_disability", "physical_disability_List",
            "education", "education_List", "partner_education", "education_List", "job", "job_List", "partner_job",
            "job_List", "postfor", "postfor_List", "parents_life_status", "parentslifestatus_List", "marital_status",
            "maritalStatus_List", "partner_marital_status", "maritalStatus_List"};

    private final Store st;
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();

    Api(Store st) {
        this.st = st;
        routes.put("login", this::login);
        routes.put("register", this::register);
        routes.put("updatecity", this::updatecity);
        routes.put("forget", this::forget);
        routes.put("changepassword", this::changepassword);
        routes.put("updateprofile", this::updateprofile);
        routes.put("changeprofilepic", this::changeprofilepic);
        routes.put("findprofile", this::findprofile);
        routes.put("getplaces", this::getplaces);
        routes.put("maincategory", this::maincategory);
        routes.put("getcategories", this::getcategories);
        routes.put("varvadhu/varvadhumasterdata", this::masterdata);
        routes.put("finduser", this::finduser);
        routes.put("findjob", finder("needworker", "jobcategory"));
        routes.put("findworker", finder("needjob", "jobcategory"));
        routes.put("findbuyer", finder("buy", "buycategory"));
        routes.put("findseller", finder("sell", "sellcategory"));
        routes.put("findrent", finder("rent", "rentcategory"));
        routes.put("socialproblem", finder("socialproblem", "spcategory"));
        routes.put("findfriendtransport", this::findfriendtransport);
        routes.put("findaajkal", this::findaajkal);
        routes.put("getoffices", this::getoffices);
        routes.put("getads", this::getads);
        routes.put("adcontact", this::adcontact);
        routes.put("postnj", r -> save(r, "needjob", "JO", r.s("jobcategory"), "expectedsalary", r.s("expectedsalary"),
                "jobtype", r.s("jobtype"), "description", r.s("jobdescription"),
                "experience", num(r.s("experienceyear")) + " Years " + num(r.s("experiencemonth")) + " Months"));
        routes.put("postnw", r -> save(r, "needworker", "JO", r.s("jobcategoryFirm"), "firmname", r.s("jobFirmtitle"),
                "jobtitle", r.s("jobDesgtitle"), "vacancies", r.s("jobvacanciesFirm"),
                "expectedsalary", r.s("expectedsalaryFirm"), "description", r.s("jobdescriptionFirm"),
                "experience", r.s("requiredExperience"), "jobtype", r.s("jobtypeFirm")));
        routes.put("postbuy", r -> save(r, "buy", "BSR", r.s("buyProductCategory"), "producttitle", r.s("buyProductTitle"),
                "pricerange", r.s("buyProductFromPrice") + " - " + r.s("buyProductToPrice"),
                "quantity", r.s("buyProductquantity"), "unit", unit(r.s("buyproductunit")),
                "description", r.s("buyProductDescription")));
        routes.put("postsell", r -> save(r, "sell", "BSR", r.s("sellproductcategory"), "producttitle", r.s("sellProductTitle"),
                "pricerange", r.s("sellProductFromPrice") + " - " + r.s("sellProductToPrice"),
                "quantity", r.s("sellProductQuantity"), "unit", unit(r.s("sellProductunit")),
                "description", r.s("sellProductDescription")));
        routes.put("postrent", this::postrent);
        routes.put("postft", this::postft);
        routes.put("postsp", r -> save(r, "socialproblem", "SP", r.s("spcategory"),
                "description", r.s("SocialProblemDescription")));
        routes.put("varvadhu/savevarvadhu", this::savevarvadhu);
        routes.put("myposts", this::myposts);
        routes.put("deleteposts", this::deleteposts);
        routes.put("varvadhu/varvadhulist", this::varvadhulist);
        routes.put("listreminder", r -> list(r, st.reminders, "remindercat", "remindercategory"));
        routes.put("addreminder", this::addreminder);
        routes.put("listmemories", r -> list(r, st.memories, "pmcat", "pmcategory"));
        routes.put("addmemory", this::addmemory);
        routes.put("getchatusers", this::getchatusers);
        routes.put("getmessages", this::getmessages);
        routes.put("savechat", this::savechat);
        routes.put("blockuser", this::blockuser);
    }

    /** Answers a method, or null when there is no such method. */
    Map<String, Object> call(String method, Req r) {
        Function<Req, Map<String, Object>> f = routes.get(method);
        if (f == null) return null;
        return r.s("ServiceKey").isEmpty() ? err("Invalid service key") : f.apply(r);
    }

    static Map<String, Object> res(String status, String message, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object... kv) {
        return res("ok", message, kv);
    }

    static Map<String, Object> err(String message) {
        return res("error", message);
    }

    private static <T> List<T> page(List<T> list, String page) {
        int from = (Math.max(num(page), 1) - 1) * PAGE;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, String> user(Req r, String key) {
        return st.users.get(r.s(key));
    }

    private static <T> List<T> newestFirst(List<T> list, Predicate<T> keep) {
        List<T> out = list.stream().filter(keep).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    // ---- account

    private Map<String, Object> login(Req r) {
        Map<String, String> u = st.byMobile(r.s("loginMobile").trim());
        if (u == null || !u.get("password").equals(r.s("loginPWD").trim())) return err("Invalid mobile number or password");
        u.put("deviceID", r.s("deviceID"));
        return ok("Login successful", "data", st.userJson(u, r.base));
    }

    private Map<String, Object> register(Req r) {
        String name = r.s("name").trim(), mobile = r.s("mobile").trim();
        if (name.isEmpty() || mobile.isEmpty()) return err("Enter name and mobile number");
        if (st.byMobile(mobile) != null) return err("Mobile number already registered");
        if (!st.isMain(r.s("maincategory"), "FBO")) return err("Select your occupation");
        Map<String, String> u = new LinkedHashMap<>();
        for (int i = 0; i < Store.WORK.length; i += 2) u.put(Store.WORK[i], "");
        for (String k : new String[] {"email", "subcategory", "website", "pincode"}) u.put(k, r.s(k).trim());
        for (String k : new String[] {"address", "state", "district", "tehsil", "image", "deviceID"}) u.put(k, "");
        String uid = st.id(), pwd = st.password(mobile);
        u.put("uid", uid);
        u.put("name", name);
        u.put("mobile", mobile);
        u.put("maincategory", r.s("maincategory"));
        u.put("grampanchayat", "0");
        u.put("password", pwd);
        u.put("created", Store.now("yyyy-MM-dd HH:mm:ss"));
        st.users.put(uid, u);
        return ok("Account created, password sent by SMS", "data", Map.of("userid", uid, "password", pwd));
    }

    private Map<String, Object> updatecity(Req r) {
        Map<String, String> u = user(r, "userid");
        if (u == null) return err("User not found");
        if (!st.location(r.s("state"), r.s("district"), r.s("tehsil"))) return err("Select state, district and tehsil");
        for (String k : new String[] {"state", "district", "tehsil"}) u.put(k, r.s(k));
        return ok("Location saved");
    }

    private Map<String, Object> forget(Req r) {
        String v = r.s("recoveryval").trim();
        boolean mail = r.s("recoverymethod").equalsIgnoreCase("Email");
        Map<String, String> u = v.isEmpty() ? null : st.users.values().stream()
                .filter(x -> mail ? x.get("email").equalsIgnoreCase(v) : x.get("mobile").equals(v)).findFirst().orElse(null);
        if (u == null) return err(mail ? "No account with this email" : "No account with this mobile");
        u.put("password", st.password(u.get("mobile")));
        return ok("New password sent to your mobile");
    }

    private Map<String, Object> changepassword(Req r) {
        Map<String, String> u = user(r, "userid");
        if (u == null || !u.get("password").equals(r.s("oldPWD"))) return err("Old password is wrong");
        if (r.s("newPWD").isEmpty()) return err("Enter new password");
        u.put("password", r.s("newPWD"));
        return ok("Password changed");
    }

    private Map<String, Object> updateprofile(Req r) {
        Map<String, String> u = user(r, "userid");
        if (u == null) return err("User not found");
        if (r.s("name").trim().isEmpty()) return err("Enter Name");
        if (!st.location(r.s("state"), r.s("district"), r.s("tehsil"))) return err("Select state, district and tehsil");
        String gp = all(r.s("grampanchayat")) ? "0" : r.s("grampanchayat");
        if (!gp.equals("0") && !st.isPlace(gp, "6", r.s("tehsil"))) return err("Select gram panchayat");
        for (String k : new String[] {"email", "website", "pincode", "address", "state", "district", "tehsil"})
            u.put(k, r.s(k).trim());
        u.put("name", r.s("name").trim());
        u.put("grampanchayat", gp);
        return ok("Profile updated", "data", st.userJson(u, r.base));
    }

    private Map<String, Object> changeprofilepic(Req r) {
        Map<String, String> u = user(r, "userid");
        if (u == null) return err("User not found");
        if (r.files.isEmpty()) return err("Select an image");
        u.put("image", st.save(r.files.get(0), "u" + u.get("uid") + "_" + st.id()));
        return ok("Image uploaded", "profileimage", Store.url(r.base, u.get("image")));
    }

    private Map<String, Object> findprofile(Req r) {
        Map<String, String> u = user(r, "userid");
        return ok("", "data", u == null ? List.of() : List.of(st.occupation(u, r.base)));
    }

    // ---- reference data

    private Map<String, Object> getplaces(Req r) {
        List<Map<String, String>> data = st.places.stream()
                .filter(p -> p.get("parent").equals(r.s("ParentId")) && p.get("type").equals(r.s("PlaceType")))
                .sorted(Comparator.comparing(p -> p.get("location")))
                .map(p -> Map.of("id", p.get("id"), "location", p.get("location"))).collect(Collectors.toList());
        return ok("", "data", data);
    }

    private Map<String, Object> maincategory(Req r) {
        String type = r.s("type"), tehsil = r.s("tehsilid");
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> c : st.cats) {
            if (!st.isMain(c.get("id"), type)) continue;
            Map<String, String> m = new LinkedHashMap<>(c);
            long n = st.users.values().stream().filter(u -> u.get("maincategory").equals(c.get("id"))
                    && (tehsil.isEmpty() || u.get("tehsil").equals(tehsil))).count();
            m.put("usercount", type.equals("FBO") ? String.valueOf(n) : "0");
            data.add(m);
        }
        return ok("", "data", data, "unitcat", st.units);
    }

    private Map<String, Object> getcategories(Req r) {
        String parent = r.s("parentCategory");
        List<Map<String, String>> data = st.cats.stream().filter(c -> !all(parent) && c.get("parent_catID").equals(parent))
                .map(c -> Map.of("id", c.get("id"), "name", c.get("cat_title"), "cat_title", c.get("cat_title")))
                .collect(Collectors.toList());
        return ok("", "data", data);
    }

    private Map<String, Object> masterdata(Req r) {
        Map<String, Object> m = ok("", "detailError", "",
                "catList", st.cats.stream().filter(c -> st.isMain(c.get("id"), "RELIGION")).collect(Collectors.toList()));
        m.putAll(st.master);
        return m;
    }

    private String unit(String position) {
        Map<String, String> u = find(st.units, "id", position);
        return u == null ? "" : u.get("unit_title");
    }

    // ---- finds

    private Map<String, Object> finduser(Req r) {
        boolean village = r.s("findcityvillage").equals("1");
        String vid = r.s("villageid"), city = r.s("currentcity"), cat = r.s("profcategory"), q = r.s("filtertext").trim().toLowerCase();
        List<Map<String, String>> data = st.users.values().stream()
                .filter(u -> village ? !vid.isEmpty() && (vid.equals(u.get("grampanchayat")) || vid.equals(u.get("tehsil")))
                        : city.isEmpty() || city.equals(u.get("tehsil")))
                .filter(u -> all(cat) || cat.equals(u.get("maincategory")) || cat.equals(u.get("subcategory")))
                .filter(u -> (u.get("name") + " " + st.profession(u)).toLowerCase().contains(q))
                .map(u -> st.occupation(u, r.base)).collect(Collectors.toList());
        return ok("", "data", page(data, r.s("page")));
    }

    private Function<Req, Map<String, Object>> finder(String type, String catKey) {
        return r -> {
            String cat = r.s(catKey), city = r.s("currentcity");
            List<Map<String, String>> data = newestFirst(st.posts, p -> p.get("type").equals(type)
                    && (all(cat) || cat.equals(p.get("category"))) && (city.isEmpty() || city.equals(p.get("tehsil"))));
            return ok("", "data", page(data, r.s("page")).stream().map(p -> st.postView(p, r.base)).collect(Collectors.toList()));
        };
    }

    private Map<String, Object> findfriendtransport(Req r) {
        String from = r.s("fromcity"), to = r.s("tocity");
        return ok("", "data", newestFirst(st.posts, p -> p.get("type").equals("friendtransport")
                && (from.isEmpty() || from.equals(p.get("tehsil"))) && (all(to) || to.equals(p.get("tocity"))))
                .stream().map(p -> st.postView(p, r.base)).collect(Collectors.toList()));
    }

    private Map<String, Object> findaajkal(Req r) {
        String cat = r.s("aajkalcategory"), t = r.s("currentcity"), d = st.parent(t), s = st.parent(d);
        List<String> covering = List.of(t, d, s, "1");
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> n : st.news) {
            if (!(all(cat) || cat.equals(n.get("catid"))) || !(t.isEmpty() || covering.contains(n.get("placeid")))) continue;
            Map<String, String> m = new LinkedHashMap<>(n);
            m.put("cat_title", st.catTitle(n.get("catid")));
            m.put("postpic", n.containsKey("color") ? Store.url(r.base, "news" + n.get("id") + ".png") : "");
            data.add(m);
        }
        return ok("", "data", page(data, r.s("page")));
    }

    private Map<String, Object> getoffices(Req r) {
        String type = r.s("type"), loc = r.s("locationid"), cat = r.s("category"), q = r.s("searchtext").trim().toLowerCase();
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> o : st.offices) {
            if (!o.get("officelevel").equalsIgnoreCase(type) || !(type.equalsIgnoreCase("center") || o.get("locationid").equals(loc))
                    || !(all(cat) || cat.equals(o.get("category")))
                    || !(o.get("officetitle") + " " + o.get("officedetails")).toLowerCase().contains(q)) continue;
            Map<String, String> m = new LinkedHashMap<>(o);
            m.put("officecategory", st.catTitle(o.get("category")));
            data.add(m);
        }
        return res("S", "", "data", page(data, r.s("page")));
    }

    private Map<String, Object> getads(Req r) {
        String city = r.s("currentcity");
        return res("S", "", "data", st.ads.stream().filter(a -> a.get("tehsil").equals("0") || a.get("tehsil").equals(city))
                .limit(r.p.containsKey("count") ? num(r.s("count")) : 20)
                .map(a -> Map.of("adid", a.get("adid"), "image", r.base + "uploads/ad" + a.get("adid") + ".png",
                        "targetlink", r.base + a.get("target"))).collect(Collectors.toList()));
    }

    private Map<String, Object> adcontact(Req r) {
        List<Map<String, String>> data = st.dealers.stream().filter(d -> d.get("tehsil").equals(r.s("currentcity")))
                .collect(Collectors.toList());
        return data.isEmpty() ? err("No dealers in your area") : res("S", "", "data", data);
    }

    // ---- posts

    /** Stores a post of the caller in its tehsil; kv are the type's own fields, uploads become image1..3. */
    private Map<String, Object> save(Req r, String type, String catType, String cat, String... kv) {
        Map<String, String> u = user(r, "userid");
        if (u == null) return err("Please login again");
        if (!st.isPlace(r.s("UserWorkCity"), "4", null)) return err("Select your city");
        if (catType != null && !st.isMain(cat, catType)) return err("Select a category");
        Map<String, String> p = new LinkedHashMap<>();
        String id = st.id();
        p.put("id", id);
        p.put("type", type);
        p.put("userid", u.get("uid"));
        p.put("tehsil", r.s("UserWorkCity"));
        p.put("category", catType == null ? "" : cat);
        p.put("addedon", Store.now("yyyy-MM-dd"));
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1].trim());
        for (int i = 0; i < Math.min(3, r.files.size()); i++) p.put("image" + (i + 1), st.save(r.files.get(i), "p" + id + "_" + (i + 1)));
        st.posts.add(p);
        return ok("Your post has been saved");
    }

    private Map<String, Object> postrent(Req r) {
        String range = r.s("rentFromPrice") + " - " + r.s("rentToPrice") + (r.s("rentpricetype").isEmpty() ? "" : " / " + r.s("rentpricetype"));
        return save(r, "rent", "RENT", r.s("rentproductcategory"), "renttitle", r.s("rentproducttitle"),
                "renttype", r.s("renttype").isEmpty() ? "provide" : r.s("renttype"), "pricerange", range, "rentrange", range,
                "description", r.s("rentdescription"));
    }

    private Map<String, Object> postft(Req r) {
        if (!st.isPlace(r.s("tocity"), "4", null)) return err("Select destination");
        return save(r, "friendtransport", null, "", "tocity", r.s("tocity"), "address", r.s("tolocality"),
                "frequency", r.s("tofrequency"), "description", r.s("todescription"));
    }

    private Map<String, Object> myposts(Req r) {
        String type = r.s("type"), uid = r.s("userid");
        if (!POST_TYPES.contains(type)) return err("Unknown post type");
        return ok("", "data", newestFirst(st.posts, p -> p.get("type").equals(type) && p.get("userid").equals(uid))
                .stream().map(p -> st.postView(p, r.base)).collect(Collectors.toList()));
    }

    private Map<String, Object> deleteposts(Req r) {
        String type = r.s("type"), id = r.s("postid"), uid = r.s("userid");
        boolean vv = type.equals("varvadhu");
        boolean gone = (vv ? st.vv : st.posts).removeIf(p -> p.get("id").equals(id) && p.get("userid").equals(uid)
                && (vv || p.get("type").equals(type)));
        return gone ? ok("Post deleted") : err("Post not found");
    }

    // ---- var vadhu

    private Map<String, Object> savevarvadhu(Req r) {
        Map<String, String> u = user(r, "userid");
        if (u == null) return err("Please login again");
        if (r.s("name").trim().isEmpty() || r.s("gender").isEmpty()) return err("Enter name and gender");
        boolean add = all(r.s("id"));
        Map<String, String> rec = add ? new LinkedHashMap<>() : own(st.vv, r.s("id"), u.get("uid"));
        if (rec == null) return err("Profile not found");
        if (add) {
            rec.put("id", st.id());
            rec.put("userid", u.get("uid"));
            st.vv.add(rec);
        }
        for (String k : VV_KEYS) rec.put(k, r.s(k).trim());
        return ok(add ? "Profile saved" : "Profile updated");
    }

    private Map<String, Object> varvadhulist(Req r) {
        String uid = r.s("userid"), postid = r.s("postid"), height = r.s("height").trim(), age = r.s("age").trim();
        List<Map<String, String>> data = newestFirst(st.vv, v -> (all(uid) || uid.equals(v.get("userid")))
                && (all(postid) || postid.equals(v.get("id")))
                && (r.s("gender").isEmpty() || r.s("gender").equalsIgnoreCase(v.get("gender")))
                && List.of("religion", "caste", "mother_tounge", "job", "marital_status", "color", "education").stream()
                        .allMatch(k -> r.s(k).isEmpty() || r.s(k).equals(v.get(k)))
                && (height.isEmpty() || height.equalsIgnoreCase(v.get("height")) || dec(v.get("height")) > 0 && dec(v.get("height")) <= dec(height))
                && (age.isEmpty() || years(v.get("dob")) >= 0 && years(v.get("dob")) <= num(age))
                && Map.of("tehsilid", "tehsil", "districtid", "district", "stateid", "state").entrySet().stream()
                        .allMatch(e -> all(r.s(e.getKey())) || r.s(e.getKey()).equals(st.users.get(v.get("userid")).get(e.getValue()))));
        if (r.p.containsKey("pageno")) data = page(data, r.s("pageno"));
        return res("true", "", "obj", data.stream().map(v -> vvView(v, r.base)).collect(Collectors.toList()));
    }

    private static double dec(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int years(String dob) {
        try {
            return Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private Map<String, String> vvView(Map<String, String> v, String base) {
        Map<String, String> m = new LinkedHashMap<>(v), u = st.users.get(v.get("userid"));
        for (int i = 0; i < VV_TEXT.length; i += 2) m.put(VV_TEXT[i], Store.masterText(st.master.get(VV_TEXT[i + 1]), v.get(VV_TEXT[i])));
        for (String k : new String[] {"religion", "caste", "partner_religion", "partner_caste"}) m.put(k + "text", st.catTitle(v.get(k)));
        m.put("mother_toungetext", Store.masterText(st.master.get("Mother_Tounge_List"), v.get("mother_tounge")));
        m.put("postbyname", u.get("name"));
        m.put("postbyaddress", List.of(u.get("address"), st.placeName(u.get("tehsil")), st.placeName(u.get("district"))).stream()
                .filter(x -> !x.isEmpty()).collect(Collectors.joining(", ")));
        m.put("profileimage", Store.url(base, u.get("image")));
        m.put("mobile", u.get("mobile"));
        return m;
    }

    // ---- reminders and memories

    private Map<String, String> own(List<Map<String, String>> list, String id, String uid) {
        Map<String, String> m = find(list, "id", id);
        return m != null && m.get("userid").equals(uid) ? m : null;
    }

    private Map<String, Object> list(Req r, List<Map<String, String>> items, String catKey, String titleKey) {
        if (user(r, "userid") == null) return err("User not found");
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> i : items) {
            if (!i.get("userid").equals(r.s("userid"))) continue;
            Map<String, String> m = new LinkedHashMap<>(i);
            m.put(titleKey, st.catTitle(i.get(catKey)));
            data.add(m);
        }
        if (catKey.equals("remindercat")) data.sort(Comparator.comparing(m -> m.get("reminderdate")));
        return ok("", "data", data);
    }

    /** Adds (id "0") or edits the caller's own record; keys[0] is its category of catType, keys[1] its title. */
    private Map<String, Object> upsert(Req r, List<Map<String, String>> items, String idKey, String catType, String... keys) {
        Map<String, String> u = user(r, "userid");
        if (u == null) return err("User not found");
        if (!st.isMain(r.s(keys[0]), catType)) return err("Select a category");
        if (r.s(keys[1]).trim().isEmpty()) return err("Enter title");
        boolean add = all(r.s(idKey));
        Map<String, String> rec = add ? new LinkedHashMap<>() : own(items, r.s(idKey), u.get("uid"));
        if (rec == null) return err("Not found");
        if (add) {
            rec.put("id", st.id());
            rec.put("userid", u.get("uid"));
            items.add(rec);
        }
        for (String k : keys) rec.put(k, r.s(k).trim());
        return ok(add ? "Saved successfully" : "Updated successfully");
    }

    private Map<String, Object> addreminder(Req r) {
        if (r.p.containsKey("reminder") && !r.p.containsKey("remindertitle")) {
            String id = r.s("reminder"), uid = r.s("user");
            return st.reminders.removeIf(m -> m.get("id").equals(id) && m.get("userid").equals(uid))
                    ? ok("Reminder deleted") : err("Reminder not found");
        }
        return upsert(r, st.reminders, "reminderi", "REM", "remindercat", "remindertitle", "remindertype",
                "reminderdate", "reminderbefore", "reminderdescription");
    }

    private Map<String, Object> addmemory(Req r) {
        return upsert(r, st.memories, "memoi", "PM", "pmcat", "pmtitle", "pmdescription");
    }

    // ---- chat

    private Map<String, String> chatUser(String me, Map<String, String> other, String base) {
        String id = other.get("uid");
        long unread = st.chats.stream().filter(c -> c.get("senderid").equals(id) && c.get("receiverid").equals(me)
                && c.get("readstatus").equals("0")).count();
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("username", other.get("name"));
        m.put("personimage", Store.url(base, other.get("image")));
        m.put("unread", String.valueOf(unread));
        m.put("blockstatus", st.blocks.contains(me + ">" + id) ? "1" : "0");
        m.put("isowner", "0");
        return m;
    }

    private Map<String, Object> getchatusers(Req r) {
        String me = r.s("userid"), mobile = r.s("mobile").trim();
        if (user(r, "userid") == null) return err("User not found");
        List<Map<String, String>> data = new ArrayList<>();
        if (mobile.isEmpty()) {
            Set<String> partners = new LinkedHashSet<>();
            for (Map<String, String> c : newestFirst(st.chats, c -> c.get("senderid").equals(me) || c.get("receiverid").equals(me)))
                partners.add(c.get("senderid").equals(me) ? c.get("receiverid") : c.get("senderid"));
            partners.forEach(id -> data.add(chatUser(me, st.users.get(id), r.base)));
        } else {
            for (Map<String, String> u : st.users.values())
                if (!u.get("uid").equals(me) && u.get("mobile").contains(mobile)) data.add(chatUser(me, u, r.base));
        }
        return res("S", "", "data", data);
    }

    private Map<String, Object> getmessages(Req r) {
        String me = r.s("userid"), other = r.s("chatwithid");
        if (user(r, "userid") == null || user(r, "chatwithid") == null) return err("User not found");
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> c : st.chats) {
            boolean toMe = c.get("senderid").equals(other) && c.get("receiverid").equals(me);
            if (!toMe && !(c.get("senderid").equals(me) && c.get("receiverid").equals(other))) continue;
            if (toMe) c.put("readstatus", "1");
            Map<String, String> m = new LinkedHashMap<>(c), s = st.users.get(c.get("senderid"));
            m.put("sendername", s.get("name"));
            m.put("receivername", st.users.get(c.get("receiverid")).get("name"));
            m.put("senderimage", Store.url(r.base, s.get("image")));
            m.put("blockstatus", st.blocks.contains(me + ">" + other) ? "1" : "0");
            data.add(m);
        }
        return res("S", "", "data", data);
    }

    private Map<String, Object> savechat(Req r) {
        String from = r.s("senderid"), to = r.s("receiverid");
        if (user(r, "senderid") == null || user(r, "receiverid") == null) return err("User not found");
        if (st.blocks.contains(to + ">" + from)) return err("You are blocked by this user");
        if (r.s("message").isEmpty() && r.files.isEmpty()) return err("Empty message");
        String id = st.id();
        Map<String, String> c = new LinkedHashMap<>();
        c.put("chatid", id);
        c.put("senderid", from);
        c.put("receiverid", to);
        c.put("chatmessage", r.s("message"));
        c.put("sentfile", r.files.isEmpty() ? "" : st.save(r.files.get(0), id));
        c.put("senton", Store.now("yyyy-MM-dd HH:mm"));
        c.put("readstatus", "0");
        st.chats.add(c);
        return res("S", "Message sent", "msgid", id);
    }

    private Map<String, Object> blockuser(Req r) {
        String me = r.s("userid"), other = r.s("blockuser");
        if (user(r, "userid") == null || user(r, "blockuser") == null || me.equals(other)) return err("User not found");
        if (st.blocks.remove(me + ">" + other)) return ok("User unblocked");
        st.blocks.add(me + ">" + other);
        return ok("User blocked");
    }
}
