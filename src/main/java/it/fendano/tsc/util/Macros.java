/*
 * Holds the app's shared constants, grouped into nested interfaces and classes so callers write
 * Macros.Services.HOST or Macros.FormType.TEXT. Every field is a compile-time constant or a final
 * array, so the holder keeps no state and needs no call order. Interface fields are implicitly
 * public static final, and the nested classes declare theirs that way explicitly. The groups cover
 * endpoint URLs built from one host string, extra keys, request codes, status and type strings,
 * screen and event names, and permission lists. A few groups refer to each other: Services aliases
 * its own later fields, and Configuration reads BuildType.
 */
package it.fendano.tsc.util;

/**
 * Has no fields or methods of its own; its members are nested types, and even the non-static
 * nested classes are used only for their static constants, which need no Macros instance.
 */
public class Macros {

    // SYSTEM
    public interface BoxType {
        String VIEWTYPE_DOUBLE_EMPTY = "double_empty";
        String VIEWTYPE_EMPTY = "a_empty";
        /**
         * Single uppercase letters, and matching is case-sensitive, so a lowercase a fits none of
         * them; VIEWTYPE_EMPTY's a_empty starts with a lowercase a but is a different string.
         */
        String VIEWTYPE_DOUBLE_PROGRESS = "A";
        String VIEWTYPE_CALENDAR = "B";
        String VIEWTYPE_SINGLE_PICTURE = "C";
        String VIEWTYPE_DOUBLE_PICTURE = "D";
        String VIEWTYPE_CALENDAR_PROGRESS = "E";
        String VIEWTYPE_PROGRESS = "F";
        String VIEWTYPE_SECTION = "SECTION";
        /**
         * LOCK and SECTION are uppercase, while HEADER and MAP are lowercase; the case must match
         * exactly.
         */
        String VIEWTYPE_LOCK = "LOCK";
        String HEADER = "header";
        String MAP = "map";
    }

    /**
     * The two RESERVATIOM_TYPE values are types and the rest are statuses. All twelve are distinct
     * lowercase strings, so any of them can be a case label in one switch on String without
     * duplicate-label errors.
     */
    public interface BookingStatus {
        String RESERVATIOM_TYPE_APPOINTMENT = "reservable";
        String RESERVATIOM_TYPE_QUEUE = "a_coda";
        /**
         * closed and reservation_closed are separate values, so a check for one does not catch the
         * other.
         */
        String RESERVATION_STATUS_CLOSED = "closed";
        String RESERVATION_STATUS_FINISHED = "finished";
        String RESERVATION_STATUS_TO_START = "to_start";
        String RESERVATION_STATUS_IN_TURN = "in_turn";
        String RESERVATION_STATUS_SERVED = "served";
        String RESERVATION_STATUS_RUNNING = "running";
        String RESERVATION_STATUS_PAUSED = "paused";
        String RESERVATION_STATUS_RESERVATION_OPEN = "reservation_open";
        String RESERVATION_STATUS_RESERVATION_CLOSED = "reservation_closed";
        String RESERVATION_STATUS_ATTENDANCE_DONE = "attendance_done";
    }

    /**
     * The five dialog types run from 0 to 4 with no gaps, so they can index an array of five
     * entries; a new type numbered 5 keeps that property.
     */
    public interface UI {
        int MESSAGE_DIALOG_TYPE_ERROR = 0;
        int MESSAGE_DIALOG_TYPE_SUCCESS = 1;
        int MESSAGE_DIALOG_TYPE_WARNING = 2;
        int MESSAGE_DIALOG_TYPE_INFO = 3;
        int MESSAGE_DIALOG_TYPE_QUESTION = 4;
    }

    /**
     * ERROR_CODE_MESSAGE and ERROR_CODE_VERSION both equal 400, as does
     * Services.ERROR_CODE_SESSION_EXPIRED, so a 400 status matches all three. Constants with equal
     * values cannot both be case labels in one switch, so telling these apart needs data other
     * than the number.
     */
    public interface ErrorCode {
        int ERROR_CODE_MESSAGE = 400;
        int ERROR_CODE_SAML = 412;
        int ERROR_CODE_JOBTEASER = 420;
        int ERROR_CODE_VERSION = 400;
    }

    /**
     * Lowercase slugs. The interface also carries the attendance and attendance-list statuses
     * declared at its end, so a value from here is not always a section.
     */
    public interface AppSection {
        String APP_SECTION_SECTION_LIST = "lista_sezioni";
        String APP_SECTION_STAR = "in_evidenza";

        /**
         * APP_SECTION_NEWS holds news_eventi_home, which starts with the value of
         * APP_SECTION_NEWS_EVENTI. A startsWith check for news_eventi would therefore match both;
         * exact equals keeps them apart.
         */
        String APP_SECTION_NEWS = "news_eventi_home";
        String APP_SECTION_NEWS_EVENTI = "news_eventi";

        String APP_SECTION_CONVENZIONI = "convenzioni";
        String APP_SECTION_MENSA = "mensa";
        String APP_SECTION_NAVETTA = "navetta";
        String APP_SECTION_TUTORING = "tutoring";
        String APP_SECTION_RADIO = "radio_fendano";
        String APP_SECTION_PORTACHIAVI = "portachiavi";
        String APP_SECTION_ORARI_LEZIONI = "orario_lezioni";
        String APP_SECTION_AULE_LEZIONI = "aule_lezione";
        String APP_SECTION_AULE_STUDIO = "aule_studio";
        /**
         * Names and values differ here: APPELLI holds teacher_exams and APPELLI_PRENOTATI holds
         * personal_booking, so code matching incoming strings must go by the values.
         */
        String APP_SECTION_APPELLI = "teacher_exams";
        String APP_SECTION_APPELLI_PRENOTATI = "personal_booking";
        String APP_SECTION_ALUMNI_SEARCH_ALL = "alumni_search_all";
        String APP_SECTION_ALUMNI_SEARCH_SIMPLE = "alumni_search_simple";
        String APP_SECTION_ALUMNI_SEARCH_LOCATION = "alumni_search_location";
        String APP_SECTION_ALUMNI_SEARCH_SIMILAR = "alumni_search_similar";
        String APP_SECTION_CAREER = "career";
        String APP_SECTION_CAREER_DAY = "career_day";
        String APP_SECTION_CAREER_DAY_CURRICULUM = "career_curriculum";
        String APP_SECTION_CAREER_DAY_COMPANIES_LIST = "career_day_companies";
        String APP_SECTION_CAREER_DAY_COMPANIES_MAP = "career_day_companies_map";
        String APP_SECTION_CAREER_DAY_PROGRAM = "career_day_program";
        String APP_SECTION_PAGAMENTI = "pagamenti";
        String APP_SECTION_PRESENZE_STUDENTE = "presenze_studente";
        String APP_SECTION_PRESENZE_DOCENTE = "presenze_docente";
        String APP_SECTION_WELLNESS_FIT = "wellness_fit";
        String APP_SECTION_WELLNESS_MENU = "wellness_diario_alimentare";
        String APP_SECTION_LOST_FOUND = "lost_found";
        // Utility pages
        String APP_SECTION_PROFILE_VIEW = "profile_view";
        String APP_SECTION_LOGIN = "login";
        String APP_SECTION_PREFERENZE = "preferenze";
        String APP_SECTION_NOTIFICATION = "push_notification";
        String APP_SECTION_STATO = "stato";
        String APP_SECTION_FEEDBACK = "feedback";
        String APP_SECTION_DOCUMENTS = "documents";
        String APP_SECTION_LIBRETTO = "libretto";
        String APP_SECTION_EASY_PLANNING = "easy_planning";
        String APP_SECTION_PERSONAL_DATA = "dati_personali";
        String APP_SECTION_SETTINGS = "setting";
        String APP_SECTION_HOME = "home";
        String APP_SECTION_DOMUS_PAGAMENTI = "domus_pagamenti";
        String APP_SECTION_LOGOUT = "logout";
        String APP_SECTION_PRIVACY = "privacy";
        /**
         * Holds a dotted package name rather than a slug like its neighbours.
         */
        String APP_SECTION_NAVETTA_PACKAGE = "com.ciliaitalia.ell";
        String APP_SECTION_SAFETYCHECK = "safety_check";

