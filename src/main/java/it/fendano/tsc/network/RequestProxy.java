/*
 * Sends every typed API call of the app through one private executeRequest, which picks an auth
 * token from the ApplicationSession singleton, sets it on the request, and queues a NetworkRequest
 * on the shared Volley queue with caching turned off. Each public method sets only two things: the
 * response class the reply is parsed into, and whether the call needs a logged-in user. When
 * NetworkRequest reports an expired token, the matching token is refreshed through an
 * authentication call built here and stored in the session. executeRetryRequest then sends the
 * same request object once more, without an expiry listener. Results, errors and the start signal
 * reach the caller only through the NetworkRequestListener it passed in.
 */
package it.fendano.tsc.network;

import android.content.Context;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.network.message.AuthenticationRequest;
import it.fendano.tsc.network.message.AuthenticationResponse;
import it.fendano.tsc.network.message.DeleteCareerEventRequest;
import it.fendano.tsc.network.message.DeleteCareerOfferRequest;
import it.fendano.tsc.network.message.DeleteLostAndFoundRequest;
import it.fendano.tsc.network.message.DeleteSafetyCheckSuspendRequest;
import it.fendano.tsc.network.message.DependencyResponse;
import it.fendano.tsc.network.message.GenericCareerResponse;
import it.fendano.tsc.network.message.GetAdvancedSearchRequest;
import it.fendano.tsc.network.message.GetAlumniAllSearchRequest;
import it.fendano.tsc.network.message.GetAlumniSimilarSearchRequest;
import it.fendano.tsc.network.message.GetAlumnusProfileRequest;
import it.fendano.tsc.network.message.GetAlumnusProfileResponse;
import it.fendano.tsc.network.message.GetAppointmentDetailRequest;
import it.fendano.tsc.network.message.GetAppointmentDetailResponse;
import it.fendano.tsc.network.message.GetBadgeRequest;
import it.fendano.tsc.network.message.GetBadgeResponse;
import it.fendano.tsc.network.message.GetCalendarClassroomRequest;
import it.fendano.tsc.network.message.GetCalendarRequest;
import it.fendano.tsc.network.message.GetCalendarResponse;
import it.fendano.tsc.network.message.GetCareerAppliedOffersRequest;
import it.fendano.tsc.network.message.GetCareerDayCompaniesMapRequest;
import it.fendano.tsc.network.message.GetCareerDayCompaniesMapResponse;
import it.fendano.tsc.network.message.GetCareerDayCompaniesRequest;
import it.fendano.tsc.network.message.GetCareerDayCompaniesResponse;
import it.fendano.tsc.network.message.GetCareerDayCompanyDetailRequest;
import it.fendano.tsc.network.message.GetCareerDayCompanyDetailResponse;
import it.fendano.tsc.network.message.GetCareerDayCurriculaInfoRequest;
import it.fendano.tsc.network.message.GetCareerDayCurriculaInfoResponse;
import it.fendano.tsc.network.message.GetCareerDayEventsRequest;
import it.fendano.tsc.network.message.GetCareerDayEventsResponse;
import it.fendano.tsc.network.message.GetCareerDayHomeRequest;
import it.fendano.tsc.network.message.GetCareerDayHomeResponse;
import it.fendano.tsc.network.message.GetCareerEventsRequest;
import it.fendano.tsc.network.message.GetCareerEventsResponse;
import it.fendano.tsc.network.message.GetCareerEventsSearchRequest;
import it.fendano.tsc.network.message.GetCareerFavouritesEventsRequest;
import it.fendano.tsc.network.message.GetCareerFavouritesOffersRequest;
import it.fendano.tsc.network.message.GetCareerOffersRequest;
import it.fendano.tsc.network.message.GetCareerOffersResponse;
import it.fendano.tsc.network.message.GetCareerOffersSearchRequest;
import it.fendano.tsc.network.message.GetCareerRequest;
import it.fendano.tsc.network.message.GetCareerResponse;
import it.fendano.tsc.network.message.GetCareerSearchResponse;
import it.fendano.tsc.network.message.GetChatbotStatusRequest;
import it.fendano.tsc.network.message.GetChatbotStatusResponse;
import it.fendano.tsc.network.message.GetClassRoomLessonRequest;
import it.fendano.tsc.network.message.GetClassRoomResponse;
import it.fendano.tsc.network.message.GetClassRoomStudyRequest;
import it.fendano.tsc.network.message.GetConfigurationRequest;
import it.fendano.tsc.network.message.GetConfigurationResponse;
import it.fendano.tsc.network.message.GetConventionRequest;
import it.fendano.tsc.network.message.GetConventionResponse;
import it.fendano.tsc.network.message.GetDiningMenuCalendarRequest;
import it.fendano.tsc.network.message.GetDiningMenuCalendarResponse;
import it.fendano.tsc.network.message.GetDiningMenuRequest;
import it.fendano.tsc.network.message.GetDiningMenuResponse;
import it.fendano.tsc.network.message.GetDomusPaymentResponse;
import it.fendano.tsc.network.message.GetDynamicResponse;
import it.fendano.tsc.network.message.GetEasyPlanningRequest;
import it.fendano.tsc.network.message.GetEasyPlanningResponse;
import it.fendano.tsc.network.message.GetExamCertificateRequest;
import it.fendano.tsc.network.message.GetExamCertificateResponse;
import it.fendano.tsc.network.message.GetExamsRequest;
import it.fendano.tsc.network.message.GetExamsResponse;
import it.fendano.tsc.network.message.GetFeedRequest;
import it.fendano.tsc.network.message.GetFeedResponse;
import it.fendano.tsc.network.message.GetFeedTypeRequest;
import it.fendano.tsc.network.message.GetFitRankDailyRequest;
import it.fendano.tsc.network.message.GetFitRankDailyResponse;
import it.fendano.tsc.network.message.GetFitRankRequest;
import it.fendano.tsc.network.message.GetFitRankResponse;
import it.fendano.tsc.network.message.GetFitUserRequest;
import it.fendano.tsc.network.message.GetFitUserResponse;
import it.fendano.tsc.network.message.GetGenericRequest;
import it.fendano.tsc.network.message.GetHistoricalResponse;
import it.fendano.tsc.network.message.GetHomeRequest;
import it.fendano.tsc.network.message.GetLostAndFoundBuildingRequest;
import it.fendano.tsc.network.message.GetLostAndFoundBuildingResponse;
import it.fendano.tsc.network.message.GetLostAndFoundCategoryRequest;
import it.fendano.tsc.network.message.GetLostAndFoundCategoryResponse;
import it.fendano.tsc.network.message.GetLostAndFoundRequest;
import it.fendano.tsc.network.message.GetLostAndFoundResponse;
import it.fendano.tsc.network.message.GetMyBookingRequest;
import it.fendano.tsc.network.message.GetMyBookingResponse;
import it.fendano.tsc.network.message.GetPresenceCurrentRequest;
import it.fendano.tsc.network.message.GetPresenceHistoryRequest;
import it.fendano.tsc.network.message.GetPresenceParticipantResponse;
import it.fendano.tsc.network.message.GetPresenceResponse;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.message.GetProfileFormResponse;
import it.fendano.tsc.network.message.GetProfileRequest;
import it.fendano.tsc.network.message.GetProfileResponse;
import it.fendano.tsc.network.message.GetPushNotificationHistoryRequest;
import it.fendano.tsc.network.message.GetPushNotificationHistoryResponse;
import it.fendano.tsc.network.message.GetPushNotificationRequest;
import it.fendano.tsc.network.message.GetPushNotificationResponse;
import it.fendano.tsc.network.message.GetQueueDetailRequest;
import it.fendano.tsc.network.message.GetQueueDetailResponse;
import it.fendano.tsc.network.message.GetSafetyCheckIndexRequest;
import it.fendano.tsc.network.message.GetSafetyCheckPhonePrefixRequest;
import it.fendano.tsc.network.message.GetSafetyCheckPhonePrefixResponse;
import it.fendano.tsc.network.message.GetSafetyCheckResponse;
import it.fendano.tsc.network.message.GetScoreRequest;
import it.fendano.tsc.network.message.GetScoreResponse;
import it.fendano.tsc.network.message.GetSearchAlumniResponse;
import it.fendano.tsc.network.message.GetSettingsRequest;
import it.fendano.tsc.network.message.GetSettingsResponse;
import it.fendano.tsc.network.message.GetSimpleSearchRequest;
import it.fendano.tsc.network.message.GetStudentCareerRequest;
import it.fendano.tsc.network.message.GetStudentCareerResponse;
import it.fendano.tsc.network.message.GetTaxesRequest;
import it.fendano.tsc.network.message.GetTaxesResponse;
import it.fendano.tsc.network.message.GetTutorMotivationRequest;
import it.fendano.tsc.network.message.GetTutorMotivationResponse;
import it.fendano.tsc.network.message.GetTutorRequest;
import it.fendano.tsc.network.message.GetTutorResponse;
import it.fendano.tsc.network.message.GetUserPreferencesRequest;
import it.fendano.tsc.network.message.GetUserPreferencesResponse;
import it.fendano.tsc.network.message.GetUserProfileRequest;
import it.fendano.tsc.network.message.GetUserProfileResponse;
import it.fendano.tsc.network.message.GetVideoCvRequest;
import it.fendano.tsc.network.message.GetVideoCvResponse;
import it.fendano.tsc.network.message.GetWellnessMenuDayRequest;
import it.fendano.tsc.network.message.GetWellnessMenuDayResponse;
import it.fendano.tsc.network.message.GetWellnessMenuFoodRequest;
import it.fendano.tsc.network.message.GetWellnessMenuFoodResponse;
import it.fendano.tsc.network.message.GetWellnessMenuProfilesRequest;
import it.fendano.tsc.network.message.GetWellnessMenuProfilesResponse;
import it.fendano.tsc.network.message.GetWellnessMenuUserRequest;
import it.fendano.tsc.network.message.GetWellnessMenuUserResponse;
import it.fendano.tsc.network.message.KeyChainConnectRequest;
import it.fendano.tsc.network.message.KeyChainConnectResponse;
import it.fendano.tsc.network.message.KeyChainDisconnectRequest;
import it.fendano.tsc.network.message.PositionSearchRequest;
import it.fendano.tsc.network.message.PostBlacklistRequest;
import it.fendano.tsc.network.message.PostCareerAppliedRequest;
import it.fendano.tsc.network.message.PostCareerDayAddEventUserRequest;
import it.fendano.tsc.network.message.PostCareerDayCompanyEvaluateRequest;
import it.fendano.tsc.network.message.PostCareerDayCurriculaInfoRequest;
import it.fendano.tsc.network.message.PostCareerEventSaveRequest;
import it.fendano.tsc.network.message.PostCareerOfferSaveRequest;
import it.fendano.tsc.network.message.PostCareerResumesRequest;
import it.fendano.tsc.network.message.PostChatbotFaqRequest;
import it.fendano.tsc.network.message.PostChatbotFaqResponse;
import it.fendano.tsc.network.message.PostChatbotTicketRequest;
import it.fendano.tsc.network.message.PostCheckpointResponse;
import it.fendano.tsc.network.message.PostDoorListLogRequest;
import it.fendano.tsc.network.message.PostKeychainUsageRequest;
import it.fendano.tsc.network.message.PostLostAndFoundRequest;
import it.fendano.tsc.network.message.PostProfileFormRequest;
import it.fendano.tsc.network.message.PostQueueActionRequest;
import it.fendano.tsc.network.message.PostQueueActionResponse;
import it.fendano.tsc.network.message.PostSafetyCheckInfoRequest;
import it.fendano.tsc.network.message.PostSafetyCheckSuspendRequest;
import it.fendano.tsc.network.message.PostSafetyCheckTerminateRequest;
import it.fendano.tsc.network.message.PostTicketActionRequest;
import it.fendano.tsc.network.message.PostTicketActionResponse;
import it.fendano.tsc.network.message.PostTutorContactRequest;
import it.fendano.tsc.network.message.PostWellnessMenuFoodRequest;
import it.fendano.tsc.network.message.PostWellnessMenuFoodResponse;
import it.fendano.tsc.network.message.PostWellnessMenuProfileRequest;
import it.fendano.tsc.network.message.PutAppSettingsRequest;
import it.fendano.tsc.network.message.PutCareerUserRequest;
import it.fendano.tsc.network.message.PutDefaultCareerRequest;
import it.fendano.tsc.network.message.PutFeedSettingsRequest;
import it.fendano.tsc.network.message.PutSafetyCheckInfoRequest;
import it.fendano.tsc.network.message.PutSafetyCheckSuspendRequest;
import it.fendano.tsc.network.message.SubmitAlumnusSearchRequest;

