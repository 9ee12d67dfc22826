package it.fendano.tsc.common.utility;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.fendano.tsc.network.GenericRequest;

/**
 * The Gson used for every request body, response and stored list.
 * <ul>
 * <li>All fields are read and written, @Expose or not: several models are read from fields
 * without @Expose (GetClassRoomResponse, GetLostAndFoundBuildingResponse,
 * GetWellnessMenuUserResponse, ChatbotStatus, CheckpointQrCode, Editable, ...) and UserNavetta is
 * written from one. Fields kept out of a body are transient, as in the request classes.</li>
 * <li>The two bookkeeping fields of GenericRequest itself (auth token and request tags) are never
 * written: the token travels in the Authorization header only.</li>
 * <li>Dates use {@link Formatter#JSON_DATE_FORMAT}; on reading, other ISO 8601 forms (offset
 * "+01:00" or "Z", date only) are accepted too.</li>
 * </ul>
 */
public class GsonFactory {

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setDateFormat(Formatter.JSON_DATE_FORMAT)
                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaringClass() == GenericRequest.class;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();
        }
        return gson;
    }
}