        // Attendance
        String ATTENDANCE_STATUS_FOUND = "found";
        String ATTENDANCE_STATUS_START_ATTENDANCE = "start_attendance";
        String ATTENDANCE_STATUS_STOP_ATTENDANCE = "stop_attendance";
        String ATTENDANCE_STATUS_FUTURE = "future";
        String ATTENDANCE_STATUS_NOT_MARKED = "not_marked";
        /**
         * not_found ends with found, the value of ATTENDANCE_STATUS_FOUND, and not_marked and
         * not_markable share a prefix, so only whole-string equality separates these statuses.
         */
        String ATTENDANCE_STATUS_NOT_FOUND = "not_found";
        String ATTENDANCE_STATUS_NOT_MARKABLE = "not_markable";

        // Attendance List
        String ATTENDANCE_LIST_STATUS_PENDING = "pending";
        String ATTENDANCE_LIST_STATUS_PRESENT = "present";
        String ATTENDANCE_LIST_STATUS_ABSENT = "absent";

    }

    // SETTINGS
    public interface Configuration {
        /**
         * A compile-time constant, so the compiler keeps or drops any if (DEBUG) branch by this
         * value. Such constants are copied into every class that reads them, so a change only
         * takes effect once those classes are recompiled.
         */
        boolean DEBUG = true;

        /**
         * Evaluates to the int 60000; the product is computed in int arithmetic, far inside the
         * int range.
         */
        int REQUEST_TIMEOUT = 60 * 1000;

        String BAIMOS_API_KEY_PRODUCTION = "YOUR_BAIMOS_API_KEY_PRODUCTION";
        String BAIMOS_API_KEY_INTEGRATION = "YOUR_BAIMOS_API_KEY_INTEGRATION";

        /**
         * Takes its value from BuildType rather than picking one of the two keys above here, so
         * which key is in effect depends on that class.
         */
        String BAIMOS_API_KEY = BuildType.BAIMOS_API_KEY;

        String WEBVIEW_USERAGENT = "fendano-app-ua";

        /**
         * The L suffix makes the product a long, 10000.
         */
        long REFRESH_TIMER_TIME = 10 * 1000L; // 10 seconds

        String LIVECHAT_LICENSE_ID = "YOUR_LIVECHAT_LICENSE_ID";

        /**
         * Twelve items per page. If used as the limit of an offset/limit template such as
         * Services.GET_FEEDTYPE_SERVICE_URL, page n counted from zero starts at offset n times 12,
         * for example 24 for page 2.
         */
        int PAGINATION_ITEM_FOR_PAGE = 12;

        int NOTIFICATION_ID = 12341;

    }

    /**
     * Mostly keys, with a few plain values. Most keys carry the it.fendano.tsc. prefix, some are
     * bare words such as view_type or search_type, and four use a different dotted prefix. Lookup
     * is by exact string, so the code that stores a value and the code that reads it must use the
     * same constant.
     */
    public interface Extra {

        String PUSH_NOTIFICATION_ID = "it.fendano.tsc.PUSH_NOTIFICATION_ID";
        String PAGE_TITLE = "it.fendano.tsc.PAGE_TITLE";
        String TYPE = "it.fendano.tsc.TYPE";
        String SLUG = "it.fendano.tsc.SLUG";
        String MAIN_PAGE = "it.fendano.tsc.MAIN_PAGE";
        String NOTIFICATION_RECEIVED = "it.fendano.tsc.NOTIFICATION_RECEIVED";
        String FEED = "it.fendano.tsc.NEWS_FEED";
        String CAREER = "it.fendano.tsc.CAREER_DETAIL";
        String CAREER_LIST = "it.fendano.tsc.CAREER_LIST";

        /**
         * These career keys are bare words. CAREER above holds the prefixed key ending in
         * CAREER_DETAIL, so CAREER and CAREER_USER are distinct despite their similar names.
         */
        String CAREER_USER = "career_user";
        String CAREER_OFFER = "career_offer";
        String CAREER_EVENT = "career_event";
        String CAREER_CV = "career_cv";
        String CAREER_REFRESH = "career_refresh_favourites";
        String CAREER_FAVOURITE = "career_favourites";
        String CAREER_ITEM_POSITION = "career_item_position";
        String APPLIED = "career_applied";

        /**
         * view_type is a bare key, followed by two distinct strings that share its _view suffix,
         * list_view and map_view.
         */
        String CAREERDAY_VIEW_TYPE = "view_type";
        String CAREERDAY_LIST_VIEW_TYPE = "list_view";
        String CAREERDAY_MAP_VIEW_TYPE = "map_view";
        String CAREERDAY_MAP = "career_day_map";
        String CAREERDAY_COMPANY = "career_day_company";
        String CAREERDAY_QRCODE_INFO = "career_day_qrcode_info";
        String CAREERDAY_CV_INFO = "career_day_cv_info";
        String CAREERDAY_EVENTS = "career_day_events";
        String CAREERDAY_EVENT_DETAIL = "career_day_event_detail";