/**
 * Keeps no token state of its own. Tokens, the refresh token and the login flag are read from and
 * written to the ApplicationSession singleton on every call, so two proxies share the same
 * session.
 */
public class RequestProxy {

    /**
     * Marker meaning "send with the system token held in the session". It is only ever compared
     * with tokenToUse, where 0 means no token at all. It is refreshed through the guest grant in
     * refreshSystemAuthentication.
     */
    private static final int SYSTEM_TICKET = 1002;
    /**
     * Marker meaning "send with the logged-in user's token". Its refresh path needs a logged-in
     * session and a stored refresh token.
     */
    private static final int USER_TICKET = 1001;

    /**
     * Read only when a request is queued, to reach the VolleySingleton queue. It is kept for as
     * long as the proxy lives.
     */
    private Context mContext;

    /**
     * Stores the context and nothing else. No request is built or sent until one of the execute
     * methods runs.
     */
    public RequestProxy(Context context) {
        this.mContext = context;
    }

    //================== AUTHENTICATION ==================//
    public void executeAuthenticationRequest(GenericRequest request, NetworkRequestListener<AuthenticationResponse> listener) {
        // Sent with requireLogin false, so it carries the user token when someone is logged in and
        // the system token otherwise. Both refresh methods below go through this method too, so a
        // refresh call gets its own token and its own expiry listener like any other request.
        executeRequest(request, listener, AuthenticationResponse.class, false, -1);
    }

