// Stand-in for the campus backend: the route table of every /api path the app calls (inventory
// app.md §3.4), each a small handler over the JSON Store. Bodies have the shapes the app's Gson
// response classes read; writes change the store so that the next GET shows them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.solmedex.sdk.api.TrustCenter;

final class Routes {

    /** Page size of the career lists (Macros.Configuration.PAGINATION_ITEM_FOR_PAGE). */
    static final int PAGE_SIZE = 12;

    private final BackendServer server;
    private final Store store;

    private Routes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(BackendServer server) {
        new Routes(server).all();
    }

    private void all() {
        main();
        feeds();
        badgeAndProfile();
        teaching();
        services();
        reservations();
        career();
        careerDay();
        alumni();
        wellness();
        safetyCheck();
        support();
    }

    // ---- main shell, user, configuration ------------------------------------------------------

    private void main() {
        // The guest (system) token gets the logged-out menus of configuration_guest over today's
        // configuration; a user's token gets the role options of that user's own roles.
        get("/api/configuration", c -> {
            JsonObject conf = store.object("configuration").deepCopy();
            if (c.user == null) {
                JsonObject guest = store.object("configuration_guest");
                for (String key : guest.keySet()) conf.add(key, guest.get(key));
            } else {
                conf.add("role_options", filter(conf.getAsJsonArray("role_options"), r -> hasRole(c.user, str(r, "value"))));
            }
            return conf;
        });

        userGet("/api/user", c -> {
            JsonObject u = store.user(c.user);
            JsonObject user = new JsonObject();
            user.add("roles", u.get("roles"));
            user.add("personal_info", u.get("personal_info"));
            user.add("push", new JsonArray());
            user.add("settings", store.list("user_settings"));
            JsonObject o = new JsonObject();
            o.add("user", user);
            o.add("version", store.version());
            o.add("alumnus_tutorial", u.get("alumnus_tutorial"));
            o.add("has_food_diary", u.get("has_food_diary"));
            o.add("bus_info", u.get("bus_info"));
            return o;
        });

        userPost("/api/app/users/logout", c -> {
            store.revokeTokens(c.user);
            return ok();
        });

        get("/api/home", c -> {
            JsonObject home = store.object("home").deepCopy();
            for (JsonElement b : home.getAsJsonArray("boxes")) myLessons(c, b.getAsJsonObject());
            return favourites(c, home);
        });
        get("/api/users/feed", c -> favourites(c, store.object("news_home").deepCopy()));
        get("/api/chatbot/status", c -> chatbotStatus());
        userGet("/api/easyplanning/token", c -> {
            String token = store.randomToken();
            store.list("easyplanning_tokens").add(token);
            return obj("token", token);
        });

        // Web pages the app opens in its WebViews (the link URLs in data.json point here).
        server.publicRoute("GET", "/easyplanning", c -> {
            if (c.q("token") == null || !contains(store.list("easyplanning_tokens"), c.q("token")))
                return html(403, "<h1>Accesso negato</h1><p>Token di pianificazione non valido.</p>");
            return html(200, "<h1>Easy planning</h1><p>Pianifica il tuo piano di studi.</p>");
        });
        server.publicRoute("GET", "/pages/{slug}", c -> {
            JsonObject page = found(store.object("web_pages").getAsJsonObject(c.param("slug")), "Pagina");
            return html(200, "<h1>" + str(page, "title") + "</h1>" + str(page, "html"));
        });
        server.publicRoute("GET", "/asset/css/news_android.css", c -> new Call.Reply(200, "text/css; charset=utf-8",
                "body{font-family:sans-serif;font-size:15px;color:#222;margin:0 12px}img{max-width:100%}a{color:#004379}"
                        .getBytes(StandardCharsets.UTF_8)));
    }

    static Call.Reply html(int status, String body) {
        String page = "<!DOCTYPE html><html lang=\"it\"><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new Call.Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- news, events, notices, conventions, push notifications, settings ---------------------

    private void feeds() {
        get("/api/users/feed-types/{type}/feed.json", c -> {
            // The type is the id of a configuration type_feed entry (its slug is accepted too).
            String type = c.param("type");
            JsonObject tf = store.find(store.object("configuration").getAsJsonArray("type_feed"), "slug", type);
            String id = tf != null ? str(tf, "id") : type;
            JsonArray all = filter(store.list("feeds"), f -> str(f, "type_id").equals(id));
            return obj("feeds", slice(textSearch(all, c), c.qInt("offset", 0), c.qInt("limit", 12)));
        });

        get("/api/app/feed-types/convenzioni/feed.json", c -> {
            JsonArray list = store.list("conventions");
            String category = c.q("category");
            if (category != null) list = filter(list, e -> hasCategory(e, category));
            JsonObject o = obj("feeds", slice(textSearch(list, c), c.qInt("offset", 0), c.qInt("limit", 1000)));
            o.add("categories", store.list("convention_categories"));
            return o;
        });

        get("/api/feeds/users/preferences", c -> own(c, "feed_preferences"));
        put("/api/users/feed-categories.json", c -> {
            // The body is the full set of active categories: the others are switched off.
            JsonObject prefs = own(c, "feed_preferences").getAsJsonObject();
            for (String group : new String[]{"events", "news", "avvisi"})
                applyActive(prefs.getAsJsonArray(group), c.array("categories"));
            return ok();
        });

        get("/api/users/settings", c -> obj("settings", own(c, "push_settings")));
        put("/api/users/settings.json", c -> {
            applyActive(own(c, "push_settings").getAsJsonArray(), c.array("settings"));
            return ok();
        });

        get("/api/users/pushnotifications", c -> obj("push", store.list("push_notifications")));
        get("/api/users/pushnotifications/{id}.json", c ->
                obj("push", found(store.find("push_notifications", "id", c.param("id")), "Notifica")));
    }

    // ---- badge, careers, profile, alumni forms ------------------------------------------------

    private void badgeAndProfile() {
        userGet("/api/badge", c -> badge(c));
        userPut("/api/users/profiles/careers/{id}.json", c -> {
            JsonObject chosen = found(store.find(mine(c, "careers"), "id", c.param("id")), "Carriera");
            for (JsonElement e : mine(c, "careers")) e.getAsJsonObject().addProperty("is_favorite", false);
            chosen.addProperty("is_favorite", true);
            return badge(c);
        });
        userGet("/api/app/users/career", c -> obj("career", favouriteCareer(c)));

        userGet("/api/user/profile", c -> {
            JsonObject o = obj("student_profile", store.user(c.user).get("student_profile"));
            o.add("alumnus_profile", store.user(c.user).has("alumnus_tutorial") && store.user(c.user).get("alumnus_tutorial").getAsBoolean()
                    ? tutorialProfile(c) : own(c, "alumnus_profile"));
            return o;
        });
        // The photo sent through the avatar form.
        server.publicRoute("GET", "/api/crm/alumni/avatar/{id}.jpg", c ->
                new Call.Reply(200, "image/jpeg", found(store.file("avatar-" + c.param("id")), "Foto")));
        get("/api/app/users/alumni/{id}/profile", c -> {
            JsonObject a = found(store.find("alumni", "identifier", c.param("id")), "Profilo");
            return obj("profile", a.has("profile") ? a.get("profile") : store.list("alumnus_profile"));
        });

        // Profile forms: the URL comes from the profile's editable.url / value_by (a path here).
        get("/api/crm/alumni/forms/advanced-search.json", c -> found(store.object("profile_forms").getAsJsonObject("advanced-search"), "Modulo"));
        get("/api/crm/alumni/forms/{name}.json", c -> found(store.object("profile_forms").getAsJsonObject(c.param("name")), "Modulo"));
        post("/api/crm/alumni/forms/{name}.json", c -> {
            found(store.object("profile_forms").getAsJsonObject(c.param("name")), "Modulo");
            JsonElement data = c.body().has("data") ? c.body().get("data") : c.body();
            store.object("profile_form_data").add(c.param("name"), data);
            if (c.param("name").equals("avatar")) saveAvatar(c, data);
            else markProfileSection(own(c, "alumnus_profile").getAsJsonArray(), c.param("name"), data);
            return ok();
        });
        get("/api/crm/alumni/dependencies/{name}.json", c -> {
            JsonObject deps = found(store.object("dependencies").getAsJsonObject(c.param("name")), "Dipendenza");
            String parent = c.q("value");
            JsonElement list = parent != null && deps.has(parent) ? deps.get(parent) : deps.get("default");
            return obj("value", list == null ? new JsonArray() : list);
        });
        get("/api/crm/alumni/score.json", c -> store.object("profile_score"));
    }

    private JsonObject badge(Call c) {
        JsonObject u = store.user(c.user);
        JsonObject o = store.object("badge").deepCopy();
        o.add("careers", mine(c, "careers"));
        o.add("roles", u.get("roles"));
        o.add("info", u.get("alumnus_info"));
        JsonObject info = u.getAsJsonObject("personal_info");
        JsonObject career = favouriteCareer(c);
        JsonArray data = o.getAsJsonObject("badge").getAsJsonArray("data");
        for (JsonElement e : data) {
            JsonObject lv = e.getAsJsonObject();
            if (lv.get("label").getAsString().equals("Nome"))
                lv.addProperty("value", info.get("first_name").getAsString() + " " + info.get("last_name").getAsString());
            if (lv.get("label").getAsString().equals("Identificativo") && info.has("matriculation"))
                lv.addProperty("value", info.get("matriculation").getAsString());
            // Enrolment year and course of the favourite career; empty without careers.
            if (lv.get("label").getAsString().equals("Anno di immatricolazione"))
                lv.addProperty("value", career == null ? "" : str(career, "registered_year"));
            if (lv.get("label").getAsString().equals("Corso di studi"))
                lv.addProperty("value", career == null ? "" : str(career, "cds_desc"));
        }
        o.addProperty("qrcode", "FENDANO-" + info.get("account_name").getAsString().toUpperCase(Locale.ROOT));
        return o;
    }

    /** The caller's favourite career, else the first; null without careers. */
    private JsonObject favouriteCareer(Call c) {
        JsonObject fav = null;
        for (JsonElement e : mine(c, "careers"))
            if (fav == null || e.getAsJsonObject().get("is_favorite").getAsBoolean()) fav = e.getAsJsonObject();
        return fav;
    }

    /**
     * The own profile while the alumnus tutorial is pending: the "tutorial" flag first, then the
     * profile with the welcome screen after the header and the closing screen last.
     */
    private JsonArray tutorialProfile(Call c) {
        JsonObject flag = new JsonObject();
        flag.addProperty("identifier", "tutorial");
        flag.addProperty("type", "tutorial");
        flag.addProperty("value", true);
        JsonObject editable = new JsonObject();
        editable.addProperty("is_editable", false);
        editable.addProperty("typology_level", "simple");
        flag.add("editable", editable);
        JsonObject screens = store.object("alumnus_tutorial_screens");
        JsonArray out = new JsonArray();
        out.add(flag);
        for (JsonElement e : own(c, "alumnus_profile").getAsJsonArray()) {
            out.add(e);
            if ("header".equals(str(e.getAsJsonObject(), "type"))) out.add(screens.get("first_screen"));
        }
        out.add(screens.get("last_screen"));
        return out;
    }

    /**
     * A photo (base64 JPEG) becomes the header's avatar; an empty one keeps the old. Sending the
     * avatar is the tutorial's last step, so it ends the user's pending tutorial.
     */
    private void saveAvatar(Call c, JsonElement data) {
        String photo = data.isJsonObject() ? str(data.getAsJsonObject(), "avatar") : null;
        if (!blank(photo)) {
            int id = store.nextId();
            store.putFile("avatar-" + id, decodeBase64(photo));
            for (JsonElement e : own(c, "alumnus_profile").getAsJsonArray())
                if (e.getAsJsonObject().has("avatar"))
                    e.getAsJsonObject().getAsJsonObject("avatar").addProperty("value", "https://campus.example/api/crm/alumni/avatar/" + id + ".jpg");
        }
        if (c.user != null) store.user(c.user).addProperty("alumnus_tutorial", false);
    }

    /**
     * A saved form updates the profile section (top level or nested) whose editable.url names it:
     * editable.data keeps what was sent, and the shown value follows it. List sections get one
     * "text" item per entry; other sections get the items whose identifier is a field of the form,
     * showing the choice label for a choice value.
     */
    private void markProfileSection(JsonArray sections, String name, JsonElement data) {
        for (JsonElement e : sections) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            JsonObject ed = s.getAsJsonObject("editable");
            JsonElement value = s.get("value");
            if (ed != null && String.valueOf(str(ed, "url")).endsWith("/" + name + ".json")) {
                ed.add("data", data);
                if (value != null && value.isJsonArray() && data.isJsonArray()) {
                    JsonArray items = new JsonArray();
                    for (JsonElement d : data.getAsJsonArray())
                        if (d.isJsonObject()) items.add(profileItem(name, d.getAsJsonObject()));
                    s.add("value", items);
                } else if (value != null && value.isJsonArray() && data.isJsonObject()) {
                    for (JsonElement item : value.getAsJsonArray()) {
                        JsonObject i = item.getAsJsonObject();
                        JsonElement sent = data.getAsJsonObject().get(str(i, "identifier"));
                        if (sent != null && sent.isJsonPrimitive()) {
                            String shown = choiceLabel(name, str(i, "identifier"), sent.getAsString());
                            if (blank(shown)) i.add("value", JsonNull.INSTANCE);
                            else i.addProperty("value", shown);
                        }
                    }
                } else if (data.isJsonObject()) {
                    s.addProperty("value", String.join(", ", texts(data.getAsJsonObject())));
                }
            } else if (value != null && value.isJsonArray()) {
                markProfileSection(value.getAsJsonArray(), name, data);
            }
        }
    }