        String URL = "it.fendano.tsc.URL";
        String FEED_TYPE = "it.fendano.tsc.FEED_TYPE";
        String CONVENTION = "it.fendano.tsc.CONVENTION";
        String BOOKING = "it.fendano.tsc.BOOKING";
        String APPOINTMENT = "it.fendano.tsc.APPOINTMENT";
        String APPOINTMENT_ID = "it.fendano.tsc.APPOINTMENT_ID";
        String EXECUTE_LOGOUT = "it.fendano.tsc.EXECUTE_LOGOUT";
        String LOGOUT_COMPLETED = "it.fendano.tsc.LOGOUT_COMPLETED";
        String APP_SECTION = "it.fendano.tsc.APP_SECTION";
        String CALENDAR = "it.fendano.tsc.CALENDAR";
        String AUTH_TOKEN = "it.fendano.tsc.AUTH_TOKEN";
        String EXAM_DETAIL = "it.fendano.tsc.EXAM_DETAIL";
        String ATTENDANCE = "it.fendano.tsc.ATTENDANCE";
        String SHARED_PREFERENCES = "it.fendano.tsc.SHARED_PREFERENCES";
        String TAX_DETAIL = "it.fendano.tsc.TAX_DETAIL";
        String TAX_TYPE = "it.fendano.tsc.TAX_TYPE";
        String CURRENT_CAREER = "it.fendano.tsc.CURRENT_CAREER";
        String DINING_HALL_BUILDING = "it.fendano.tsc.DINING_HALL_BUILDING";
        String DOOR_LOCK_USAGE = "it.fendano.tsc.DOOR_LOCK_USAGE";
        String PRESENCE_LESSON = "it.fendano.tsc.PRESENCE_LESSON";
        String LOST_FOUND_ITEM = "it.fendano.tsc.LOST_FOUND_ITEM";
        String LOST_FOUND_TYPE = "it.fendano.tsc.LOST_FOUND_TYPE";
        /**
         * Plain Italian words rather than prefixed keys; reference them by their names exactly as
         * written, LOST_FOND_WHEN_*.
         */
        String LOST_FOND_WHEN_MORNING = "mattino";
        String LOST_FOND_WHEN_AFTERNOON = "pomeriggio";
        String LOST_FOND_WHEN_EVENING = "sera";
        String CLASSROOM_TYPE = "it.fendano.tsc.CLASSROOM_TYPE";
        String PAGER_POSITION = "it.fendano.tsc.PAGER_POSITION";
        /**
         * Short plain values beside the keys. Locale.getLanguage() returns lowercase codes such as
         * it or en, which LANGUAGE_IT and LANGUAGE_EN equal exactly.
         */
        String USAGE_ONLINE = "online";
        String USAGE_OFFLINE = "offline";
        String LANGUAGE_IT = "it";
        String LANGUAGE_EN = "en";

        String SEARCH_TYPE = "search_type";
        String ALUMNI = "alumni_search";

        // MENU
        String EDIT_MENU_PROFILE = "edit_menu_profile";
        String MENU_DAY = "wellness_menu_day";
        String MENU_DAY_DATE = "wellness_menu_date";
        String MENU_DAY_MEAL = "wellness_menu_meal";
        String MENU_DAY_FOOD = "wellness_menu_food";
        String MENU_DAY_SLUG = "wellness_menu_slug";

        String EXTRA_ITEM = "it.fendano.tsc.EXTRA_ITEM";
        /**
         * Starts with a capital W, unlike the other plain values here; matching is case-sensitive,
         * so webinar would not equal it.
         */
        String EVENT_WEBINAR = "Webinar";

        // NAVETTA
        String EXTRA_NAVETTA = "fendano_encrypted_data";

        /**
         * Plain words: message, external and cover_letter. external is also the value of
         * Services.LINK_TYPE_EXTERNAL_URL, so the same string appears under two names.
         */
        String APPLICATION_MESSAGE = "message";
        String APPLICATION_EXTERNAL = "external";
        String APPLICATION_COVER_LETTER = "cover_letter";

        String BAIMOS_USERNAME = "baimos_username";
        String BAIMOS_ID = "baimos_id";

        // VIDEO CV PARAMS
        String EXTRA_VIDEOCV_URI = "videocv_uri";
        /**
         * Bare keys like the video CV key above them, without the package prefix.
         */
        String EXTRA_VIDEOCV_SNIPPET = "videocv_snippet";
        String EXTRA_VIDEOCV_TUTORIAL = "videocv_tutorial";


        // CUSTOM CAMERA
        String EXTRA_CUSTOM_CAMERA = "custom_camera";
        /**
         * These keys use a different dotted prefix from the rest of Extra, so they cannot collide
         * with the it.fendano.tsc. keys.
         */
        String EXTRA_EDITING_TYPE = "com.mashfrog.wls.extra.EXTRA_EDITING_TYPE";
        String EXTRA_FILE_PATH = "com.mashfrog.wls.extra.EXTRA_FILE_PATH";
        String EXTRA_SHOW_MENU = "com.mashfrog.wls.extra.EXTRA_SHOW_MENU";
        String EXTRA_GALLERY = "com.mashfrog.wls.extra.EXTRA_GALLERY";


    }

    // Profile Keys
    public interface Keys {
        /**
         * Values are human-readable labels with spaces and capitals, such as Anno di
         * immatricolazione; a lookup must match them character for character, spaces included.
         */
        String ID = "Identificativo";
        String NAME = "Nome";
        String YEAR = "Anno di immatricolazione";
    }

    /**
     * All eleven codes are distinct and below 65536, so each fits in the lower 16 bits that
     * androidx fragments allow for request codes. A new code should stay distinct from these and
     * within that range.
     */
    public interface RequestCode {

        int LOAD_LETTER = 2000;
        int LOAD_CV_ATTACH = 2001;
        int LOAD_CV_MESSAGE = 2002;
        int UPDATE_OFFER = 2003;
        int UPDATE_EVENT = 2004;
        int ADVANCED_SEARCH = 2054;
        int CDAY_EVENT_DETAIL = 2055;
        /**
         * GALLERY and CAMERA are 6434 and 6433, one apart; SELECT_CAREER is 1133, outside the 2000
         * and 3000 bands used by the others.
         */
        int GALLERY_REQUEST_CODE = 6434;
        int CAMERA_REQUEST_CODE = 6433;
        int SELECT_CAREER = 1133;
        // WELLNESS
        int ADD_DAY_MEAL = 3001;
    }