    public void executeLogoutRequest(GenericRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Logout uses the same token choice as any call with requireLogin false. The reply is
        // parsed only as a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== AUTHENTICATION ==================//


    //================== PUSH NOTIFICATION ==================//
    public void executeGetPushNotificationRequest(GetPushNotificationRequest request, NetworkRequestListener<GetPushNotificationResponse> listener) {
        // Works whether or not a user is logged in. A logged-out session sends the system token
        // instead of none.
        executeRequest(request, listener, GetPushNotificationResponse.class, false, -1);
    }

    public void executeGetPushNotificationHistoryRequest(GetPushNotificationHistoryRequest request, NetworkRequestListener<GetPushNotificationHistoryResponse> listener) {
        // Same token rules as the single push request above. The reply is parsed into its own
        // history response class.
        executeRequest(request, listener, GetPushNotificationHistoryResponse.class, false, -1);
    }
    //================== PUSH NOTIFICATION ==================//


    //================== CONFIGURATION ==================//
    public void executeGetConfigurationRequest(GetConfigurationRequest request, NetworkRequestListener<GetConfigurationResponse> listener) {
        // Configuration is fetched with requireLogin false, so a logged-out session can load it
        // using the system token. If no system token is stored yet, executeRequest stores a fixed
        // one first.
        executeRequest(request, listener, GetConfigurationResponse.class, false, -1);
    }
    //================== CONFIGURATION ==================//


    //================== HOME ==================//
    public void executeGetFeedRequest(GetFeedRequest request, NetworkRequestListener<GetDynamicResponse> listener) {
        // The feed and home calls both parse into GetDynamicResponse. Callers get the same
        // listener type for either one.
        executeRequest(request, listener, GetDynamicResponse.class, false, -1);
    }

    public void executeGetHomeRequest(GetHomeRequest request, NetworkRequestListener<GetDynamicResponse> listener) {
        // Shares GetDynamicResponse with the feed call above. Only the request class differs.
        executeRequest(request, listener, GetDynamicResponse.class, false, -1);
    }

    public void executeGetTypeFeedRequest(GetFeedTypeRequest request,NetworkRequestListener<GetFeedResponse> listener) {
        // Unlike the two calls above, the typed feed reply is parsed into GetFeedResponse.
        executeRequest(request, listener, GetFeedResponse.class, false, -1);
    }
    //================== HOME ==================//


    //================== USER PROFILE ==================//
    public void executeGetUserProfileRequest(GetUserProfileRequest request, NetworkRequestListener<GetUserProfileResponse> listener) {
        // requireLogin is false even for user data. A logged-out session still sends the request,
        // carrying the system token.
        executeRequest(request, listener, GetUserProfileResponse.class, false, -1);
    }
    //================== USER PROFILE ==================//


    //================== PROFILE ==================//
    public void executeGetProfileRequest(GetProfileRequest request, NetworkRequestListener<GetProfileResponse> listener) {
        // Sent with whichever token the session state selects: user token if logged in, system
        // token if not.
        executeRequest(request, listener, GetProfileResponse.class, false, -1);
    }

    public void executeGetAlumnusProfileRequest(GetAlumnusProfileRequest request, NetworkRequestListener<GetAlumnusProfileResponse> listener) {
        // Same token rules as the own-profile call. The reply is parsed into the alumnus profile
        // class.
        executeRequest(request, listener, GetAlumnusProfileResponse.class, false, -1);
    }

    public void executePostProfileFormRequest(PostProfileFormRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Posting the form returns only a GenericResponse, with no parsed form data.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeGetProfileFormRequest(GetProfileFormRequest request, NetworkRequestListener<GetProfileFormResponse> listener) {
        // Reads the form definition that executePostProfileFormRequest sends back.
        executeRequest(request, listener, GetProfileFormResponse.class, false, -1);
    }

    public void executeGetBadgeRequest(GetBadgeRequest request, NetworkRequestListener<GetBadgeResponse> listener) {
        // The badge response class is also the reply type of executePutDefaultCareerRequest
        // further down.
        executeRequest(request, listener, GetBadgeResponse.class, false, -1);
    }
    //================== PROFILE ==================//


    //================== CONVENTION ==================//
    public void executeGetConventionRequest(GetConventionRequest request, NetworkRequestListener<GetConventionResponse> listener) {
        // Sent with the user token when logged in and the system token otherwise.
        executeRequest(request, listener, GetConventionResponse.class, false, -1);
    }
    //================== CONVENTION ==================//


    //================== CLASSROOM ==================//
    public void executeGetClassRoomLessonRequest(GetClassRoomLessonRequest request, NetworkRequestListener<GetClassRoomResponse> listener) {
        // Lesson and study classroom lookups share GetClassRoomResponse.
        executeRequest(request, listener, GetClassRoomResponse.class, false, -1);
    }

    public void executeGetClassRoomStudyRequest(GetClassRoomStudyRequest request, NetworkRequestListener<GetClassRoomResponse> listener) {
        // Same response class as the lesson lookup. Only the request differs.
        executeRequest(request, listener, GetClassRoomResponse.class, false, -1);
    }
    //================== CLASSROOM ==================//


    //================== PRESENCE DETECTION ==================//
    public void executeGetPresenceCurrent(GetPresenceCurrentRequest request, NetworkRequestListener<GetPresenceResponse> listener) {
        // Current and history presence lookups both parse into GetPresenceResponse.
        executeRequest(request, listener, GetPresenceResponse.class, false, -1);
    }

    public void executeGetPresenceHistory(GetPresenceHistoryRequest request, NetworkRequestListener<GetPresenceResponse> listener) {
        // Shares the presence response class with the current lookup above.
        executeRequest(request, listener, GetPresenceResponse.class, false, -1);
    }

    public void executeDeletePresenceDetection(GenericDeleteRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Takes a GenericDeleteRequest rather than a dedicated class. The caller builds the
        // endpoint and body.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executePostStartPresenceDetection(GenericPostRequest request, NetworkRequestListener<GetPresenceResponse> listener) {
        // The start, stop and post presence calls all return a GetPresenceResponse, so the caller
        // gets the updated presence state back.
        executeRequest(request, listener, GetPresenceResponse.class, false, -1);
    }

    public void executePutStopPresenceDetection(GenericPutRequest request, NetworkRequestListener<GetPresenceResponse> listener) {
        // Uses a GenericPutRequest. The reply is parsed like the start call.
        executeRequest(request, listener, GetPresenceResponse.class, false, -1);
    }

    public void executePostPresenceDetection(GenericPostRequest request, NetworkRequestListener<GetPresenceResponse> listener) {
        // Same request and response types as the start call. Only the request the caller builds
        // tells them apart.
        executeRequest(request, listener, GetPresenceResponse.class, false, -1);
    }

    public void executeGetPresenceParticipant(GenericGetRequest request, NetworkRequestListener<GetPresenceParticipantResponse> listener) {
        // Takes a GenericGetRequest. Participants are parsed into their own response class.
        executeRequest(request, listener, GetPresenceParticipantResponse.class, false, -1);
    }

    public void executePostAddPresenceDetection(GenericPostRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Adding and removing a presence entry both return only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeDeleteRemovePresenceDetection(GenericDeleteRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Counterpart of executePostAddPresenceDetection, sent as a GenericDeleteRequest.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== PRESENCE DETECTION ==================//


    //================== BOOKING ==================//
    public void executePostBlacklist(PostBlacklistRequest request, NetworkRequestListener<GetCalendarResponse> listener) {
        // The blacklist post is parsed into GetCalendarResponse, like the two calendar reads
        // below.
        executeRequest(request, listener, GetCalendarResponse.class, false, -1);
    }

    public void executeGetUserCalendar(GetCalendarRequest request, NetworkRequestListener<GetCalendarResponse> listener) {
        // User and classroom calendars share GetCalendarResponse with the blacklist call.
        executeRequest(request, listener, GetCalendarResponse.class, false, -1);
    }

    public void executeGetClassroomCalendar(GetCalendarClassroomRequest request, NetworkRequestListener<GetCalendarResponse> listener) {
        // Same response class as the user calendar. Only the request class differs.
        executeRequest(request, listener, GetCalendarResponse.class, false, -1);
    }
    //================== BOOKING ==================//


    //================== KEYCHAIN ==================//
    public void executeKeyChainConnectRequest(KeyChainConnectRequest request, NetworkRequestListener<KeyChainConnectResponse> listener) {
        // Key chain connect is sent without requiring login, so a logged-out session uses the
        // system token.
        executeRequest(request, listener, KeyChainConnectResponse.class, false, -1);
    }

    public void executeKeychainDisconnectRequest(KeyChainDisconnectRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Disconnect returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executePostDoorListLog(PostDoorListLogRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Door list logs and keychain usage are write-only calls. Callers get just a
        // GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executePostKeychainUsageRequest(PostKeychainUsageRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Same shape as the door list log call.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== KEYCHAIN ==================//


    //================== DOMUS ==================//
    public void executeGetDomusPayment(GenericGetRequest request, NetworkRequestListener<GetDomusPaymentResponse> listener) {
        // Takes a GenericGetRequest. The payment reply has its own response class.
        executeRequest(request, listener, GetDomusPaymentResponse.class, false, -1);
    }

    public void executeGetMyBookingRequest(GetMyBookingRequest request, NetworkRequestListener<GetMyBookingResponse> listener) {
        // Booking, appointment and queue reads each parse into their own response class, with
        // requireLogin false.
        executeRequest(request, listener, GetMyBookingResponse.class, false, -1);
    }

    public void executeGetAppointmentDetailRequest(GetAppointmentDetailRequest request, NetworkRequestListener<GetAppointmentDetailResponse> listener) {
        // Sent with the user token when logged in, otherwise the system token.
        executeRequest(request, listener, GetAppointmentDetailResponse.class, false, -1);
    }

    public void executeGetQueueDetailRequest(GetQueueDetailRequest request, NetworkRequestListener<GetQueueDetailResponse> listener) {
        // Queue details use the same token rules as the other Domus reads.
        executeRequest(request, listener, GetQueueDetailResponse.class, false, -1);
    }

    public void executePostQueueActionRequest(PostQueueActionRequest request, NetworkRequestListener<PostQueueActionResponse> listener) {
        // Queue and ticket actions return typed replies, not a GenericResponse.
        executeRequest(request, listener, PostQueueActionResponse.class, false, -1);
    }

    public void executePostTicketActionRequest(PostTicketActionRequest request, NetworkRequestListener<PostTicketActionResponse> listener) {
        // Ticket actions follow the same pattern as queue actions.
        executeRequest(request, listener, PostTicketActionResponse.class, false, -1);
    }
    //================== DOMUS ==================//


    //================== STUDENT CAREER ==================//
    public void executeGetExamRequest(GetExamsRequest request, NetworkRequestListener<GetExamsResponse> listener) {
        // Exams are requested with requireLogin false. The logged-out case is therefore sent with
        // the system token, not rejected here.
        executeRequest(request, listener, GetExamsResponse.class, false, -1);
    }

    public void executeGetStudentCareerRequest(GetStudentCareerRequest request, NetworkRequestListener<GetStudentCareerResponse> listener) {
        // Same token rules as the exam call.
        executeRequest(request, listener, GetStudentCareerResponse.class, false, -1);
    }

    public void executePutDefaultCareerRequest(PutDefaultCareerRequest request, NetworkRequestListener<GetBadgeResponse> listener) {
        // Setting the default career parses its reply into GetBadgeResponse, the same class
        // executeGetBadgeRequest uses.
        executeRequest(request, listener, GetBadgeResponse.class, false, -1);
    }
    //================== STUDENT CAREER ==================//


    //================== LOST & FOUND ==================//
    public void executeGetLostAndFoundRequest(GetLostAndFoundRequest request, NetworkRequestListener<GetLostAndFoundResponse> listener) {
        // Lost and found reads and writes all use requireLogin false.
        executeRequest(request, listener, GetLostAndFoundResponse.class, false, -1);
    }

    public void executeGetLostAndFoundBuildingRequest(GetLostAndFoundBuildingRequest request, NetworkRequestListener<GetLostAndFoundBuildingResponse> listener) {
        // Building list for lost and found, parsed into its own response class.
        executeRequest(request, listener, GetLostAndFoundBuildingResponse.class, false, -1);
    }

    public void executeGetLostAndFoundCategoryRequest(GetLostAndFoundCategoryRequest request, NetworkRequestListener<GetLostAndFoundCategoryResponse> listener) {
        // Category list for lost and found, same token rules.
        executeRequest(request, listener, GetLostAndFoundCategoryResponse.class, false, -1);
    }

    public void executePostLostAndFoundRequest(PostLostAndFoundRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Posting an item returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeDeleteLostAndFoundRequest(DeleteLostAndFoundRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Deleting an item returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== LOST & FOUND ==================//


    //================== EXAM CERTIFICATE ==================//
    public void executeGetExamCertificateRequest(GetExamCertificateRequest request, NetworkRequestListener<GetExamCertificateResponse> listener) {
        // Sent with the user or system token depending on whether someone is logged in.
        executeRequest(request, listener, GetExamCertificateResponse.class, false, -1);
    }
    //================== EXAM CERTIFICATE ==================//


    //================== DINING MENU ==================//
    public void executeGetDiningMenuRequest(GetDiningMenuRequest request, NetworkRequestListener<GetDiningMenuResponse> listener) {
        // Menu and menu calendar are separate response classes sent with the same token rules.
        executeRequest(request, listener, GetDiningMenuResponse.class, false, -1);
    }

    public void executeGetDiningMenuCalendarRequest(GetDiningMenuCalendarRequest request, NetworkRequestListener<GetDiningMenuCalendarResponse> listener) {
        // Calendar view of the dining menu.
        executeRequest(request, listener, GetDiningMenuCalendarResponse.class, false, -1);
    }
    //================== DINING MENU ==================//


    //================== USER PREFERENCES ==================//
    public void executeGetUserPreferencesRequest(GetUserPreferencesRequest request, NetworkRequestListener<GetUserPreferencesResponse> listener) {
        // Preferences are read with requireLogin false.
        executeRequest(request, listener, GetUserPreferencesResponse.class, false, -1);
    }
    //================== USER PREFERENCES ==================//


    //================== SETTINGS ==================//
    public void executeGetSettingsRequest(GetSettingsRequest request, NetworkRequestListener<GetSettingsResponse> listener) {
        // Settings are read here. The two put calls below write them and return only a
        // GenericResponse.
        executeRequest(request, listener, GetSettingsResponse.class, false, -1);
    }

    public void executePutFeedSettingsRequest(PutFeedSettingsRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Feed settings update. The caller learns only success or error.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executePutAppSettingsRequest(PutAppSettingsRequest request, NetworkRequestListener<GenericResponse> listener) {
        // App settings update, same shape as the feed settings call.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== SETTINGS ==================//



    //================== TAXES ==================//
    public void executeGetTaxesRequest(GetTaxesRequest request, NetworkRequestListener<GetTaxesResponse> listener) {
        // Sent with the user token when logged in, otherwise the system token.
        executeRequest(request, listener, GetTaxesResponse.class, false, -1);
    }
    //================== TAXES ==================//


    //================== CHATBOT ==================//
    public void executeGetChatbotStatus(GetChatbotStatusRequest request, NetworkRequestListener<GetChatbotStatusResponse> listener) {
        // Chatbot status, FAQ and ticket calls all use requireLogin false.
        executeRequest(request, listener, GetChatbotStatusResponse.class, false, -1);
    }

    public void executePostChatbotFaq(PostChatbotFaqRequest request, NetworkRequestListener<PostChatbotFaqResponse> listener) {
        // The FAQ post returns a typed reply.
        executeRequest(request, listener, PostChatbotFaqResponse.class, false, -1);
    }

    public void executePostChatbotTicket(PostChatbotTicketRequest request, NetworkRequestListener<GenericResponse> listener) {
        // The ticket post returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== CHATBOT ==================//


    //================== CAREER ==================//
    public void executeGetCareerRequest(GetCareerRequest request, NetworkRequestListener<GetCareerResponse> listener) {
        // Every call in this career group uses requireLogin false.
        executeRequest(request, listener, GetCareerResponse.class, false, -1);
    }

    public void executeGetCareerOffersRequest(GetCareerOffersRequest request, NetworkRequestListener<GetCareerOffersResponse> listener) {
        // Offers list, parsed into GetCareerOffersResponse like the favourite and applied lists
        // below.
        executeRequest(request, listener, GetCareerOffersResponse.class, false, -1);
    }

    public void executeGetCareerEventsRequest(GetCareerEventsRequest request, NetworkRequestListener<GetCareerEventsResponse> listener) {
        // Events list, parsed into GetCareerEventsResponse like the favourite events list.
        executeRequest(request, listener, GetCareerEventsResponse.class, false, -1);
    }

    public void executeGetCareerFavouritesOffersRequest(GetCareerFavouritesOffersRequest request, NetworkRequestListener<GetCareerOffersResponse> listener) {
        // Favourite offers share the offers response class, so one parser handles all three offer
        // lists.
        executeRequest(request, listener, GetCareerOffersResponse.class, false, -1);
    }

    public void executeGetCareerAppliedOffersRequest(GetCareerAppliedOffersRequest request, NetworkRequestListener<GetCareerOffersResponse> listener) {
        // Applied offers also parse into GetCareerOffersResponse.
        executeRequest(request, listener, GetCareerOffersResponse.class, false, -1);
    }

    public void executeGetCareerFavouritesEventsRequest(GetCareerFavouritesEventsRequest request, NetworkRequestListener<GetCareerEventsResponse> listener) {
        // Favourite events reuse the events response class.
        executeRequest(request, listener, GetCareerEventsResponse.class, false, -1);
    }

    public void executePostCareerOfferSaveRequest(PostCareerOfferSaveRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Saving an offer returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executePostCareerEventSaveRequest(PostCareerEventSaveRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Saving an event returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeDeleteCareerOfferRequest(DeleteCareerOfferRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Removing a saved offer.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeDeleteCareerEventRequest(DeleteCareerEventRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Removing a saved event.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executePutCareerUserRequest(PutCareerUserRequest request, NetworkRequestListener<GenericCareerResponse> listener) {
        // The user update and resume post both parse into GenericCareerResponse rather than
        // GenericResponse.
        executeRequest(request, listener, GenericCareerResponse.class, false, -1);
    }

    public void executePostCareerResumeRequest(PostCareerResumesRequest request, NetworkRequestListener<GenericCareerResponse> listener) {
        // Same response class as executePutCareerUserRequest.
        executeRequest(request, listener, GenericCareerResponse.class, false, -1);
    }

    public void executePostCareerAppliedRequest(PostCareerAppliedRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Applying to an offer returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeGetCareerOfferSearchRequest(GetCareerOffersSearchRequest request, NetworkRequestListener<GetCareerSearchResponse> listener) {
        // Offer and event searches share GetCareerSearchResponse.
        executeRequest(request, listener, GetCareerSearchResponse.class, false, -1);
    }

    public void executeGetCareerEventSearchRequest(GetCareerEventsSearchRequest request, NetworkRequestListener<GetCareerSearchResponse> listener) {
        // Same response class as the offer search.
        executeRequest(request, listener, GetCareerSearchResponse.class, false, -1);
    }
    //================== CAREER ==================//


    //================== TRACKING ==================//
    public void executeTracking(GetGenericRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Tracking takes a GetGenericRequest and expects only a GenericResponse, with the usual
        // requireLogin false token choice.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== TRACKING ==================//


    //================== DEPENDENCY ==================//
    public void executeGetDependency(GenericGetRequest request, NetworkRequestListener<DependencyResponse> listener) {
        // Takes a GenericGetRequest and parses the reply into DependencyResponse.
        executeRequest(request, listener, DependencyResponse.class, false, -1);
    }
    //================== DEPENDENCY ==================//


    //================== ALUMNI ==================//
    public void executeGetFormAdvancedSearchRequest(GetAdvancedSearchRequest request, NetworkRequestListener<GetProfileFormResponse> listener) {
        // The advanced search form is parsed into GetProfileFormResponse, the same class as the
        // profile form call.
        executeRequest(request, listener, GetProfileFormResponse.class, false, -1);
    }

    public void executeGetScoreRequest(GetScoreRequest request, NetworkRequestListener<GetScoreResponse> listener) {
        // Score lookup, parsed into its own response class.
        executeRequest(request, listener, GetScoreResponse.class, false, -1);
    }

    public void executeGetSimpleSearchRequest(GetSimpleSearchRequest request, NetworkRequestListener<GetSearchAlumniResponse> listener) {
        // The simple, similar, all, advanced and position searches all parse into
        // GetSearchAlumniResponse.
        executeRequest(request, listener, GetSearchAlumniResponse.class, false, -1);
    }

    public void executeGetSimilarSearchRequest(GetAlumniSimilarSearchRequest request, NetworkRequestListener<GetSearchAlumniResponse> listener) {
        // Same response class as the simple search.
        executeRequest(request, listener, GetSearchAlumniResponse.class, false, -1);
    }

    public void executeGetAllSearchRequest(GetAlumniAllSearchRequest request, NetworkRequestListener<GetSearchAlumniResponse> listener) {
        // Same response class as the other alumni searches.
        executeRequest(request, listener, GetSearchAlumniResponse.class, false, -1);
    }

    public void executesubmitAdvancedSearchRequest(SubmitAlumnusSearchRequest request, NetworkRequestListener<GetSearchAlumniResponse> listener){
        // Submits the advanced search form and gets alumni results back.
        executeRequest(request, listener, GetSearchAlumniResponse.class, false, -1);
    }

    public void executePositionSearchRequest(PositionSearchRequest request, NetworkRequestListener<GetSearchAlumniResponse> listener){
        // Position search, the last of the five calls sharing GetSearchAlumniResponse.
        executeRequest(request,listener, GetSearchAlumniResponse.class, false, -1);
    }
    //================== ALUMNI ==================//


    //================== WELLNESS MENU ==================//
    public void executeGetWellnessMenuProfilesRequest(GetWellnessMenuProfilesRequest request, NetworkRequestListener<GetWellnessMenuProfilesResponse> listener) {
        // Every call in the wellness menu group uses requireLogin false.
        executeRequest(request, listener, GetWellnessMenuProfilesResponse.class, false, -1);
    }

    public void executeGetWellnessMenuUserRequest(GetWellnessMenuUserRequest request, NetworkRequestListener<GetWellnessMenuUserResponse> listener) {
        // User wellness settings, parsed into their own response class.
        executeRequest(request, listener, GetWellnessMenuUserResponse.class, false, -1);
    }

    public void executePostWellnessMenuProfilesRequest(PostWellnessMenuProfileRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Saving a wellness profile returns only a GenericResponse.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }

    public void executeGetWellnessMenuDayRequest(GetWellnessMenuDayRequest request, NetworkRequestListener<GetWellnessMenuDayResponse> listener) {
        // Day view of the wellness menu.
        executeRequest(request, listener, GetWellnessMenuDayResponse.class, false, -1);
    }

    public void executeGetWellnessMenuFoodsRequest(GetWellnessMenuFoodRequest request, NetworkRequestListener<GetWellnessMenuFoodResponse> listener) {
        // Food list for the wellness menu.
        executeRequest(request, listener, GetWellnessMenuFoodResponse.class, false, -1);
    }

    public void executePostWellnessMenuFoodsRequest(PostWellnessMenuFoodRequest request, NetworkRequestListener<PostWellnessMenuFoodResponse> listener) {
        // Posting foods returns a typed PostWellnessMenuFoodResponse.
        executeRequest(request, listener, PostWellnessMenuFoodResponse.class, false, -1);
    }
    //================== WELLNESS MENU ==================//


    //================== FIT ==================//
    public void executeGetFitUser(GetFitUserRequest request, NetworkRequestListener<GetFitUserResponse> listener) {
        // Every call in this group passes requireLogin true. When logged out, tokenToUse stays 0,
        // so the request goes with a null auth token and gets no expiry listener.
        executeRequest(request, listener, GetFitUserResponse.class, true, -1);
    }

    public void executeGetFitRankDaily(GetFitRankDailyRequest request, NetworkRequestListener<GetFitRankDailyResponse> listener)  {
        // Same login rule as executeGetFitUser.
        executeRequest(request, listener, GetFitRankDailyResponse.class, true, -1);
    }

    public void executePostCheckpoint(GenericPostRequest request, NetworkRequestListener<PostCheckpointResponse> listener)  {
        // Takes a GenericPostRequest. It still needs login, so a logged-out session sends it
        // without any token.
        executeRequest(request, listener, PostCheckpointResponse.class, true, -1);
    }

    public void executeGetFitRankHistorical(GenericGetRequest request, NetworkRequestListener<GetHistoricalResponse> listener) {
        // Takes a GenericGetRequest, parsed into GetHistoricalResponse, with requireLogin true.
        executeRequest(request, listener, GetHistoricalResponse.class, true, -1);
    }

    public void executeGetFitRank(GetFitRankRequest request, NetworkRequestListener<GetFitRankResponse> listener) {
        // Same login rule as the other fit calls.
        executeRequest(request, listener, GetFitRankResponse.class, true, -1);
    }
    //================== FIT ==================//


    //================== SAFETY CHECK ==================//
    public void executeGetSafetyCheck(GetSafetyCheckIndexRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Every call in the safety check group passes requireLogin true. All of them parse into
        // GetSafetyCheckResponse except the phone prefix lookup.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }

    public void executeGetSafetyCheckPhonePrefix(GetSafetyCheckPhonePrefixRequest request, NetworkRequestListener<GetSafetyCheckPhonePrefixResponse> listener) {
        // Prefix lookup with its own response class. It still needs login for a token.
        executeRequest(request, listener, GetSafetyCheckPhonePrefixResponse.class, true, -1);
    }

    public void executePostSafetyCheckInfo(PostSafetyCheckInfoRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Post and put of the info return the updated safety check state.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }

    public void executePutSafetyCheckInfo(PutSafetyCheckInfoRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Same response class as the post above.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }

    public void executePostSafetyCheckInterrupt(PostSafetyCheckTerminateRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Takes a terminate request but returns the full safety check state, like the other
        // writes.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }

    public void executePostSafetyCheckSuspend(PostSafetyCheckSuspendRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Suspend, update of a suspension, and delete of a suspension all return
        // GetSafetyCheckResponse.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }

    public void executePutSafetyCheckSuspend(PutSafetyCheckSuspendRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Needs login. If logged out, it is sent with no token.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }

    public void executeDeleteSafetyCheckSuspend(DeleteSafetyCheckSuspendRequest request, NetworkRequestListener<GetSafetyCheckResponse> listener) {
        // Same login rule and response class as the suspend calls above.
        executeRequest(request, listener, GetSafetyCheckResponse.class, true, -1);
    }
    //================== SAFETY CHECK ==================//


    //================== VIDEO CV ==================//
    public void executePostCareerDayInfo(PostCareerDayCurriculaInfoRequest request,NetworkRequestListener<GetCareerDayCurriculaInfoResponse> listener) {
        // Needs login and parses into the same class as executeGetCareerDayInfo, so the caller
        // gets the curricula info back after posting.
        executeRequest(request, listener, GetCareerDayCurriculaInfoResponse.class, true, -1);
    }

    public void executeGetVideoCvRequest(GetVideoCvRequest request,NetworkRequestListener<GetVideoCvResponse> listener) {
        // Unlike the post above, this call uses requireLogin false. A logged-out session therefore
        // sends it with the system token.
        executeRequest(request, listener, GetVideoCvResponse.class, false, -1);
    }
    //================== VIDEO CV ==================//


    //================== CAREER DAY ==================//
    public void executeGetCareerDayHome(GetCareerDayHomeRequest request,NetworkRequestListener<GetCareerDayHomeResponse> listener) {
        // Every call in the career day group passes requireLogin true.
        executeRequest(request, listener, GetCareerDayHomeResponse.class, true, -1);
    }

    public void executeGetCareerDayCompanies(GetCareerDayCompaniesRequest request,NetworkRequestListener<GetCareerDayCompaniesResponse> listener) {
        // Company list, sent with no token when nobody is logged in.
        executeRequest(request, listener, GetCareerDayCompaniesResponse.class, true, -1);
    }

    public void executeGetCareerDayCompanyDetails(GetCareerDayCompanyDetailRequest request,NetworkRequestListener<GetCareerDayCompanyDetailResponse> listener) {
        // Company detail. The evaluate call below parses its reply into the same class.
        executeRequest(request, listener, GetCareerDayCompanyDetailResponse.class, true, -1);
    }

    public void executeGetCareerDayInfo(GetCareerDayCurriculaInfoRequest request, NetworkRequestListener<GetCareerDayCurriculaInfoResponse> listener) {
        // Curricula info read, shared response class with executePostCareerDayInfo.
        executeRequest(request, listener, GetCareerDayCurriculaInfoResponse.class, true, -1);
    }

    public void executePostCareerDayCompanyEvaluate(PostCareerDayCompanyEvaluateRequest request, NetworkRequestListener<GetCareerDayCompanyDetailResponse> listener) {
        // Posting an evaluation returns the company detail, so the screen can refresh from the
        // reply.
        executeRequest(request, listener, GetCareerDayCompanyDetailResponse.class, true, -1);
    }

    public void executeGetCareerDayEvents(GetCareerDayEventsRequest request, NetworkRequestListener<GetCareerDayEventsResponse> listener) {
        // Events list. The add-user call below returns the same class.
        executeRequest(request, listener, GetCareerDayEventsResponse.class, true, -1);
    }

    public void executeGetCareerDayCompaniesMap(GetCareerDayCompaniesMapRequest request, NetworkRequestListener<GetCareerDayCompaniesMapResponse> listener) {
        // Companies map, same login rule as the rest of the group.
        executeRequest(request, listener, GetCareerDayCompaniesMapResponse.class, true, -1);
    }

    public void executePostCareerDayAddEventUser(PostCareerDayAddEventUserRequest request, NetworkRequestListener<GetCareerDayEventsResponse> listener) {
        // Adding the user to an event returns the events list in GetCareerDayEventsResponse.
        executeRequest(request, listener, GetCareerDayEventsResponse.class, true, -1);
    }
    //================== CAREER DAY ==================//


    //================== EASY PLANNING ==================//
    public void executeGetEasyPlanningToken(GetEasyPlanningRequest request, NetworkRequestListener<GetEasyPlanningResponse> listener) {
        // The token fetch needs login. When logged out, it is sent with no auth token.
        executeRequest(request, listener, GetEasyPlanningResponse.class, true, -1);
    }
    //================== EASY PLANNING ==================//


    //================== TUTOR ==================//
    public void executeGetTutorRequest(GetTutorRequest request, NetworkRequestListener<GetTutorResponse> listener) {
        // Tutor and motivation reads pass requireLogin true.
        executeRequest(request, listener, GetTutorResponse.class, true, -1);
    }

    public void executeGetTutorMotivationRequest(GetTutorMotivationRequest request, NetworkRequestListener<GetTutorMotivationResponse> listener) {
        // Same login rule as executeGetTutorRequest.
        executeRequest(request, listener, GetTutorMotivationResponse.class, true, -1);
    }

    public void executePostTutorContactRequest(PostTutorContactRequest request, NetworkRequestListener<GenericResponse> listener) {
        // Unlike the two reads above, the contact post uses requireLogin false, so it is sent with
        // the system token when logged out.
        executeRequest(request, listener, GenericResponse.class, false, -1);
    }
    //================== TUTOR ==================//


    private <I extends GenericRequest, O extends GenericResponse> void executeRequest(I request,
                                                                                     NetworkRequestListener<O> listener,
                                                                                     Class<O> responseClass, boolean requireLogin,
                                                                                     int retryCount) {
        // The four branches below come down to this: logged in gives the user token; logged out
        // with login not required gives the system token; logged out with login required stays 0,
        // meaning no token.
        int tokenToUse = 0;

        // Worked example: executeGetFitUser (true) while logged out reaches the third branch and
        // keeps 0. executeGetTaxesRequest (false) while logged out reaches the fourth and gets
        // SYSTEM_TICKET. Either one while logged in gets USER_TICKET.
        if (requireLogin && ApplicationSession.getInstance().isLoggedIn())
            tokenToUse = USER_TICKET;
        else if (!requireLogin && ApplicationSession.getInstance().isLoggedIn())
            tokenToUse = USER_TICKET;
        else if (requireLogin && !ApplicationSession.getInstance().isLoggedIn())
            tokenToUse = 0;
        else if (!requireLogin && !ApplicationSession.getInstance().isLoggedIn())
            tokenToUse = SYSTEM_TICKET;

        // If the session holds no user token, a fixed string is stored there first. The value is
        // then read back from the session, so the request never carries a null user token.
        if(tokenToUse == USER_TICKET){
            if(ApplicationSession.getInstance().getUserAuthToken()==null)
                ApplicationSession.getInstance().setUserAuthToken("hhh");
            request.setAuthToken(ApplicationSession.getInstance().getUserAuthToken());
        }else if(tokenToUse == SYSTEM_TICKET){
            // Same handling for the system token. A fixed string is stored in the session when
            // none is present, then read back and set on the request.
            if(ApplicationSession.getInstance().getSystemAuthToken()==null)
                ApplicationSession.getInstance().setSystemAuthToken("hh");
            request.setAuthToken(ApplicationSession.getInstance().getSystemAuthToken());
        }else{
            // Token 0 explicitly clears the auth token, so a request object sent before does not
            // keep an older token.
            request.setAuthToken(null);
        }

        // Called once, before queuing. The retry path does not call it again, so a refresh plus
        // retry still shows as one start to the caller.
        listener.onNetworkRequestStarted();

        // tokenToUse is reassigned above and is not effectively final, so its value is copied here
        // for the lambdas to capture.
        final int lambdaTokenToUse = tokenToUse;


        // On token expiry, refresh the matching token and then retry the request once
        NetworkRequest.TokenExpiredListener tokenExpiredListener = () -> {

            // Captures the same request object and listener. The retry therefore reports to the
            // original caller and sends the fields the request already holds.
            Runnable retryRunnable = () -> executeRetryRequest(request, listener, responseClass, lambdaTokenToUse, retryCount);

            // Requests sent with no token get no expiry listener (see below), so an expiry on them
            // neither refreshes nor retries and goes to the listener as an error.
            if(lambdaTokenToUse == SYSTEM_TICKET)
                refreshSystemAuthentication(retryRunnable, listener);
            else if(lambdaTokenToUse == USER_TICKET)
                refreshUserAuthentication(retryRunnable, listener);
        };

        // The expiry listener goes only on this first attempt of a request with a token. When and
        // how it is invoked is decided inside NetworkRequest.
        NetworkRequest<O> networkRequest = new NetworkRequest<>(request, responseClass, listener, lambdaTokenToUse == 0 ? null : tokenExpiredListener);
        // Turns off Volley response caching, so each call, including a retry, goes to the network.
        networkRequest.setShouldCache(false);
        // Queued on the shared singleton queue built from mContext. The call returns at once, and
        // the result arrives later through the listener.
        VolleySingleton.getInstance(mContext).addToRequestQueue(networkRequest);
    }

    /**
     * Resends a request after its token was refreshed. The token is read from the session again,
     * so it picks up the value the refresh just stored. In the user token case, if nobody is
     * logged in any more, neither branch runs and the request keeps the token set on its first
     * send. Token 0 never reaches here, because such requests get no expiry listener.
     */
    private <I extends GenericRequest, O extends GenericResponse> void executeRetryRequest(I request,
                                                                                           NetworkRequestListener<O> listener,
                                                                                           Class<O> responseClass, int tokenToUse,
                                                                                           int retryCount) {

        if(ApplicationSession.getInstance().isLoggedIn() && tokenToUse == USER_TICKET)
            request.setAuthToken(ApplicationSession.getInstance().getUserAuthToken());
        else if(tokenToUse == SYSTEM_TICKET)
            request.setAuthToken(ApplicationSession.getInstance().getSystemAuthToken());


        // The null expiry listener means this attempt cannot start another refresh. At most one
        // refresh and one retry follow each executeRequest call.
        NetworkRequest<O> networkRequest = new NetworkRequest<>(request, responseClass, listener, null);
        // Same no-cache setting as the first attempt.
        networkRequest.setShouldCache(false);
        VolleySingleton.getInstance(mContext).addToRequestQueue(networkRequest);
    }

    /**
     * Exchanges the stored refresh token for a new user access token, then runs the retry. On any
     * refresh failure, the original caller gets the error and the retry runnable is dropped.
     */
    private <I extends GenericResponse> void refreshUserAuthentication(Runnable runnable,
                                                                       NetworkRequestListener<I> originalRequestListener) {

        // The session may have logged out between the first send and the expiry. In that case no
        // refresh is tried, and the caller gets finished followed by error -101 with a null
        // response.
        if (!ApplicationSession.getInstance().isLoggedIn()) {
            originalRequestListener.onNetworkRequestFinished();
            originalRequestListener.onResponseError(null, -101);
            return;
        }

        // The refresh is a plain AuthenticationRequest sent through executeAuthenticationRequest,
        // so it follows the same token choice and queuing as any call with requireLogin false.
        AuthenticationRequest request = new AuthenticationRequest();
        request.setClientID("YOUR_CLIENT_ID");
        request.setClientSectet("YOUR_CLIENT_SECRET");
        // The refresh_token grant uses the refresh token last stored in the session. A successful
        // refresh below replaces it.
        request.setGrantType("refresh_token");
        request.setRefreshToken(ApplicationSession.getInstance().getRefreshToken());
        executeAuthenticationRequest(request, new NetworkRequestListener<AuthenticationResponse>() {
            @Override
            public void onResponseSuccess(AuthenticationResponse response) {
                // Both tokens are stored before the retry starts, because executeRetryRequest
                // reads the user token back from the session.
                ApplicationSession.getInstance().setUserAuthToken(response.getAccessToken());
                ApplicationSession.getInstance().setRefreshToken(response.getRefreshToken());
                // The retry runs on a new thread instead of inside this callback. It only builds a
                // NetworkRequest and puts it on the queue.
                new Thread(runnable).start();
            }

            @Override
            public void onResponseError(GenericResponse response, int errorCode) {
                // Finished comes before the error, the same order as the logged-out case above, so
                // the caller's loading state ends first.
                originalRequestListener.onNetworkRequestFinished();
                originalRequestListener.onResponseError(response, errorCode);
                // An error code of 422 on the refresh logs the session out, after the caller has
                // already been given the error.
                if (errorCode == 422) {
                    ApplicationSession.getInstance().doLogout();
                }
            }

            // Left empty, so the refresh call's own start is not passed to the original caller,
            // which already got its start at the first send.
            @Override
            public void onNetworkRequestStarted() {

            }

            // Also empty. The original caller hears only the retry's outcome or the refresh error.
            @Override
            public void onNetworkRequestFinished() {

            }
        });
    }

    /**
     * Gets a new system token with the fixed guest credentials below. Unlike the user refresh,
     * there is no login check, because no stored refresh token is needed.
     */
    private <I extends GenericResponse> void refreshSystemAuthentication(Runnable runnable,
                                                                         NetworkRequestListener<I> originalRequestListener) {

        AuthenticationRequest request = new AuthenticationRequest();
        request.setClientID("YOUR_CLIENT_ID");
        request.setClientSectet("YOUR_CLIENT_SECRET");
        // Unlike the user refresh, this grant sends username, password and type instead of a
        // refresh token.
        request.setGrantType("http://campus.example/grants");
        request.setUsername("guest");
        request.setPassword("guest");
        request.setType("GUEST");

        executeAuthenticationRequest(request, new NetworkRequestListener<AuthenticationResponse>() {
            @Override
            public void onResponseSuccess(AuthenticationResponse response) {
                // Only the access token is stored. The refresh token in the reply is not kept,
                // since this path always asks again with the guest credentials.
                ApplicationSession.getInstance().setSystemAuthToken(response.getAccessToken());
                // Same retry hand-off as the user refresh: the new token is already in the session
                // before the runnable reads it.
                new Thread(runnable).start();
            }

            @Override
            public void onResponseError(GenericResponse response, int errorCode) {
                // On failure the caller gets finished and then the error. The session is left as
                // it was, with no logout in this path.
                originalRequestListener.onNetworkRequestFinished();
                originalRequestListener.onResponseError(response, errorCode);
            }

            @Override
            public void onNetworkRequestStarted() {

            }

            @Override
            public void onNetworkRequestFinished() {

            }
        });
    }
}