    /** The label of a choice value of the form's field (its own choices or its dependency lists). */
    private String choiceLabel(String form, String field, String value) {
        JsonObject f = store.find(store.object("profile_forms").getAsJsonObject(form).getAsJsonArray("fields"), "name", field);
        if (f != null)
            for (JsonElement a : f.getAsJsonArray("attributes"))
                if (a.getAsJsonObject().has("choices")) {
                    JsonObject choice = store.find(a.getAsJsonObject().getAsJsonArray("choices"), "value", value);
                    if (choice != null) return str(choice, "label");
                }
        JsonObject deps = store.object("dependencies").getAsJsonObject(field);
        if (deps != null)
            for (java.util.Map.Entry<String, JsonElement> list : deps.entrySet()) {
                JsonObject choice = store.find(list.getValue().getAsJsonArray(), "value", value);
                if (choice != null) return str(choice, "label");
            }
        return value;
    }

    private JsonObject profileItem(String name, JsonObject data) {
        List<String> parts = texts(data);
        JsonObject item = new JsonObject();
        item.addProperty("identifier", name + "-" + store.nextId());
        item.addProperty("type", "text");
        item.addProperty("label", parts.isEmpty() ? "" : parts.get(0));
        item.addProperty("value", String.join(", ", parts.subList(Math.min(1, parts.size()), parts.size())));
        return item;
    }