    /**
     * Each URL here is HOST joined to a path at compile time, giving one constant string. Because
     * such constants are copied into the classes that read them, changing HOST takes effect only
     * after those classes are recompiled. A template with %s or %d needs String.format or an
     * equivalent to fill its placeholders in order, and String.format does not URL-encode
     * anything.
     */
    public interface Services {

        /**
         * Has no trailing slash because every path below starts with /; adding one would double
         * it, turning HOST + /api/home into a URL with //api/home.
         */
        String HOST = "https://portal.example";

        // APP URL
        String APP_URL = "https://play.google.com/store/apps/details?id=it.fendano.tsc";
        String LOGIN_PAGE_URL = HOST + "/adfs/saml/authentication";
        /**
         * Holds refresh_token, the grant type name that OAuth 2.0 uses for refreshing a token; it
         * sits next to AUTHENTICATION_SERVICE_URL, whose path ends in oauth/v2/token.
         */
        String REFRESH_USER_GRANT_TYPE = "refresh_token";
        String AUTHENTICATION_SERVICE_URL = HOST + "/oauth/v2/token";
        String LOGOUT_SERVICE_URL = HOST + "/api/app/users/logout";
        String GET_CONFIGURATION_SERVICE_URL = HOST + "/api/configuration";
        String GET_USER_SERVICE_URL = HOST + "/api/user";
        String GET_PROFILE_SERVICE_URL = HOST + "/api/user/profile";
        String GET_BADGE_SERVICE_URL = HOST + "/api/badge";
        String GET_TAXES_SERVICE_URL = HOST + "/api/app/users/taxes";
        String GET_STUDENT_CAREER_SERVICE_URL = HOST + "/api/app/users/career";
        /**
         * One %s for the day, placed before the literal .json; formatting with a day string d
         * gives HOST + /api/app/dining/day/d.json.
         */
        String GET_DINING_MENU_SERVICE_URL = HOST + "/api/app/dining/day/%s.json";
        /**
         * Two %s values fill start and then end, in that order, so swapping the arguments swaps
         * the bounds of the range.
         */
        String GET_DINING_MENU_CALENDAR_SERVICE_URL = HOST + "/api/app/dining?start=%s&end=%s";
        String GET_LOST_AND_FOUND_URL = HOST + "/api/users/items/all";
        String GET_LOST_AND_FOUND_BUILDING_SERVICE_URL = HOST + "/api/users/lostfound/buildings";
        String GET_LOST_AND_FOUND_CATEGORY_SERVICE_URL = HOST + "/api/users/items-type";
        String POST_LOST_AND_FOUND_SERVICE_URL = HOST + "/api/users/items";
        /**
         * String.format(DELETE_LOST_AND_FOUND_SERVICE_URL, "42") gives HOST + /api/users/items/42;
         * POST_LOST_AND_FOUND_SERVICE_URL is the same path without the id.
         */
        String DELETE_LOST_AND_FOUND_SERVICE_URL = HOST + "/api/users/items/%s";
        /**
         * found is also the value of AppSection.ATTENDANCE_STATUS_FOUND, so the string alone does
         * not show which group it came from.
         */
        String LOST_AND_FOUND_TYPE_LOST = "lost";
        String LOST_AND_FOUND_TYPE_FOUND = "found";
        String GET_HOME_SERVICE_URL = HOST + "/api/home";
        String GET_APPOINTMENT_DETAIL_SERVICE_URL = HOST + "/api/appointments/%s";
        String GET_EXAMS_SERVICE_URL = HOST + "/api/app/users/exams";
        String GET_SETTINGS_SERVICE_URL = HOST + "/api/users/settings";
        /**
         * Takes three placeholders, feed type, offset and limit, in that order.
         * String.format(GET_FEEDTYPE_SERVICE_URL, "news", 12, 12) gives
         * .../feed-types/news/feed.json?offset=12&limit=12. Passing fewer than three arguments
         * makes String.format throw MissingFormatArgumentException.
         */
        String GET_FEEDTYPE_SERVICE_URL = HOST + "/api/users/feed-types/%s/feed.json?offset=%s&limit=%s";
        String GET_USER_PREFERENCES_SERVICE_URL = HOST + "/api/feeds/users/preferences";
        String PUT_FEED_SETTINGS_SERVICE_URL = HOST + "/api/users/feed-categories.json";
        String GET_FEED_SERVICE_URL = HOST + "/api/users/feed";
        String PUT_APP_SETTINGS_SERVICE_URL = HOST + "/api/users/settings.json";
        String GET_MY_BOOKING_SERVICE_URL = HOST + "/api/appointments/booking";
        /**
         * The offset 0 and limit 1000 are fixed in the string, so the URL takes no format
         * arguments and asks for at most 1000 items at once, unlike the paged feed-type template.
         */
        String GET_CONVENTION_SERVICE_URL = HOST + "/api/app/feed-types/convenzioni/feed.json?offset=0&limit=1000";
        String GET_PUSH_NOTIFICATION_SERVICE_URL = HOST + "/api/users/pushnotifications/%s.json";
        String GET_PUSH_NOTIFICATION_HISTORY_SERVICE_URL = HOST + "/api/users/pushnotifications";
        String GET_DOMUS_PAYMENT = HOST + "/api/domus/payments";
        String GET_EXAM_CERTIFICATE_SERVICE_URL = HOST + "/api/certificates.json";
        String GET_EXAM_CERTIFICATE_PDF_SERVICE_URL = HOST + "/api/certificates/%s";
        String GET_CHATBOT_STATUS = HOST + "/api/chatbot/status";
        String POST_TICKET_ACTION_SERVICE_URL = HOST + "/api/queues/tickets/%s";
        String GET_CLASSROOM_STUDY_SERVICE_URL = HOST + "/api/buildings/classRooms/study.json";
        String GET_CLASSROOM_LESSON_SERVICE_URL = HOST + "/api/buildings/classRooms/lesson.json";
        String GET_EASY_PLANNING = HOST + "/api/easyplanning/token";
        String GET_USER_CALENDAR = HOST + "/api/calendars/user";
        String GET_USER_CALENDAR_CLASSROOM = HOST + "/api/calendars/classrooms/%s";
        String POST_USER_CALENDAR_BLACKLIST = HOST + "/api/calendars/%s/user/blacklist";
        String GET_TUTOR_URL = HOST + "/api/tutor.json";
        String GET_TUTOR_MOTIVATION_URL = HOST + "/api/tutor/motivation.json";

        // TUTORING POST
        String POST_TUTOR_CONTACT_URL = HOST + "/api/tutor/contact.json";

        /**
         * GET_QUEUE_DETAIL_SERVICE_URL and POST_QUEUE_ACTION_SERVICE_URL are the same
         * /api/queues/%s template; only the constant names separate them.
         */
        String GET_QUEUE_DETAIL_SERVICE_URL = HOST + "/api/queues/%s";
        String POST_QUEUE_ACTION_SERVICE_URL = HOST + "/api/queues/%s";

        // WELLNESS
        String GET_WELLNESS_MENU_PROFILES = HOST + "/api/food/profiles";
        String POST_WELLNESS_MENU_PROFILES = HOST + "/api/food/profiles/%s/users";
        String GET_WELLNESS_MENU = HOST + "/api/food/profiles/days";
        String GET_WELLNESS_MENU_FOOD = HOST + "/api/food/meals/%s/foods";
        String GET_WELLNESS_USER = HOST + "/api/food/profiles/users";
        String GET_FIT_USER_URL = HOST + "/api/fit/users";
        String GET_FIT_RANK = HOST + "/api/fit/rank";
        String GET_FIT_RANK_DAILY = HOST + "/api/fit/rank/daily";
        String GET_RANK_HISTORICAL = HOST + "/api/fit/rank/historical";
        String POST_CHECKPOINT_URL = HOST + "/api/fit/challenges/checkpoints";

        /**
         * Five distinct action words. QUEUE_ACTION_END_ATTENDANCE holds attendance, not
         * end_attendance, so match by value.
         */
        String QUEUE_ACTION_RUN = "run";
        String QUEUE_ACTION_NEXT = "next";
        String QUEUE_ACTION_PAUSE = "pause";
        String QUEUE_ACTION_CLOSE = "close";
        String QUEUE_ACTION_END_ATTENDANCE = "attendance";

        /**
         * TICKET_ACTION_ADD holds present, the same text as
         * AppSection.ATTENDANCE_LIST_STATUS_PRESENT, and TICKET_ACTION_SKIP holds mark_served;
         * names and values differ, so compare by value.
         */
        String TICKET_ACTION_ADD = "present";
        String TICKET_ACTION_REMOVE = "missing";
        String TICKET_ACTION_SKIP = "mark_served";
        String OPEN_DOOR_COMMAND = "tokn";
        /**
         * external is also the value of Extra.APPLICATION_EXTERNAL.
         */
        String LINK_TYPE_APP_SECTION = "section";
        String LINK_TYPE_INTERNAL_URL = "internal";
        String LINK_TYPE_EXTERNAL_URL = "external";
        /**
         * These three alias the SYSTEM_ fields declared further down. Reading a later field by its
         * qualified name is legal here, and because those fields are constant expressions the
         * aliases get their values, not null, even though they come first in the source.
         */
        String USER_CLIENT_ID = Services.SYSTEM_CLIENT_ID;
        String USER_CLIENT_SECRET = Services.SYSTEM_CLIENT_SECRET;
        String USER_GRANT_TYPE = Services.SYSTEM_GRANT_TYPE;

        String UNKNOWN_ERROR_CODE = "unknown";
        /**
         * The \" escapes put plain double quotes into the stored text, so the value is a complete
         * HTML link tag.
         */
        String TMP_CSS = "<link href=\"http://files.example/test/test.css\" type=\"text/css\" rel=\"stylesheet\" />";
        /**
         * One %s for the base address: String.format(CSS_URL, HOST) gives a link tag whose href is
         * HOST followed by /asset/css/news_android.css. The result is an HTML fragment for page
         * markup, not a URL to request.
         */
        String CSS_URL = "<link href=\"%s/asset/css/news_android.css\" type=\"text/css\" rel=\"stylesheet\" />";
        String FEED_TYPE_EVENT = "eventi";
        String FEED_TYPE_NEWS = "news";
        String FEED_TYPE_NOTICE = "avvisi";
        /**
         * Three plain words with no URL part; none of the templates in this interface contains
         * them.
         */
        String LAUNCH_PRIMO = "primo";
        String LAUNCH_SECONDO = "secondo";
        String LAUNCH_CONTORNO = "contorno";

        // CAREER
        String GET_CAREERS_OFFERS = HOST + "/api/career/job-offers?page_number=%s";
        String GET_CAREERS_EVENTS = HOST + "/api/career/events?page_number=%s";
        String GET_CAREERS_FAVOURITES_EVENTS = HOST + "/api/career/users/events/favourites?page_number=%s";
        /**
         * Save and delete put the event id in the middle of the path, before /save or /delete; job
         * offers use the same pattern under job-offers.
         */
        String POST_CAREER_EVENTS_SAVE = HOST + "/api/career/users/events/%s/save";
        String DELETE_CAREER_EVENTS_SAVED = HOST + "/api/career/users/events/%s/delete";
        String GET_CAREERS_FAVOURITES_OFFERS = HOST + "/api/career/users/job-offers/favourites?page_number=%s";
        String POST_CAREER_OFFER_SAVE = HOST + "/api/career/users/job-offers/%s/save";
        String DELETE_CAREER_OFFER_SAVED = HOST + "/api/career/users/job-offers/%s/delete";
        /**
         * Unlike the other career list URLs, the page number is fixed at 1 in the string, so this
         * URL takes no format argument and only the first page is requested.
         */
        String GET_CAREERS_APPLIED_OFFERS = HOST + "/api/career/users/job-offers/applied?page_number=1";
        String GET_CAREER_OFFERS_SEARCH = HOST + "/api/career/job-offers/search-criteria-values";
        String GET_CAREER_EVENTS_SEARCH = HOST + "/api/career/events/search-criteria-values";
        String GET_CAREERS = HOST + "/api/careers";
        String PUT_DEFAULT_CAREER_SERVICE_URL = HOST + "/api/users/profiles/careers/%s.json";

        String PUT_CAREER_OFFER_APPLIED = HOST + "/api/career/job-offers/%s/set-applied";
        String PUT_CAREER_USER_INFO = HOST + "/api/career/users";
        String POST_CAREER_RESUMES = HOST + "/api/career/users/resumes";

        // Video CV
        String GET_VIDEO_CV_STRUCTURE = HOST + "/api/career/curricula/video/questions";
        String POST_CAREER_DAY_CURRICULA_VIDEO = HOST + "/api/career/curricula/video";
        String CAREER_DAY_CURRICULA_PAPER = HOST + "/api/career/curricula/paper";
        String CAREER_DAY_CURRICULA_INFO = HOST + "/api/career/curricula/info";