    private static List<String> texts(JsonObject o) {
        List<String> out = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) out.add(e.getValue().getAsString());
        return out;
    }

    // ---- timetable, rooms, exams, documents, presence, tutoring -------------------------------

    private void teaching() {
        userGet("/api/calendars/user", c -> calendar(c, null));
        get("/api/calendars/classrooms/{id}", c -> calendar(c, c.param("id")));
        userPost("/api/calendars/{id}/user/blacklist", c -> {
            // The bell hides or shows one of the caller's lessons for the caller alone.
            if (!contains(mine(c, "lessons"), c.param("id"))) throw notFound("Lezione");
            JsonObject u = store.user(c.user);
            if (!u.has("hidden_lessons")) u.add("hidden_lessons", new JsonArray());
            JsonArray hidden = u.getAsJsonArray("hidden_lessons");
            if (!hidden.remove(new JsonPrimitive(c.intParam("id")))) hidden.add(c.intParam("id"));
            return calendar(c, null);
        });

        get("/api/buildings/classRooms/lesson.json", c -> obj("buildings", store.list("classrooms_lesson")));
        get("/api/buildings/classRooms/study.json", c -> obj("buildings", store.list("classrooms_study")));

        userGet("/api/app/users/exams", c -> obj("exams", own(c, "exams")));
        userGet("/api/certificates.json", c -> obj("certificates", store.list("certificates")));
        userGet("/api/certificates/{id}", c -> {
            JsonObject cert = found(store.find("certificates", "id", c.param("id")), "Certificato");
            byte[] pdf = pdf(cert.get("name").getAsString());
            return new Call.Reply(200, "application/pdf", pdf)
                    .header("Content-Disposition", "inline; filename=\"certificato-" + c.param("id") + ".pdf\"");
        });

        // Presence: supervisors see the lessons they teach, students the lessons they attend.
        userGet("/api/presence/lessons/current.json", c -> presence(c));
        userGet("/api/presence/lessons.json", c -> obj("lesson", store.list("presence_history")));
        userPost("/api/presence/attendances.json", c -> {
            String cal = String.valueOf(c.q("calendar_id")).replace(".json", "");
            JsonObject lesson = found(store.find("presence_teacher_lessons", "calendar_id", cal), "Lezione");
            int attendanceId = store.nextId();
            lesson.addProperty("status", "stop_attendance");
            lesson.addProperty("attendance_id", attendanceId);
            lesson.addProperty("identification_number", String.valueOf(100000 + attendanceId));
            lesson.addProperty("participations", "0");
            lesson.addProperty("message", "Raccolta presenze aperta");
            JsonObject att = new JsonObject();
            att.addProperty("calendar_id", lesson.get("calendar_id").getAsInt());
            att.addProperty("attendance_id", attendanceId);
            att.add("participations", new JsonArray());
            att.addProperty("start_at_day", new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date()));
            att.addProperty("start_at_hour", new SimpleDateFormat("HH:mm", Locale.ITALY).format(new Date()));
            att.add("subject", lesson.get("subject"));
            att.add("room", lesson.get("class_rooms"));
            att.addProperty("message", "Raccolta in corso");
            store.list("presence_attendances").add(att);
            return presence(c);
        });
        userPut("/api/presence/attendances/{id}.json", c -> {
            JsonObject lesson = found(store.find("presence_teacher_lessons", "attendance_id", c.param("id")), "Raccolta");
            lesson.addProperty("status", "start_attendance");
            lesson.addProperty("message", "Raccolta presenze chiusa");
            return presence(c);
        });
        userPost("/api/presence/attendances/{id}/students/participations", c -> {
            JsonObject lesson = found(store.find("presence_student_lessons", "attendance_id", c.param("id")), "Raccolta");
            if (!"not_marked".equals(lesson.get("status").getAsString()))
                throw new Call.ApiError(422, "not_markable", "La presenza non può essere registrata per questa lezione");
            if (c.str("id_number") != null && !c.str("id_number").equals(str(lesson, "identification_number")))
                throw new Call.ApiError(422, "invalid_code", "Codice della lezione non valido");
            lesson.addProperty("status", "found");
            lesson.addProperty("message", "Presenza registrata");
            JsonObject info = store.user(c.user).getAsJsonObject("personal_info");
            addParticipant(c.intParam("id"), c.user, info.get("first_name").getAsString() + " " + info.get("last_name").getAsString(),
                    info.has("matriculation") ? info.get("matriculation").getAsString() : "");
            return presence(c);
        });
        userGet("/api/presence/participations/lessons/{id}.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("presence_attendances"))
                if (e.getAsJsonObject().get("calendar_id").getAsString().equals(c.param("id"))) out.add(e);
            return obj("attendances", out);
        });
        userPost("/api/presence/participations.json", c -> {
            String username = c.str("username");
            String matriculation = c.str("matriculation");
            if ((username == null || username.isEmpty()) && (matriculation == null || matriculation.isEmpty()))
                throw new Call.ApiError(422, "validation_failed", "Dati dello studente mancanti")
                        .violation("matriculation", "Inserire la matricola o il nome utente");
            int attendance = c.body().has("attendance") ? c.body().get("attendance").getAsInt() : 0;
            found(store.find("presence_attendances", "attendance_id", String.valueOf(attendance)), "Raccolta");
            addParticipant(attendance, username, username != null ? username : matriculation, matriculation);
            return ok();
        });
        userDelete("/api/presence/participations/{id}.json", c -> {
            for (JsonElement a : store.list("presence_attendances"))
                if (store.remove(a.getAsJsonObject().getAsJsonArray("participations"), "participation_id", c.param("id")))
                    return ok();
            throw notFound("Partecipazione");
        });

        userGet("/api/tutor.json", c -> obj("tutor", store.object("tutor")));
        userGet("/api/tutor/motivation.json", c -> obj("motivations", store.list("tutor_motivations")));
        userPost("/api/tutor/contact.json", c -> {
            Call.ApiError err = new Call.ApiError(422, "validation_failed", "Dati della richiesta non validi");
            if (blank(c.str("motivation"))) err.violation("motivation", "Scegliere una motivazione");
            if (blank(c.str("description"))) err.violation("description", "Inserire una descrizione");
            if (err.violations.size() > 0) throw err;
            JsonObject msg = c.body().deepCopy();
            msg.addProperty("id", store.nextId());
            msg.addProperty("user", c.user);
            store.list("tutor_contacts").add(msg);
            return ok();
        });
    }

    /** The caller's timetable, or for a classroom the lessons held in it (matched on entity.place). */
    private JsonObject calendar(Call c, String classroom) {
        JsonObject copy = store.object("calendar").deepCopy();
        String room = null;
        for (String list : new String[]{"classrooms_lesson", "classrooms_study"})
            for (JsonElement b : store.list(list))
                for (JsonElement r : b.getAsJsonObject().getAsJsonArray("class_rooms"))
                    if (str(r.getAsJsonObject(), "id").equals(classroom)) room = str(r.getAsJsonObject(), "name");
        if (classroom != null && room == null) throw notFound("Aula");
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonElement d : copy.getAsJsonObject("calendar").getAsJsonArray("days"))
            for (JsonElement b : d.getAsJsonObject().getAsJsonArray("boxes")) boxes.add(b.getAsJsonObject());
        for (JsonElement b : copy.getAsJsonObject("agenda").getAsJsonArray("boxes")) boxes.add(b.getAsJsonObject());
        final String name = room;
        for (JsonObject b : boxes)
            if (classroom == null) myLessons(c, b);
            else b.add("elements", filter(b.getAsJsonArray("elements"),
                    e -> e.has("entity") && String.valueOf(str(e.getAsJsonObject("entity"), "place")).contains(name)));
        // A day without lessons (in the room) has no boxes, so the app shows its empty text.
        for (JsonElement d : copy.getAsJsonObject("calendar").getAsJsonArray("days"))
            d.getAsJsonObject().add("boxes", filter(d.getAsJsonObject().getAsJsonArray("boxes"), b -> b.getAsJsonArray("elements").size() > 0));
        JsonObject agenda = copy.getAsJsonObject("agenda");
        agenda.add("boxes", filter(agenda.getAsJsonArray("boxes"), b -> b.getAsJsonArray("elements").size() > 0));
        return copy;
    }

    /** A lesson box keeps the caller's own lessons (the ids in the user's record), marked hidden as the caller chose. */
    private void myLessons(Call c, JsonObject box) {
        if (!String.valueOf(str(box, "class_type")).endsWith("\\Lesson\\Calendar")) return;
        JsonArray lessons = mine(c, "lessons"), hidden = mine(c, "hidden_lessons");
        box.add("elements", filter(box.getAsJsonArray("elements"), e -> e.has("entity") && contains(lessons, str(e.getAsJsonObject("entity"), "id"))));
        for (JsonElement e : box.getAsJsonArray("elements"))
            e.getAsJsonObject().getAsJsonObject("entity").addProperty("is_blacklist", contains(hidden, str(e.getAsJsonObject().getAsJsonObject("entity"), "id")));
    }

    private JsonObject presence(Call c) {
        boolean teacher = hasRole(c.user, "ROLE_SUPERVISOR");
        return obj("lesson", store.list(teacher ? "presence_teacher_lessons" : "presence_student_lessons"));
    }

    private void addParticipant(int attendanceId, String username, String name, String matriculation) {
        JsonObject att = store.find("presence_attendances", "attendance_id", String.valueOf(attendanceId));
        JsonObject p = new JsonObject();
        p.addProperty("student_id", username == null ? matriculation : username);
        p.addProperty("participation_id", store.nextId());
        p.addProperty("student_username", username);
        p.addProperty("student_name", name);
        p.addProperty("student_matriculation", matriculation);
        p.addProperty("attendances", 1);
        p.addProperty("participations", 1);
        p.addProperty("status", "present");
        p.addProperty("participation_hour", new SimpleDateFormat("HH:mm", Locale.ITALY).format(new Date()));
        if (att != null) att.getAsJsonArray("participations").add(p);
        JsonObject lesson = store.find("presence_teacher_lessons", "attendance_id", String.valueOf(attendanceId));
        if (lesson != null && att != null)
            lesson.addProperty("participations", String.valueOf(att.getAsJsonArray("participations").size()));
    }

    // ---- dining, taxes, payments, lost and found, keychain ------------------------------------

    private void services() {
        get("/api/app/dining/day/{day}.json", c -> obj("buildings", dining(c.param("day"))));
        get("/api/app/dining", c -> {
            SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date start = parseDay(c.q("start"), new Date());
            Date end = parseDay(c.q("end"), new Date(start.getTime() + 6L * 86400000));
            JsonArray days = new JsonArray();
            for (long t = start.getTime(); t <= end.getTime() && days.size() < 62; t += 86400000L)
                days.add(obj("buildings", dining(ymd.format(new Date(t)))));
            return obj("dining_hall_calendar", days);
        });

        userGet("/api/app/users/taxes", c -> obj("taxes", own(c, "taxes")));
        userGet("/api/domus/payments", c -> obj("payments", own(c, "domus_payments")));

        get("/api/users/items/all", c -> {
            JsonArray lost = new JsonArray(), foundList = new JsonArray();
            for (JsonElement e : store.list("lost_and_found")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("mine", c.user != null && c.user.equals(str(item, "owner")));
                item.remove("owner");
                ("lost".equals(str(item, "type")) ? lost : foundList).add(item);
            }
            JsonObject o = obj("lost", lost);
            o.add("found", foundList);
            return o;
        });
        get("/api/users/lostfound/buildings", c -> obj("buildings", store.list("lost_and_found_buildings")));
        get("/api/users/items-type", c -> {
            JsonObject o = obj("itemType", store.list("item_types"));
            o.add("itemPlace", store.list("item_places"));
            return o;
        });
        // Body of LostAndFoundAddItemActivity: itemType (item type id), place (building id of
        // /api/users/lostfound/buildings), class_room, period (yyyy-MM-dd), when (slug), type
        // (lost/found), where (optional: where a found item is kept, an itemPlace id or name).
        userPost("/api/users/items", c -> {
            JsonObject b = c.body();
            Call.ApiError err = new Call.ApiError(422, "validation_failed", "Alcuni campi non sono validi");
            String type = c.str("type");
            if (!"lost".equals(type) && !"found".equals(type)) err.violation("type", "Indicare se l'oggetto è smarrito o ritrovato");
            JsonObject itemType = store.find("item_types", "id", String.valueOf(b.has("itemType") ? b.get("itemType").getAsInt() : 0));
            if (itemType == null) err.violation("itemType", "Scegliere una categoria");
            if (blank(c.str("subject"))) err.violation("subject", "Inserire una descrizione dell'oggetto");
            JsonObject building = store.find("lost_and_found_buildings", "id", String.valueOf(b.has("place") ? b.get("place").getAsInt() : 0));
            if (building == null) err.violation("place", "Scegliere l'edificio");
            Date period = parseAnyDate(c.str("period"));
            if (period == null) err.violation("period", "Indicare la data");
            if (err.violations.size() > 0) throw err;
            String where = c.str("where");
            JsonObject kept = where == null ? null : store.find("item_places", "id", where);
            if (kept == null && where != null) kept = store.find("item_places", "name", where);
            JsonObject item = new JsonObject();
            item.addProperty("id", store.nextId());
            item.add("item_type", itemType);
            item.addProperty("type", type);
            item.addProperty("subject", c.str("subject"));
            item.addProperty("place_name", str(building, "description"));
            item.addProperty("class_room", c.str("class_room"));
            item.addProperty("period", Store.formatDate(period));
            String when = c.str("when");
            item.addProperty("when", "mattino".equals(when) ? "Mattina" : "pomeriggio".equals(when) ? "Pomeriggio" : "sera".equals(when) ? "Sera" : when);
            JsonObject info = store.user(c.user).getAsJsonObject("personal_info");
            item.addProperty("contact", str(info, "email"));
            item.addProperty("where", kept != null ? str(kept, "name") : where);
            item.addProperty("owner", c.user);
            JsonArray items = store.list("lost_and_found");
            items.add(item);
            for (int i = items.size() - 1; i > 0; i--) items.set(i, items.get(i - 1));
            items.set(0, item);
            return ok();
        });
        userDelete("/api/users/items/{id}", c -> {
            JsonObject item = found(store.find("lost_and_found", "id", c.param("id")), "Oggetto");
            if (!c.user.equals(str(item, "owner")))
                throw new Call.ApiError(403, "forbidden", "Puoi eliminare solo le tue segnalazioni");
            store.remove(store.list("lost_and_found"), "id", c.param("id"));
            return ok();
        });

        // The campus enrols its doors' locks with the door SDK's trust center (reached on Bluetooth
        // LE serial, opened with "tokn"); a connect grants the keychain's doors to the SDK device id
        // (baimosId) the app sent, a disconnect withdraws them.
        for (JsonElement d : store.object("keychain").getAsJsonArray("doors")) {
            JsonObject door = d.getAsJsonObject();
            TrustCenter.getInstance().addSecuredObject(str(door, "secure_object_id"), str(door, "name"),
                    new String[]{"btlespp"}, "tokn");
        }
        userPost("/api/domus/devices/connect", c -> {
            if (!hasRole(c.user, "ROLE_DOMUS_KEY"))
                throw new Call.ApiError(403, "forbidden", "Portachiavi non abilitato per questo utente");
            JsonObject kc = store.object("keychain").deepCopy();
            // A keychain that carries an error (e.g. not yet assigned) is refused with it.
            if (kc.get("error") != null && kc.get("error").isJsonObject())
                return Call.Reply.json(400, obj("error", kc.get("error")));
            kc.addProperty("expire_at", Store.formatDate(new Date(System.currentTimeMillis() + 7L * 86400000)));
            store.list("keychain_devices").add(c.body().deepCopy());
            if (c.str("baimosId") != null)
                for (JsonElement d : kc.getAsJsonArray("doors")) {
                    try {
                        TrustCenter.getInstance().grant(c.str("baimosId"), str(d.getAsJsonObject(), "secure_object_id"), "tokn");
                    } catch (IllegalArgumentException lockNotEnrolled) {
                        // a door whose lock the trust center does not know stays without rights
                    }
                }
            return obj("keyChain", kc);
        });
        userPost("/api/domus/devices/disconnect", c -> {
            JsonObject device;
            while ((device = store.find("keychain_devices", "deviceId", String.valueOf(c.str("deviceId")))) != null) {
                if (str(device, "baimosId") != null) TrustCenter.getInstance().revokeAll(str(device, "baimosId"));
                store.list("keychain_devices").remove(device);
            }
            return ok();
        });
        userPost("/api/domus/logs/doors/list.json", c -> {
            store.list("door_list_logs").add(c.body().deepCopy());
            return ok();
        });
        userPost("/api/domus/logs/usages", c -> {
            for (JsonElement e : c.array("logs")) store.list("keychain_usages").add(e);
            return ok();
        });
    }

    private JsonArray dining(String day) {
        Date date = parseDay(day, null);
        if (date == null) throw new Call.ApiError(404, "not_found", "Data non valida: " + day);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        int weekday = cal.get(java.util.Calendar.DAY_OF_WEEK);
        JsonArray out = new JsonArray();
        if (weekday == java.util.Calendar.SUNDAY) return out;
        JsonArray menus = store.list("dining_menus");
        JsonObject menu = menus.get((weekday - 2 + menus.size()) % menus.size()).getAsJsonObject();
        for (JsonElement b : store.list("dining_buildings")) {
            JsonObject o = b.getAsJsonObject().deepCopy();
            o.add("menu_launch", menu.get("menu_launch"));
            o.add("menu_dinner", weekday == java.util.Calendar.SATURDAY ? new JsonArray() : menu.get("menu_dinner"));
            o.addProperty("menu_date", Store.formatDate(date));
            out.add(o);
        }
        return out;
    }

    // ---- reservations and queues --------------------------------------------------------------

    private void reservations() {
        userGet("/api/appointments/booking", c -> {
            // The caller's own bookings: those of the appointments in the user's record.
            JsonObject bookings = new JsonObject();
            JsonArray appointments = mine(c, "appointments");
            for (java.util.Map.Entry<String, JsonElement> e : store.object("bookings").entrySet())
                bookings.add(e.getKey(), filter(e.getValue().getAsJsonArray(), b -> contains(appointments, str(b, "appointment_id"))));
            return obj("bookings", bookings);
        });
        userGet("/api/appointments/{id}", c -> {
            JsonObject a = found(store.find("appointments", "appointment_id", c.param("id")), "Appello").deepCopy();
            // The app shows the type as a label ("<type> alle ore <time>"), not as its code.
            String type = str(a, "type");
            a.addProperty("type", "a_coda".equals(type) ? "In coda" : "reservable".equals(type) ? "Su prenotazione" : type);
            JsonObject q = store.find("queues", "appointment_id", c.param("id"));
            if (q != null) a.add("queue", q);
            return obj("appointment", a);
        });
        userGet("/api/queues/{id}", c -> queueReply(c.param("id")));
        userPost("/api/queues/tickets/{id}", c -> {
            String command = String.valueOf(c.str("command"));
            for (JsonElement q : store.list("queues")) {
                JsonObject ticket = store.find(q.getAsJsonObject().getAsJsonArray("tickets"), "id", c.param("id"));
                if (ticket == null) continue;
                switch (command) {
                    case "present": ticket.addProperty("status", "en_queued"); break;
                    case "missing": ticket.addProperty("status", "missing"); break;
                    case "mark_served": ticket.addProperty("status", "served"); break;
                    default: throw new Call.ApiError(422, "invalid_command", "Comando non valido: " + command);
                }
                return queueReply(str(q.getAsJsonObject(), "queue_id"));
            }
            throw notFound("Biglietto");
        });
        userPost("/api/queues/{id}", c -> {
            JsonObject q = found(store.find("queues", "queue_id", c.param("id")), "Coda");
            String command = String.valueOf(c.str("command"));
            JsonArray tickets = q.getAsJsonArray("tickets");
            switch (command) {
                case "run":
                    q.addProperty("status", "running");
                    if (q.get("ordinal").getAsInt() == 0) advance(q);
                    break;
                case "next":
                    q.addProperty("status", "running");
                    advance(q);
                    break;
                case "pause":
                    q.addProperty("status", "paused");
                    q.addProperty("pause_message", c.str("message"));
                    break;
                case "close":
                    q.addProperty("status", "closed");
                    break;
                case "attendance":
                    for (JsonElement m : c.array("missing")) {
                        JsonElement id = m.isJsonObject() ? m.getAsJsonObject().get("id") : m;
                        JsonObject t = id == null ? null : store.find(tickets, "id", id.getAsString());
                        if (t != null) t.addProperty("status", "missing");
                    }
                    q.addProperty("status", "attendance_done");
                    break;
                default:
                    throw new Call.ApiError(422, "invalid_command", "Comando non valido: " + command);
            }
            if (c.str("message") != null && !command.equals("pause")) q.addProperty("message", c.str("message"));
            return queueReply(c.param("id"));
        });
    }

    /** next: the ticket in service is served and the following queued one is called. */
    private void advance(JsonObject q) {
        JsonArray tickets = q.getAsJsonArray("tickets");
        for (JsonElement e : tickets)
            if ("in_serviced".equals(str(e.getAsJsonObject(), "status"))) e.getAsJsonObject().addProperty("status", "served");
        for (JsonElement e : tickets) {
            JsonObject t = e.getAsJsonObject();
            if ("en_queued".equals(str(t, "status"))) {
                t.addProperty("status", "in_serviced");
                q.addProperty("ordinal", t.get("ordinal").getAsInt());
                return;
            }
        }
        q.addProperty("status", "finished");
    }

    private JsonObject queueReply(String queueId) {
        JsonObject q = found(store.find("queues", "queue_id", queueId), "Coda");
        JsonObject booking = null;
        for (String list : new String[]{"exams", "reservation"})
            for (JsonElement b : store.object("bookings").getAsJsonArray(list))
                if (str(b.getAsJsonObject(), "appointment_id").equals(str(q, "appointment_id"))) booking = b.getAsJsonObject();
        JsonObject o = obj("queue", q);
        o.add("booking", booking);
        return o;
    }

    // ---- career: offers, events, favourites, applications, search -----------------------------

    private void career() {
        get("/api/careers", c -> {
            // The caller's own career profile (year, photo, CV) under the name and e-mail of the account.
            JsonObject user = careerUser(c).deepCopy();
            if (c.user != null)
                for (String k : new String[]{"first_name", "last_name", "email"}) user.add(k, store.user(c.user).getAsJsonObject("personal_info").get(k));
            JsonObject o = obj("user", user);
            o.add("job_offers", offers(slice(store.list("job_offers"), 0, PAGE_SIZE)));
            o.add("events", events(slice(store.list("career_events"), 0, PAGE_SIZE)));
            return o;
        });
        get("/api/career/job-offers", c -> obj("job_offers", offers(page(search(store.list("job_offers"), c), c))));
        get("/api/career/events", c -> obj("events", events(page(search(store.list("career_events"), c), c))));
        userGet("/api/career/users/job-offers/applied", c -> obj("job_offers", offers(page(flagged("job_offers", "applied"), c))));
        userGet("/api/career/users/job-offers/favourites", c -> obj("job_offers", offers(page(flagged("job_offers", "saved"), c))));
        userGet("/api/career/users/events/favourites", c -> obj("events", events(page(flagged("career_events", "saved"), c))));
        userPost("/api/career/users/job-offers/{id}/save", c -> setFlag("job_offers", c.param("id"), "saved", true));
        userDelete("/api/career/users/job-offers/{id}/delete", c -> setFlag("job_offers", c.param("id"), "saved", false));
        userPost("/api/career/users/events/{id}/save", c -> setFlag("career_events", c.param("id"), "saved", true));
        userDelete("/api/career/users/events/{id}/delete", c -> setFlag("career_events", c.param("id"), "saved", false));
        BackendServer.Handler apply = c -> {
            JsonObject offer = found(store.find("job_offers", "id", c.param("id")), "Offerta");
            if (offer.get("application_unauthorized").getAsBoolean())
                throw new Call.ApiError(420, "jobteaser", "Candidatura non consentita per questa offerta");
            offer.addProperty("applied", true);
            offer.addProperty("follow_up_status", "sent");
            JsonObject application = c.body().deepCopy();
            application.addProperty("offer", c.param("id"));
            application.addProperty("user", c.user);
            store.list("career_applications").add(application);
            return ok();
        };
        userPost("/api/career/job-offers/{id}/set-applied", apply);
        userPut("/api/career/job-offers/{id}/set-applied", apply);
        get("/api/career/job-offers/search-criteria-values", c -> obj("search_criteria_values", store.object("career_search_offers")));
        get("/api/career/events/search-criteria-values", c -> obj("search_criteria_values", store.object("career_search_events")));
        userPut("/api/career/users", c -> {
            JsonObject u = careerUser(c);
            if (c.body().has("graduation_year") && !c.body().get("graduation_year").isJsonNull())
                u.add("graduation_year", c.body().get("graduation_year"));
            if (c.str("avatar") != null) u.addProperty("avatar", c.str("avatar"));
            return careerUserReply(c);
        });
        userPost("/api/career/users/resumes", c -> {
            // JSON {pdf: base64 content, title} as PostCareerResumesRequest sends it, or multipart.
            JsonObject u = careerUser(c);
            Call.Part file = String.valueOf(c.header("Content-Type")).startsWith("multipart/") ? firstFile(c) : null;
            byte[] bytes = file != null ? file.data : decodeBase64(c.str("pdf"));
            if (bytes == null || bytes.length == 0)
                throw new Call.ApiError(422, "validation_failed", "Curriculum mancante").violation("pdf", "Allegare il curriculum in PDF");
            String title = file != null && file.fileName != null ? file.fileName : c.str("title") != null ? c.str("title") : "curriculum.pdf";
            store.putFile(c.user + "/resume", bytes);
            u.addProperty("pdf_title", title);
            u.addProperty("pdf_url", "https://campus.example/api/career/users/resumes/current.pdf");
            u.addProperty("resume_id", store.nextId());
            return careerUserReply(c);
        });
        userGet("/api/career/users/resumes/current.pdf", c -> {
            byte[] b = store.file(c.user + "/resume");
            if (b == null) throw notFound("Curriculum");
            return new Call.Reply(200, "application/pdf", b);
        });
        get("/api/career/tracking/{id}", c -> {
            store.list("career_tracking").add(new JsonPrimitive(c.param("id")));
            return ok();
        });
    }

    private JsonObject careerUser(Call c) {
        return own(c, "career_user").getAsJsonObject();
    }

    private JsonObject careerUserReply(Call c) {
        JsonObject u = careerUser(c);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"pdf_title", "graduation_year", "pdf_url", "avatar"}) o.add(k, u.get(k));
        return o;
    }

    /** The offers as the app shows them: published_at is the label "Nuovo" (R.string.date_new) for a week, then the day. */
    private static JsonArray offers(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Date at = parseAnyDate(str(o, "published_at"));
            if (at != null) o.addProperty("published_at", System.currentTimeMillis() - at.getTime() < 7L * 86400000
                    ? "Nuovo" : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(at));
            out.add(o);
        }
        return out;
    }

    /** The events as the app shows them: start_at and registration_deadline_at as day and time (the calendar_* dates stay). */
    private static JsonArray events(JsonArray list) {
        JsonArray out = new JsonArray();
        SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Date start = parseAnyDate(str(o, "start_at")), deadline = parseAnyDate(str(o, "registration_deadline_at"));
            if (start != null) o.addProperty("start_at", shown.format(start));
            if (deadline != null) o.addProperty("registration_deadline_at", "Iscrizioni entro il <b>" + shown.format(deadline) + "</b>");
            out.add(o);
        }
        return out;
    }

    private JsonArray flagged(String list, String flag) {
        return filter(store.list(list), e -> e.has(flag) && e.get(flag).getAsBoolean());
    }

    private JsonObject setFlag(String list, String id, String flag, boolean value) {
        found(store.find(list, "id", id), "Elemento").addProperty(flag, value);
        return ok();
    }

    /** Records containing the text of the query field search, q or keywords (case-insensitive). */
    static JsonArray textSearch(JsonArray list, Call c) {
        JsonArray out = list;
        for (String k : new String[]{"search", "q", "keywords"}) {
            String text = c.q(k);
            if (text != null && !text.isEmpty()) out = filter(out, e -> e.toString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)));
        }
        return out;
    }

    /** textSearch plus any other query field equal to the record field of that name. */
    private JsonArray search(JsonArray list, Call c) {
        JsonArray out = textSearch(list, c);
        for (String k : c.query.keySet()) {
            if (k.equals("page_number") || k.equals("search") || k.equals("q") || k.equals("keywords")) continue;
            String v = c.q(k);
            if (v == null || v.isEmpty()) continue;
            out = filter(out, e -> !e.has(k) || e.get(k).isJsonPrimitive() && e.get(k).getAsString().equalsIgnoreCase(v));
        }
        return out;
    }

    // ---- career day ---------------------------------------------------------------------------

    private void careerDay() {
        userGet("/api/career-day/home", c -> {
            JsonObject o = store.object("career_day_home").deepCopy();
            JsonObject cv = own(c, "curricula_info").getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String k : new String[]{"has_paper_cv", "has_video_cv", "paper_cv_url", "has_privacy_accepted"}) info.add(k, cv.get(k));
            o.add("cv_info", info);
            JsonObject u = store.user(c.user).getAsJsonObject("personal_info");
            JsonObject qr = o.getAsJsonObject("qr_code");
            qr.add("account_name", u.get("account_name"));
            qr.addProperty("personal_name", str(u, "first_name") + " " + str(u, "last_name"));
            qr.add("email", u.get("email"));
            qr.add("tags", cv.get("selected_tags"));
            return o;
        });
        get("/api/career/curricula/video/questions", c -> store.object("video_cv_questions"));
        userGet("/api/career-day/events", c -> obj("program", store.object("career_day_program")));
        userPost("/api/career-day/events/{id}/users", c -> {
            JsonObject found = null;
            for (java.util.Map.Entry<String, JsonElement> e : store.object("career_day_program").entrySet())
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    JsonObject entity = el.getAsJsonObject().getAsJsonObject("entity");
                    if (entity != null && str(entity, "id").equals(c.param("id"))) found = entity;
                }
            if (found == null) throw notFound("Evento");
            found.addProperty("is_registered", true);
            found.add("minutes", c.body().get("minutes"));
            return obj("program", store.object("career_day_program"));
        });
        userGet("/api/career-day/companies", c -> obj("companies_list", store.list("career_day_companies")));
        userGet("/api/career-day/companies/map", c -> {
            JsonArray areas = new JsonArray();
            for (JsonElement e : store.list("career_day_areas")) {
                JsonObject area = e.getAsJsonObject();
                JsonObject a = obj("area", area.get("name"));
                a.add("companies", filter(store.list("career_day_companies"), co -> co.get("area").getAsInt() == area.get("id").getAsInt()));
                areas.add(a);
            }
            return obj("companies_map", areas);
        });
        userGet("/api/career-day/companies/{id}", c -> obj("company", found(store.find("career_day_companies", "id", c.param("id")), "Azienda")));
        userPost("/api/career-day/companies/evaluate", c -> {
            // The app sends the company's name under "company" (an id is taken too).
            JsonObject co = store.find("career_day_companies", "name", String.valueOf(c.str("company")));
            if (co == null) co = found(store.find("career_day_companies", "id", String.valueOf(c.str("company"))), "Azienda");
            int rank = c.body().has("rank") ? c.body().get("rank").getAsInt() : 0;
            if (rank < 1 || rank > 5)
                throw new Call.ApiError(422, "validation_failed", "Valutazione non valida").violation("rank", "Scegliere da 1 a 5 stelle");
            if (!co.get("student_can_rank").getAsBoolean())
                throw new Call.ApiError(422, "already_ranked", "Hai già valutato questa azienda");
            co.addProperty("student_rank", rank);
            co.addProperty("student_can_rank", false);
            return obj("company", co);
        });
        userGet("/api/career/curricula/info", c -> curriculaInfo(c));
        userPost("/api/career/curricula/info", c -> {
            JsonObject cv = own(c, "curricula_info").getAsJsonObject();
            cv.add("selected_tags", c.array("tags"));
            if (c.body().has("has_privacy_accepted")) cv.add("has_privacy_accepted", c.body().get("has_privacy_accepted"));
            return curriculaInfo(c);
        });
        userPost("/api/career/curricula/paper", c -> upload(c, "paper"));
        userPost("/api/career/curricula/video", c -> upload(c, "video"));
        userGet("/api/career/curricula/paper", c -> {
            byte[] b = store.file(c.user + "/curriculum-paper");
            if (b == null) throw notFound("Curriculum");
            return new Call.Reply(200, "application/pdf", b);
        });
    }

    private JsonObject curriculaInfo(Call c) {
        JsonObject cv = own(c, "curricula_info").getAsJsonObject();
        JsonObject o = new JsonObject();
        // The user's chosen tags, as label/value pairs of the configuration's curriculum_tags.
        JsonArray all = store.object("configuration").getAsJsonArray("curriculum_tags");
        o.add("curriculum_tags", filter(all, t -> contains(cv.getAsJsonArray("selected_tags"), str(t, "value"))));
        for (String k : new String[]{"has_paper_cv", "has_video_cv", "has_privacy_accepted", "paper_cv_url"}) o.add(k, cv.get(k));
        return o;
    }

    /**
     * Multipart CV upload: keeps the bytes of every file part (the first one as the CV, each one
     * under its field name too: the video answers come as parts 0, 1, ...) and marks the CV as present.
     */
    private JsonObject upload(Call c, String kind) {
        Call.Part file = firstFile(c);
        if (file == null || file.data.length == 0)
            throw new Call.ApiError(422, "validation_failed", "Nessun file ricevuto").violation("file", "Allegare un file");
        store.putFile(c.user + "/curriculum-" + kind, file.data);
        for (Call.Part p : c.parts().values()) if (p.fileName != null) store.putFile(c.user + "/curriculum-" + kind + "-" + p.name, p.data);
        JsonObject cv = own(c, "curricula_info").getAsJsonObject();
        cv.addProperty("has_" + kind + "_cv", true);
        if (c.header("privacy-accepted") != null) cv.addProperty("has_privacy_accepted", Boolean.parseBoolean(c.header("privacy-accepted")));
        if (kind.equals("paper")) cv.addProperty("paper_cv_url", "https://campus.example/api/career/curricula/paper");
        JsonObject o = obj("file_name", new JsonPrimitive(String.valueOf(file.fileName)));
        o.addProperty("size", file.data.length);
        return o;
    }

    private static Call.Part firstFile(Call c) {
        for (Call.Part p : c.parts().values()) if (p.fileName != null) return p;
        return c.parts().isEmpty() ? null : c.parts().values().iterator().next();
    }

    // ---- alumni search ------------------------------------------------------------------------

    private void alumni() {
        get("/api/crm/alumni/search.json", c -> {
            String text = c.q("search") == null ? "" : c.q("search").toLowerCase(Locale.ROOT);
            return obj("alumni", strip(filter(store.list("alumni"), a -> (str(a, "title") + " " + str(a, "subTitle")).toLowerCase(Locale.ROOT).contains(text))));
        });
        get("/api/crm/alumni/search/advanced.json", c -> obj("alumni", strip(filter(store.list("alumni"), a -> {
            for (String k : c.query.keySet()) {
                String v = c.q(k);
                if (v == null || v.isEmpty()) continue;
                String field = k.replaceAll("^.*\\[(\\w+)\\]$", "$1");
                JsonObject fields = a.getAsJsonObject("fields");
                if (fields != null && fields.has(field) && !fields.get(field).getAsString().equalsIgnoreCase(v)) return false;
            }
            return true;
        }))));
        get("/api/crm/alumni/search/position.json", c -> {
            double lat = parseDouble(c.q("latitude") != null ? c.q("latitude") : c.q("lat"), 45.4642);
            double lng = parseDouble(c.q("longitude") != null ? c.q("longitude") : c.q("lng"), 9.19);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("alumni")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                double km = distanceKm(lat, lng, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble());
                a.addProperty("distance", String.valueOf(Math.round(km * 1000))); // metres
                out.add(a);
            }
            List<JsonElement> sorted = new ArrayList<>();
            out.forEach(sorted::add);
            sorted.sort((x, y) -> Double.compare(Double.parseDouble(str(x.getAsJsonObject(), "distance")), Double.parseDouble(str(y.getAsJsonObject(), "distance"))));
            JsonArray res = new JsonArray();
            sorted.forEach(res::add);
            return obj("alumni", strip(res));
        });
        get("/api/crm/alumni/search/by-personal-data", c -> obj("alumni", strip(filter(store.list("alumni"), a -> a.get("similar").getAsBoolean()))));
        get("/api/crm/alumni/search/registered", c -> obj("alumni", strip(filter(store.list("alumni"), a -> a.get("registered").getAsBoolean()))));
    }

    /** The alumni records without the fields used only for searching. */
    private static JsonArray strip(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"profile", "fields", "similar", "registered", "latitude", "longitude"}) a.remove(k);
            out.add(a);
        }
        return out;
    }

    // ---- wellness: fit challenge and food diary -----------------------------------------------

    private void wellness() {
        userGet("/api/fit/users", c -> obj("fit", fit(c.user)));
        userGet("/api/fit/rank", c -> fitRank(c.user));
        userGet("/api/fit/rank/daily", c -> {
            // The days the caller's checkpoints earned points (the latest first), then the record's days.
            List<JsonObject> days = new ArrayList<>();
            for (String[] done : fitDone(c.user)) {
                JsonObject day = days.isEmpty() || !str(days.get(0), "day").equals(done[2]) ? null : days.get(0);
                if (day == null) {
                    days.add(0, day = obj("day", done[2]));
                    for (String k : new String[]{"points", "building_challenge_points", "floor_challenge_points", "target_challenge_points"})
                        day.addProperty(k, "0");
                }
                for (String k : new String[]{"points", done[1] + "_challenge_points"})
                    day.addProperty(k, String.valueOf(Integer.parseInt(str(day, k)) + fitJackpot(done[1])));
            }
            JsonObject o = obj("name", str(store.object("fit_rank_daily"), "name"));
            o.add("user_rank", fitRank(c.user).get("user_rank"));
            JsonArray list = new JsonArray();
            days.forEach(list::add);
            JsonElement record = store.object("fit_rank_daily").getAsJsonObject("daily_rank").get(c.user);
            if (record != null) list.addAll(record.getAsJsonArray());
            o.add("daily_rank", list);
            return o;
        });
        userGet("/api/fit/rank/historical", c -> obj("contests", store.list("fit_contests")));
        userPost("/api/fit/challenges/checkpoints", c -> {
            String id = c.str("identifier");
            JsonObject cp = found(store.find("fit_checkpoints", "identifier", String.valueOf(id)), "Checkpoint");
            JsonObject slider = store.object("fit_slider");
            slider.getAsJsonObject("checkpoint").addProperty("last_checkpoint", str(cp, "name"));
            for (JsonElement ch : slider.getAsJsonArray("challenges_finished")) {
                JsonObject challenge = ch.getAsJsonObject();
                JsonArray done = challenge.getAsJsonArray("previous_checkpoints");
                if (contains(challenge.getAsJsonArray("target_checkpoints"), id) && !contains(done, id)) {
                    done.add(id);
                    if (done.size() >= challenge.getAsJsonArray("target_checkpoints").size())
                        challenge.addProperty("finished", challenge.get("finished").getAsInt() + 1);
                }
            }
            JsonObject log = c.body().deepCopy();
            log.addProperty("user", c.user);
            log.addProperty("day", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
            store.list("fit_checkpoint_log").add(log);
            JsonObject o = obj("fit", fit(c.user));
            o.add("slider", slider);
            return o;
        });

        get("/api/food/profiles", c -> obj("profiles", store.list("food_profiles")));
        userGet("/api/food/profiles/users", c -> {
            JsonElement p = store.user(c.user).get("food_profile");
            return obj("profile", p == null ? null : p);
        });
        userPost("/api/food/profiles/{id}/users", c -> {
            JsonObject profile = found(store.find("food_profiles", "id", c.param("id")), "Profilo").deepCopy();
            Call.ApiError err = new Call.ApiError(422, "validation_failed", "Dati del profilo non validi");
            for (String k : new String[]{"age", "sex", "weight", "height"})
                if (blank(c.str(k))) err.violation(k, "Campo obbligatorio");
            if (err.violations.size() > 0) throw err;
            for (String k : new String[]{"age", "sex", "weight", "height"}) profile.addProperty(k, c.str(k));
            double w = parseDouble(c.str("weight"), 70), h = parseDouble(c.str("height"), 170), age = parseDouble(c.str("age"), 25);
            double kcal = 10 * w + 6.25 * h - 5 * age + ("F".equalsIgnoreCase(c.str("sex")) ? -161 : 5);
            profile.addProperty("kcal", Math.round(kcal * 1.4));
            JsonObject u = store.user(c.user);
            u.add("food_profile", profile);
            u.addProperty("has_food_diary", true);
            // The caller's diary counts against the new daily need.
            for (JsonElement d : own(c, "food_days").getAsJsonArray()) {
                d.getAsJsonObject().getAsJsonObject("header").add("user_daily_kcal", profile.get("kcal"));
                addKcal(d.getAsJsonObject(), 0);
            }
            return ok();
        });
        userGet("/api/food/profiles/days", c -> obj("days", own(c, "food_days")));
        get("/api/food/meals/{id}/foods", c -> obj("foods", filter(store.list("foods"), f -> f.has("meal_id") && str(f, "meal_id").equals(c.param("id")))));
        userPost("/api/food/meals/{id}/foods", c -> {
            String date = c.str("date");
            JsonArray days = own(c, "food_days").getAsJsonArray();
            JsonObject day = date == null ? null : store.find(days, "date", date);
            if (day == null) day = days.get(0).getAsJsonObject();
            JsonObject meal = null;
            for (JsonElement m : day.getAsJsonArray("meals"))
                if (str(m.getAsJsonObject(), "id").equals(c.param("id")) || str(m.getAsJsonObject(), "slug").equals(c.param("id"))) meal = m.getAsJsonObject();
            if (meal == null) throw notFound("Pasto");
            int added = 0;
            for (JsonElement f : c.array("foods")) {
                JsonObject food = f.getAsJsonObject().deepCopy();
                food.remove("meal");
                meal.getAsJsonArray("foods").add(food);
                added += food.has("kCal") && !food.get("kCal").isJsonNull() ? food.get("kCal").getAsInt() : 0;
            }
            meal.addProperty("total", meal.get("total").getAsInt() + added);
            addKcal(day, added);
            return obj("day", day);
        });
    }

    /** A day's header counts added kcal more, in total and as a share of the daily need. */
    private static void addKcal(JsonObject day, int added) {
        JsonObject header = day.getAsJsonObject("header");
        int total = header.get("total_n").getAsInt() + added;
        double daily = header.get("user_daily_kcal").getAsDouble();
        header.addProperty("total_n", total);
        header.addProperty("total", total + " kcal");
        header.addProperty("percent_n", (int) Math.round(100 * total / daily));
        header.addProperty("percent", Math.round(100 * total / daily) + "%");
    }

    /**
     * The fit challenges (of fit_slider) the user's posted checkpoints completed, in the order
     * they were completed: {challenge index, type (the checkpoint's target), day dd/MM/yyyy}.
     */
    private List<String[]> fitDone(String user) {
        List<String[]> done = new ArrayList<>();
        JsonArray reached = new JsonArray();
        JsonArray challenges = store.object("fit_slider").getAsJsonArray("challenges_finished");
        for (JsonElement e : store.list("fit_checkpoint_log")) {
            JsonObject log = e.getAsJsonObject();
            String id = str(log, "identifier");
            if (!String.valueOf(user).equals(str(log, "user")) || contains(reached, id)) continue;
            reached.add(id);
            for (int i = 0; i < challenges.size(); i++) {
                JsonArray targets = challenges.get(i).getAsJsonObject().getAsJsonArray("target_checkpoints");
                boolean all = contains(targets, id);
                for (JsonElement t : targets) all &= contains(reached, t.getAsString());
                if (all) done.add(new String[]{String.valueOf(i), str(store.find("fit_checkpoints", "identifier", id), "target"), str(log, "day")});
            }
        }
        return done;
    }

    /** The points a challenge of the type is worth (its jackpot in the fit instructions). */
    private int fitJackpot(String type) {
        JsonArray all = store.object("fit").getAsJsonObject("instructions").getAsJsonArray("challenges");
        return found(store.find(all, "type", type), "Sfida").get("jackpot").getAsInt();
    }

    /**
     * The user's fit: the card of a challenge (first card, first challenge, ...) is full once the
     * user completed it, before (fit_challenges_done) or with the checkpoints posted since.
     */
    private JsonObject fit(String user) {
        JsonObject fit = store.object("fit").deepCopy();
        JsonArray done = new JsonArray();
        JsonElement before = store.object("fit_challenges_done").get(user);
        if (before != null) done.addAll(before.getAsJsonArray());
        for (String[] challenge : fitDone(user)) done.add(challenge[0]);
        String[] cards = {"first_card", "second_card"};
        for (int i = 0; i < cards.length; i++)
            fit.getAsJsonObject("cards").getAsJsonObject(cards[i]).addProperty("type", contains(done, String.valueOf(i)) ? "full" : "empty");
        return fit;
    }

    /**
     * The contest ranking: each user's points of the record plus the jackpots of the challenges
     * their checkpoints completed, by points; user_rank is the caller's row (no points when new).
     */
    private JsonObject fitRank(String user) {
        JsonArray rank = store.object("fit_rank").getAsJsonArray("rank").deepCopy();
        List<String> users = new ArrayList<>(List.of(user));
        for (JsonElement e : store.list("fit_checkpoint_log")) users.add(str(e.getAsJsonObject(), "user"));
        for (String u : users) if (u != null && store.find(rank, "username", u) == null) rank.add(fitRow(u));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : rank) {
            JsonObject row = e.getAsJsonObject();
            for (String[] done : fitDone(str(row, "username"))) {
                row.addProperty("points", String.valueOf(Integer.parseInt(str(row, "points")) + fitJackpot(done[1])));
                row.addProperty(done[1] + "_challenges", row.get(done[1] + "_challenges").getAsInt() + 1);
            }
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.parseInt(str(b, "points")) - Integer.parseInt(str(a, "points")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("position", String.valueOf(out.size() + 1));
            row.addProperty("position_text", (out.size() + 1) + "°");
            row.addProperty("points_text", str(row, "points") + " punti");
            out.add(row);
        }
        JsonObject o = obj("rank", out);
        o.add("user_rank", store.find(out, "username", user));
        return o;
    }

    /** The ranking row of a user not ranked yet. */
    private JsonObject fitRow(String user) {
        JsonObject info = store.user(user).getAsJsonObject("personal_info");
        JsonObject row = obj("points", "0");
        row.addProperty("avatar", "https://campus.example/images/avatar_default.png");
        row.addProperty("name", str(info, "first_name") + " " + str(info, "last_name"));
        row.addProperty("username", user);
        for (String type : new String[]{"building", "floor", "target"}) {
            row.addProperty(type + "_icon", "ic_" + type);
            row.addProperty(type + "_challenges", 0);
        }
        row.addProperty("update_position", 0);
        return row;
    }

    // ---- safety check (outgoing mobility) -----------------------------------------------------

    private void safetyCheck() {
        String base = "/api/safety-check/outgoing-mobility";
        userGet("/api/safety-check/index", c -> safetyCheck(c));
        userGet(base + "/phones-prefixes", c -> obj("prefixes", store.list("phone_prefixes")));
        userPost(base + "/travels", c -> saveTravel(c, c.str("identifier")));
        userPut(base + "/travels/{id}", c -> saveTravel(c, c.param("id")));
        userPost(base + "/travels/interrupt", c -> {
            JsonObject t = travel(c, c.str("identifier"));
            JsonObject info = t.getAsJsonObject("travel_info");
            info.addProperty("end", Store.formatDate(new Date()));
            info.addProperty("can_interrupt", false);
            info.addProperty("can_suspend", false);
            info.addProperty("is_editable", false);
            t.addProperty("note", c.str("note"));
            return safetyCheck(c);
        });
        userPost(base + "/suspensions", c -> {
            JsonObject t = travel(c, c.str("identifier"));
            JsonObject s = suspension(c, new JsonObject());
            s.addProperty("id", store.nextId());
            t.getAsJsonArray("suspensions").add(s);
            return safetyCheck(c);
        });
        userPut(base + "/suspensions/{id}", c -> {
            suspension(c, findSuspension(c, c.param("id")));
            return safetyCheck(c);
        });
        userDelete(base + "/suspensions/{id}", c -> {
            findSuspension(c, c.param("id"));
            for (JsonElement t : mine(c, "travels"))
                store.remove(t.getAsJsonObject().getAsJsonArray("suspensions"), "id", c.param("id"));
            return safetyCheck(c);
        });
    }

    /** The index: the shared feeds and countries, and the caller's own travels. */
    private JsonObject safetyCheck(Call c) {
        JsonObject o = store.object("safety_check").deepCopy();
        o.add("travels", mine(c, "travels"));
        return o;
    }

    private JsonObject travel(Call c, String identifier) {
        return found(store.find(mine(c, "travels"), "identifier", String.valueOf(identifier)), "Viaggio");
    }

    private JsonObject saveTravel(Call c, String identifier) {
        JsonObject t = travel(c, identifier);
        Date start = parseAnyDate(c.str("start")), end = parseAnyDate(c.str("end"));
        Call.ApiError err = new Call.ApiError(422, "validation_failed", "Dati del viaggio non validi");
        if (start == null) err.violation("start", "Data di inizio non valida");
        if (end == null) err.violation("end", "Data di fine non valida");
        if (start != null && end != null && end.before(start)) err.violation("end", "La fine precede l'inizio");
        if (err.violations.size() > 0) throw err;
        JsonObject info = t.getAsJsonObject("travel_info");
        info.addProperty("start", Store.formatDate(start));
        info.addProperty("end", Store.formatDate(end));
        info.addProperty("is_new", false);
        // Until its end a travel can be interrupted and suspended.
        info.addProperty("can_interrupt", end.after(new Date()));
        info.addProperty("can_suspend", end.after(new Date()));
        // The form edits the student's own dates and numbers, which the app shows from student_info.
        JsonObject student = t.getAsJsonObject("student_info");
        student.addProperty("travel_start", Store.formatDate(start));
        student.addProperty("travel_end", Store.formatDate(end));
        student.add("contacts", c.array("contacts"));
        student.addProperty("other_info", c.str("other_info"));
        t.addProperty("note", c.str("note"));
        return safetyCheck(c);
    }

    private JsonObject findSuspension(Call c, String id) {
        for (JsonElement t : mine(c, "travels")) {
            JsonObject s = store.find(t.getAsJsonObject().getAsJsonArray("suspensions"), "id", id);
            if (s != null) return s;
        }
        throw notFound("Sospensione");
    }

    private JsonObject suspension(Call c, JsonObject s) {
        Date start = parseAnyDate(c.str("start")), end = parseAnyDate(c.str("end"));
        if (start == null || end == null || end.before(start))
            throw new Call.ApiError(422, "validation_failed", "Periodo di sospensione non valido").violation("start", "Controllare le date");
        s.addProperty("start", Store.formatDate(start));
        s.addProperty("end", Store.formatDate(end));
        s.addProperty("note", c.str("note"));
        Date now = new Date();
        s.addProperty("in_progress", !now.before(start) && !now.after(end));
        return s;
    }

    // ---- support and chatbot ------------------------------------------------------------------

    /**
     * The chat status as the app reads it: visitors_in_queue counts the visitors who still wait
     * once the free agents have taken theirs, so it is below zero while an agent is free (the app
     * opens the chat window then, and shows the queue otherwise).
     */
    private JsonObject chatbotStatus() {
        JsonObject o = store.object("chatbot_status").deepCopy();
        JsonObject s = o.getAsJsonObject("status");
        s.addProperty("visitors_in_queue", s.get("visitors_in_queue").getAsInt() - s.get("available_agents").getAsInt());
        return o;
    }

    private void support() {
        post("/api/chatbot/faq", c -> {
            String query = String.valueOf(c.str("query")).toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("chatbot_faq")) {
                JsonObject f = e.getAsJsonObject();
                for (JsonElement k : f.getAsJsonArray("keywords"))
                    if (query.contains(k.getAsString())) {
                        JsonObject m = f.deepCopy();
                        m.remove("keywords");
                        out.add(m);
                        break;
                    }
            }
            JsonObject o = obj("faq", out);
            o.add("online_agents", store.object("chatbot_status").getAsJsonObject("status").get("online_agents"));
            return o;
        });
        post("/api/chatbot/tickets", c -> {
            Call.ApiError err = new Call.ApiError(422, "validation_failed", "Dati della segnalazione non validi");
            if (blank(c.str("subject"))) err.violation("subject", "Inserire l'oggetto");
            if (blank(c.str("message"))) err.violation("message", "Inserire il messaggio");
            if (blank(c.str("email")) || !c.str("email").contains("@")) err.violation("email", "Indirizzo email non valido");
            if (err.violations.size() > 0) throw err;
            JsonObject t = c.body().deepCopy();
            t.addProperty("id", store.nextId());
            store.list("chatbot_tickets").add(t);
            return ok();
        });
    }

    // ---- helpers ------------------------------------------------------------------------------

    private void get(String p, BackendServer.Handler h) { server.route("GET", p, h); }
    private void post(String p, BackendServer.Handler h) { server.route("POST", p, h); }
    private void put(String p, BackendServer.Handler h) { server.route("PUT", p, h); }
    private void userGet(String p, BackendServer.Handler h) { server.userRoute("GET", p, h); }
    private void userPost(String p, BackendServer.Handler h) { server.userRoute("POST", p, h); }
    private void userPut(String p, BackendServer.Handler h) { server.userRoute("PUT", p, h); }
    private void userDelete(String p, BackendServer.Handler h) { server.userRoute("DELETE", p, h); }

    interface Test {
        boolean test(JsonObject o);
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonArray filter(JsonArray list, Test t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (e.isJsonObject() && t.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonArray slice(JsonArray list, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && out.size() < Math.max(0, limit); i++) out.add(list.get(i));
        return out;
    }

    /** page_number is 1-based with PAGE_SIZE items a page. */
    static JsonArray page(JsonArray list, Call c) {
        int page = Math.max(1, c.qInt("page_number", 1));
        return slice(list, (page - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    static Call.ApiError notFound(String what) {
        return new Call.ApiError(404, "not_found", what + " non trovato");
    }

    static <T> T found(T value, String what) {
        if (value == null) throw notFound(what);
        return value;
    }

    /** The caller's own list of this name in the user's record (careers, lesson or appointment ids); none for a guest. */
    private JsonArray mine(Call c, String name) {
        JsonElement e = c.user == null ? null : store.user(c.user).get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The caller's own copy of a settings record, made from the shared one at first use; guests share that one. */
    private JsonElement own(Call c, String name) {
        if (c.user == null) return store.data().get(name);
        JsonObject u = store.user(c.user);
        if (!u.has(name)) u.add(name, store.data().get(name).deepCopy());
        return u.get(name);
    }

    /** Each feed item's categories flagged favourite as in the caller's feed preferences. */
    private JsonObject favourites(Call c, JsonObject feed) {
        JsonArray prefs = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> g : own(c, "feed_preferences").getAsJsonObject().entrySet()) prefs.addAll(g.getValue().getAsJsonArray());
        for (JsonElement b : feed.getAsJsonArray("boxes"))
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("elements")) {
                JsonObject entity = e.getAsJsonObject().getAsJsonObject("entity");
                if (entity != null && entity.has("categories"))
                    for (JsonElement cat : entity.getAsJsonArray("categories")) {
                        JsonObject pref = store.find(prefs, "id", str(cat.getAsJsonObject(), "id"));
                        if (pref != null) cat.getAsJsonObject().add("is_favorite", pref.get("is_favorite"));
                    }
            }
        return feed;
    }

    private boolean hasRole(String user, String role) {
        return user != null && contains(store.user(user).getAsJsonArray("roles"), role);
    }

    private static boolean hasCategory(JsonObject feed, String category) {
        JsonArray cats = feed.getAsJsonArray("categories");
        if (cats != null) for (JsonElement c : cats)
            if (str(c.getAsJsonObject(), "slug").equals(category) || str(c.getAsJsonObject(), "id").equals(category)) return true;
        return false;
    }

    /** Marks the stored settings favourite exactly when one with the same id is among the sent ones. */
    private void applyActive(JsonArray stored, JsonArray sent) {
        if (stored == null) return;
        for (JsonElement e : stored) {
            JsonObject setting = e.getAsJsonObject();
            setting.addProperty("is_favorite", store.find(sent, "id", str(setting, "id")) != null);
        }
    }

    static Date parseDay(String text, Date def) {
        if (text == null) return def;
        for (String f : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyyMMdd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.US);
                fmt.setLenient(false);
                return fmt.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return def;
    }

    static Date parseAnyDate(String text) {
        if (text == null) return null;
        for (String f : new String[]{Store.DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm"}) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return parseDay(text, null);
    }

    static byte[] decodeBase64(String text) {
        if (text == null) return null;
        try {
            return java.util.Base64.getMimeDecoder().decode(text.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    static double parseDouble(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** A minimal one-page PDF with the text given. */
    static byte[] pdf(String text) {
        String safe = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 720 Td (" + safe + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format(Locale.US, "%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