        // CAREERDAY
        String GET_CAREER_DAY_HOME = HOST + "/api/career-day/home";
        String GET_CAREER_DAY_COMPANIES = HOST + "/api/career-day/companies";
        String GET_CAREER_DAY_COMPANIES_MAP = HOST + "/api/career-day/companies/map";
        /**
         * Uses %d, so the argument must be an integer type such as int, long or Integer; a String
         * makes String.format throw IllegalFormatConversionException.
         * String.format(GET_CAREER_DAY_COMPANY_DETAIL, 7) gives .../career-day/companies/7.
         */
        String GET_CAREER_DAY_COMPANY_DETAIL = HOST + "/api/career-day/companies/%d";
        String GET_CAREER_DAY_EVENTS = HOST + "/api/career-day/events";
        String POST_CAREER_DAY_COMPANY_EVALUATE = HOST + "/api/career-day/companies/evaluate";
        /**
         * Also %d, so the event id that goes before /users must be numeric.
         */
        String POST_CAREER_DAY_ADD_EVENT_USER = HOST + "/api/career-day/events/%d/users";


        // PRESENZE
        String GET_PRESENCE_PARTICIPANT = HOST + "/api/presence/participations/lessons/%s.json";
        String GET_PRESENCE_CURRENT = HOST + "/api/presence/lessons/current.json";
        String GET_PRESENCE_HISTORY = HOST + "/api/presence/lessons.json";
        /**
         * The attendance id goes in through %d and must be numeric, while the other presence
         * templates take %s.
         */
        String POST_PRESENCE_ACTION_URL = HOST + "/api/presence/attendances/%d/students/participations";
        /**
         * The one %s lands in the calendar_id query value, followed by the literal .json in that
         * same value: String.format(POST_START_PRESENCE_DETECTION_URL, "5") gives
         * ...attendances.json?calendar_id=5.json.
         */
        String POST_START_PRESENCE_DETECTION_URL = HOST + "/api/presence/attendances.json?calendar_id=%s.json";
        String PUT_STOP_PRESENCE_DETECTION_URL = HOST + "/api/presence/attendances/%s.json";
        String POST_ADD_PRESENCE_DETECTION_URL = HOST + "/api/presence/participations.json";
        String DELETE_REMOVE_PRESENCE_DETECTION_URL = HOST + "/api/presence/participations/%s.json";

        // ALUMNI SEARCH
        String GET_ALUMNI_ALL_SEARCH = HOST + "/api/crm/alumni/search/registered";
        /**
         * The search text goes straight into the query string. String.format does not encode, so
         * text with spaces, & or # must be URL-encoded first, for example with URLEncoder.encode,
         * or the query would split or be cut short.
         */
        String GET_SIMPLE_SEARCH = HOST + "/api/crm/alumni/search.json?search=%s";
        String GET_ADVANCED_SEARCH = HOST + "/api/crm/alumni/forms/advanced-search.json";
        /**
         * The %s here is a whole query string placed after the ?, not one value;
         * SUBMIT_POSITION_SEARCH works the same way.
         */
        String SUBMIT_ADVANCED_SEARCH = HOST + "/api/crm/alumni/search/advanced.json?%s";
        String SUBMIT_POSITION_SEARCH = HOST + "/api/crm/alumni/search/position.json?%s";
        String GET_ALUMNI_SIMILAR_SEARCH = HOST + "/api/crm/alumni/search/by-personal-data";
        String GET_ALUMNUS_PROFILE_SERVICE_URL = HOST + "/api/app/users/alumni/%s/profile";

        // KEYCHAIN
        String POST_KEYCHAIN_CONNECT_SERVICE_URL = HOST + "/api/domus/devices/connect";
        /**
         * The keychain endpoints take no format arguments.
         */
        String POST_KEYCHAIN_DISCONNECT_SERVICE_URL = HOST + "/api/domus/devices/disconnect";
        String POST_KEYCHAIN_LIST_SERVICE_URL = HOST + "/api/domus/logs/doors/list.json";
        String POST_KEYCHAIN_USAGE_SERVICE_URL = HOST + "/api/domus/logs/usages";

        // FEEDBACK
        String POST_CHATBOT_FAQ_URL = HOST + "/api/chatbot/faq";
        String POST_CHATBOT_TICKET_URL = HOST + "/api/chatbot/tickets";

        // Safety Check
        String GET_SAFETY_CHECK_PHONE_PREFIXES = HOST + "/api/safety-check/outgoing-mobility/phones-prefixes";
        String GET_SAFETY_CHECK_INDEX = HOST + "/api/safety-check/index";
        String POST_SAFETY_CHECK_TRAVEL = HOST + "/api/safety-check/outgoing-mobility/travels";
        /**
         * PUT_SAFETY_CHECK_TRAVEL adds a travel id to the POST travels path, and
         * SAFETY_CHECK_TRAVEL_SUSPEND adds an id to the suspensions path without a method word in
         * its name.
         */
        String PUT_SAFETY_CHECK_TRAVEL = HOST + "/api/safety-check/outgoing-mobility/travels/%s";
        String POST_SAFETY_CHECK_TRAVEL_INTERRUPT = HOST + "/api/safety-check/outgoing-mobility/travels/interrupt";
        String POST_SAFETY_CHECK_TRAVEL_SUSPEND = HOST + "/api/safety-check/outgoing-mobility/suspensions";
        String SAFETY_CHECK_TRAVEL_SUSPEND = HOST + "/api/safety-check/outgoing-mobility/suspensions/%s";

        /**
         * The negative values can never equal an HTTP status, since those are positive three-digit
         * numbers, so they can share a variable with real statuses without ambiguity;
         * REQUEST_NO_CACHE's -1 is outside that range too.
         */
        int NO_USER_DATA_EXCEPTION = -101;
        int CONNECTION_EXCEPTION = -100;
        int REQUEST_NO_CACHE = -1;
        /**
         * 400 here equals ErrorCode.ERROR_CODE_MESSAGE and ErrorCode.ERROR_CODE_VERSION; 401 and
         * 422 each occur once among the codes in this file.
         */
        int ERROR_CODE_SESSION_EXPIRED = 400;
        int ERROR_CODE_WRONG_PASSWORD = 422;
        int ERROR_CODE_UNAUTHORIZED = 401;

        /**
         * Read by the USER_ aliases above. SYSTEM_TYPE holds GUEST in capitals while SYSTEM_USER
         * holds lowercase guest, so the two strings do not compare equal.
         */
        String SYSTEM_USER = "guest";
        String SYSTEM_PASSWORD = "guest";
        String SYSTEM_CLIENT_ID = "YOUR_CLIENT_ID";
        String SYSTEM_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
        /**
         * A URL-shaped identifier rather than a plain grant name like refresh_token; nothing in
         * this file requests it.
         */
        String SYSTEM_GRANT_TYPE = "http://university.example/grants";
        String SYSTEM_TYPE = "GUEST";
    }


    /**
     * Each \\ in the source is one backslash in the value, so NOTICE holds
     * App\Entity\Content\Feed\Announcement; a string compared against it must contain single
     * backslashes.
     */
    public interface Entity {
        String NOTICE = "App\\Entity\\Content\\Feed\\Announcement";
        String NEWS = "App\\Entity\\Content\\Feed\\News";
        String EVENT = "App\\Entity\\Content\\Feed\\Event";
        /**
         * The three feed entities share the App\Entity\Content\Feed\ start; CALENDAR lies under a
         * different branch.
         */
        String CALENDAR = "App\\Entity\\University\\Lesson\\Calendar";
    }

    /**
     * The arrays are final references, but Java arrays stay writable, so assigning an element
     * anywhere changes it for every later reader; pass them on unchanged. The lists overlap:
     * CameraPermission holds both entries of StoragePermission, so asking for the camera list asks
     * for storage too.
     */
    public interface Permissions {
        String[] StoragePermission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        String[] ContactPermission = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.GET_ACCOUNTS"};
        String[] LocationPermission = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        String[] SmsPermission = {"android.permission.SEND_SMS", "android.permission.READ_SMS", "android.permission.RECEIVE_SMS", "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"};
        /**
         * Seven entries, one of them outside the android.permission namespace; each string has to
         * match a permission name exactly.
         */
        String[] PhonePermission = {"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
                "android.permission.PROCESS_OUTGOING_CALLS", "com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission.USE_SIP"};
        String[] MicroPhonePermission = {"android.permission.RECORD_AUDIO"};
        String[] CameraPermission = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        String[] CalendarPermission = {"android.permission.WRITE_CALENDAR"};
        String[] BluetoothPermission = {"android.permission.BLUETOOTH"};
        String[] BodySensorPermission = {"android.permission.BODY_SENSORS"};
    }

    /**
     * The student constant holds ROLE_USER, so a profile carrying ROLE_USER matches
     * USER_PROFILE_ROLE_STUDENT; compare by value, not by constant name.
     */
    public interface Roles {
        String USER_PROFILE_ROLE_DOMUS = "ROLE_DOMUS_KEY";
        String USER_PROFILE_ROLE_ALUMNUS = "ROLE_ALUMNUS";
        String USER_PROFILE_ROLE_ADMINISTRATIVE = "ROLE_ADMINISTRATIVE";
        String USER_PROFILE_ROLE_SUPERVISOR = "ROLE_SUPERVISOR";
        String USER_PROFILE_ROLE_STUDENT = "ROLE_USER";
    }

    /**
     * Each value starts with screen-, and comparison goes by value. CAREERDAY_AZIENDE's value
     * contains a space, unlike the rest.
     */
    public interface TrackScreen {

        // HOME
        String HOME = "screen-home";
        String BADGE = "screen-badge";
        String SELECT_ROLE = "screen-seleziona_ruolo";
        String SELECT_CAREER = "screen-seleziona_carriera";
        String LOGIN = "screen-login";
        // MENU
        String BOTTOM_MENU = "screen-menu-centrale";
        String PROFILE = "screen-profilo";
        String DATI_PERSONALI = "screen-dati_personali";
        String LIBRETTO = "screen-libretto";
        String LIBRETTO_DETAIL = "screen-libretto-dettaglio";
        String CAREER = "screen-career";
        String CAREER_APPLIED = "screen-career-candidature_inviate";
        String CAREER_FAV = "screen-career-preferiti";
        String CAREER_OFFER_DETAIL = "screen-career-dettaglio_offerta";
        String CAREER_EVENT_DETAIL = "screen-career-dettaglio_evento";
        String EVENT_DETAIL = "screen-evento-dettaglio";
        String CAREERDAY = "screen-career_day";
        String CAREERDAY_AZIENDE = "screen-career_day-lista aziende";
        String CAREERDAY_DETTAGLIO_AZIENDA = "screen-career_day-dettaglio_azienda";
        String CAREERDAY_PROGRAMMA = "screen-career_day-programma";
        String CAREERDAY_MAPPA = "screen-career_day-mappa";
        String CAREERDAY_2SEC = "screen-career_day-career_stories";
        String CAREERDAY_EVENT_DETAIL = "screen-career_day-dettaglio_evento";
        String TAXES = "screen-pagamenti_rette";
        String TAXES_DETAIL = "screen-pagamenti_rette_dettaglio";
        String PRESENCE = "screen-presenze";
        String PRESENCE_STUDENTI = "screen-presenze-lista_studenti";
        String DOCUMENTI = "screen-documenti";
        String CLASSROOM = "screen-aule_lezioni";
        String CALENDAR = "screen-orario_lezioni";
        String APPELLI = "screen-appelli_prenotati";
        String APPELLI_DETTAGLIO = "screen-appelli_prenotati-dettaglio";
        String APPELLI_STUDENT_LIST = "screen-appelli_prenotati_lista_studenti";
        String STUDYROOM = "screen-aule_studio";
        String MENSA = "screen-mensa";
        String MENSA_DETAIL = "screen-mensa-calendario";
        String CONVENTION_MAP = "screen-convenzioni";
        String CONVENTION_DETAIL = "screen-convenzioni-dettaglio";
        String ALUMNUS_PROFILE = "screen-dettaglio_alumnus";
        String EASY_PLANNING = "screen-easy_planning";
        String PORTACHIAVI = "screen-portachiavi";
        String SAFETYCHECK = "screen-safety_check";
        String SAFETYCHECK_TRAVEL = "screen-safety_check-profilo_viaggio";
        String SAFETYCHECK_COUNTRY = "screen-safety_check-info_viaggio";


        // BOTTOM BUTTON
        String NEWS_SECTION = "screen-news_avvisi_eventi";// Bottone centrale
        /**
         * NEWS_SECTION and BOTTOM_NEWS share a trailing comment but hold different strings, one
         * ending news_avvisi_eventi and the other news_eventi-centrale.
         */
        String BOTTOM_NEWS = "screen-news_eventi-centrale";// Bottone centrale
        String NEWS_DETAIL = "screen-news_avviso-dettaglio";
        String NOTIFICHE = "screen-notifiche";
        String SUPPORT = "screen-assistenza";

        String STAR = "screen-sezione_in_evidenza";
        String STATO = "screen-stato_carriera";
    }

    /**
     * No value starts with screen-, so none collides with a TrackScreen value. Most are an area
     * and an action joined by a hyphen, while the SHARE_ and SAFETYCHECK_ values use underscores
     * only.
     */
    public interface TrackEvent {

        String ACCEDI = "accedi";

        /**
         * logout is also the value of AppSection.APP_SECTION_LOGOUT.
         */
        String LOGOUT = "logout";
        String CAREER_YEAR = "career-anno";
        String CAREER_CV_UPLOAD = "career-upload_CV";
        String CAREER_CV = "career-view_CV";
        String CAREER_ADD_FAV = "career-aggiungi_preferito";
        String CAREER_REM_FAV = "career-rimuovi_preferito";
        String CDAY_READCV = "career_day-read_CV";
        String CDAY_QRCODE = "career_day-qrcode";
        String CDAY_UPLOADCV = "career_day-upload_CV";
        String PRESENZE_STUDENT_ADD = "presenze-aggiungi_studente";
        String PRESENZE_STUDENT_FOUND = "presenze-studente_presente";
        String PRESENZE_STUDENT_NOTFOUND = "presenze-studente_assente";
        String PRESENZE_ADD_LESSONCODE = "presenze-segna_presenza";
        String PRESENZE_START = "presenze-apri_raccolta";
        String PRESENZE_END = "presenze-chiudi_raccolta";
        String APPELLI_NEXT_STUDENT = "appelli-chiama_prossimo_studente";
        String APPELLI_STUDENT_NOTFOUND = "appelli-studente_assente";
        String APPELLI_STUDENT_ADD_QUEUE = "appelli-rimetti_studente_in_coda";
        String APPELLI_STUDENT_REMOVE_QUEUE = "appelli-togli_studente_da_coda";
        String APPELLI_SUSPEND = "appelli-sospendi";
        String APPELLI_START = "appelli-inizia";
        String APPELLI_START_CALL = "appelli-inizia_chiamare_studenti";
        String APPELLI_RESUME = "appelli-riprendi";
        String APPELLI_END = "appelli-termina";
        String LEZIONI_ADD_REMINDER = "orario_lezioni-attiva_notifiche";
        String LEZIONI_REM_REMINDER = "orario_lezioni-disattiva_notifiche";
        String SHARE_EVENTO = "dettaglio_evento";
        String SHARE_NEWS = "dettaglio_news";
        String SHARE_AVVISI = "dettaglio_avvisi";
        String SHARE_ESAME = "dettaglio_esame";
        String SHARE_CONVENZIONE = "dettaglio_convenzione";
        String SAFETYCHECK_NEW = "safetycheck_nuovo_viaggio";
        String SAFETYCHECK_END = "safetycheck_interrompi_viaggio";
        String SAFETYCHECK_SUSPEND = "safetycheck_sospendi_viaggio";
        String SAFETYCHECK_REM_SUSPENSION = "safetycheck_rimuovi_sospensione";
        String SAFETYCHECK_EDIT = "safetycheck_modifica_viaggio";
        String SAFETYCHECK_EDIT_SUSPENSION = "safetycheck_modifica_sospensione";

    }

    /**
     * An inner class rather than an interface, but its fields are static final constants, read as
     * Macros.FormType.TEXT with no instance of either class. Values are lowercase snake case
     * except HAVE_KIDS, which is camelCase.
     */
    public class FormType {

        public static final String CLOUD_CHOICE_INTEREST = "cloud_choice_interest";
        public static final String CLOUD_CHOICE = "cloud_choice";
        public static final String TEXT = "text";
        public static final String INTEGER = "integer";
        public static final String MULTI_CHOICE = "multi_choice";
        public static final String CHOICE = "choice";
        public static final String AUTOCOMPLETE_CHOICE = "autocomplete_choice";
        public static final String URL = "url";
        public static final String DATE = "date";
        public static final String RICH_TEXT = "rich_text";
        public static final String HAVE_KIDS = "haveKidsInFendano";
        public static final String SUB_FORM = "sub_form";
        public static final String RADIO = "radio";
        public static final String AVATAR = "avatar";
        public static final String PHONE = "phone";
        /**
         * The value is min_max_bar; match on that full string.
         */
        public static final String MIN_MAX = "min_max_bar";
        public static final String HIDDEN = "hidden";

    }

    /**
     * Nine distinct strings; PHONE here and FormType.PHONE hold the same phone text, so a bare
     * phone string fits both groups.
     */
    public class CallToAction {
        public static final String FACEBOOK = "facebook";
        public static final String INSTAGRAM = "instagram";
        public static final String TWITTER = "twitter";
        public static final String WHATSAPP = "whatsapp";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String LINKEDIN = "linkedin";
        public static final String SKYPE = "skype";
        public static final String ADDRESS = "address";
    }

    /**
     * Mixes case styles: iconText, iconTextList, pointList and hashMapList contain capitals, so
     * matching must respect case. TEXT, HEADER and AVATAR equal FormType.TEXT, BoxType.HEADER and
     * FormType.AVATAR.
     */
    public class ProfileType {

        public static final String TEXT = "text";
        public static final String HEADER = "header";
        public static final String ICONTEXT = "iconText";
        public static final String ICONTEXT_LIST = "iconTextList";
        public static final String POINT_LIST = "pointList";
        public static final String HASHMAP_LIST = "hashMapList";
        public static final String AVATAR = "avatar";
        public static final String TUTORIAL = "tutorial";

    }

    /**
     * EMPTY holds empty, which differs from BoxType.VIEWTYPE_EMPTY's a_empty; the three FIT values
     * all end in _challenge.
     */
    public class CardType {

        public static final String EMPTY = "empty";
        public static final String FULL = "full";
        // FIT
        public static final String FIT_INSTRUCTIONS_BUILDING = "building_challenge";
        public static final String FIT_INSTRUCTIONS_FLOOR = "floor_challenge";
        public static final String FIT_INSTRUCTIONS_TARGET = "target_challenge";

    }

    /**
     * URL-like markers. Most end in ://, but FENDANO_RADIO ends in a hyphen, SAML_TOKEN in =, and
     * FENDANO_EDI_GOBACK carries =true after its scheme, so a match against it must include that
     * suffix.
     */
    public interface Redirect {

        String FENDANO_APP_REDIRECT = "http://fendano_app_redirect";

        String FENDANO_EDI_ISREADY = "fendano-edi://appIsReady";
        String FENDANO_EDI_GOBACK = "fendano-edi://goBackNative=true";

        String FENDANO_RADIO = "radio-";

        String TEACHING_CALENDAR_REDIRECT_URL = "teaching-calendar://";
        String SAML_TOKEN_REDIRECT_URL = "saml-token://";
        String SAML_ERROR_REDIRECT_URL = "saml-error://";
        String SAML_TOKEN = "saml-token=";
        String WEB_CLOSE_URL = "web-close://";
        String CDAY_COMPANY = "career-day://";

    }

}
