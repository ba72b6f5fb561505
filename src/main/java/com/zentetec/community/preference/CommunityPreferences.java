/*
 * Reads and writes the app's settings and the signed-in user's fields in one private
 * SharedPreferences file, through a process-wide singleton that holds no Context: every call takes
 * one and opens the file through it. String values go through getString and putString, other types
 * go straight to the preferences, and the board list is stored as a JSON string through Gson.
 * Writes use apply, so a read right after a set already sees the new value while the disk write
 * finishes later. Missing keys give fixed defaults: an empty string, zero, false, or true for
 * notifications.
 */
package com.zentetec.community.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentetec.community.network.response.Board;

import java.util.ArrayList;

/** The app's stored settings and signed-in user, in one SharedPreferences file. */
public class CommunityPreferences {
    /**
     * The one file that holds every key below, so renaming it loses every stored value at once.
     */
    private static final String NAME = "community_preferences";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String ADMOB_FULL_AD_KEY = "admob_full_ad_key";
    private static final String ADMIN = "admin";
    private static final String BOARDS = "boards";
    private static final String DETAIL_ARTICLE_VIEW_COUNT = "detail_article_view_count";
    private static final String ENABLED_ETIQUETTE = "enabled_etiquette";
    private static final String ENABLED_NOTIFICATION = "enabled_notification";
    private static final String ETIQUETTE_START_TIME = "etiquette_start_time";
    private static final String ETIQUETTE_END_TIME = "etiquette_end_time";
    private static final String LEVEL_IMAGE_URL = "level_image_url";
    private static final String LEVEL_NAME = "level_name";
    private static final String PUSH_TOKEN = "push_token";
    private static final String SESSION_ID = "session_id";
    private static final String SOCIAL_TYPE = "social_type";
    private static final String SOCIAL_USER_ID = "social_user_id";
    private static final String USER_CREATED_AT = "user_created_at";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_PHOTO_URL = "user_photo_url";
    private static final String USER_STATUS = "user_status";

    /**
     * Created lazily under the class lock in instance(); the object has no fields of its own, so
     * all state lives in the file.
     */
    private static CommunityPreferences sInstance;

    private CommunityPreferences() {
    }

    public static synchronized CommunityPreferences instance() {
        if (sInstance == null) {
            sInstance = new CommunityPreferences();
        }

        return sInstance;
    }

    /**
     * Looked up on every call; the platform hands back the same cached object for a name within
     * one process, so any Context of the app reaches the same values.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * apply changes the in-memory values at once and writes to disk in the background, without
     * reporting a failed write.
     */
    private void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns an empty string when no token has been stored.
     */
    public String getAccessToken(Context context) {
        return getString(context, ACCESS_TOKEN, "");
    }

    public void setAccessToken(Context context, String accessToken) {
        putString(context, ACCESS_TOKEN, accessToken);
    }

    public String getAdMobFullAdKey(Context context) {
        return getString(context, ADMOB_FULL_AD_KEY, "");
    }

    public void setAdMobFullAdKey(Context context, String adMobFullAdKey) {
        putString(context, ADMOB_FULL_AD_KEY, adMobFullAdKey);
    }

    public boolean isAdmin(Context context) {
        return prefs(context).getBoolean(ADMIN, false);
    }

    public void setAdmin(Context context, boolean admin) {
        prefs(context).edit().putBoolean(ADMIN, admin).apply();
    }

    /**
     * A missing key parses "[]" to an empty list, and a stored JSON null, which setBoards(null)
     * writes, parses to null and is replaced by an empty list, so callers always get a list they
     * can iterate.
     */
    public ArrayList<Board> getBoards(Context context) {
        ArrayList<Board> boards = new Gson().fromJson(getString(context, BOARDS, "[]"),
                new TypeToken<ArrayList<Board>>() {}.getType());
        return boards == null ? new ArrayList<>() : boards;
    }

    public void setBoards(Context context, ArrayList<Board> boards) {
        // Gson writes each Board's fields into a JSON array, and a null list as the text null.
        putString(context, BOARDS, new Gson().toJson(boards));
    }

    /**
     * Zero until it is first set; AdManagerTest sees it reach 5 after five openings of the detail
     * screen and stay at 5 after leaving it.
     */
    public int getDetailArticleViewCount(Context context) {
        return prefs(context).getInt(DETAIL_ARTICLE_VIEW_COUNT, 0);
    }

    public void setDetailArticleViewCount(Context context, int count) {
        prefs(context).edit().putInt(DETAIL_ARTICLE_VIEW_COUNT, count).apply();
    }

    public boolean isEnabledEtiquette(Context context) {
        return prefs(context).getBoolean(ENABLED_ETIQUETTE, false);
    }

    public void setEnabledEtiquette(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(ENABLED_ETIQUETTE, enabled).apply();
    }

    /**
     * Notifications default to on, while the etiquette switch above defaults to off.
     */
    public boolean isEnabledNotification(Context context) {
        return prefs(context).getBoolean(ENABLED_NOTIFICATION, true);
    }

    public void setEnabledNotification(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(ENABLED_NOTIFICATION, enabled).apply();
    }

    public String getEtiquetteStartTime(Context context) {
        // Times are text in the same form as the defaults, 22:0 for the start and 7:0 for the end,
        // with no zero padding; the setters store whatever string they get.
        return getString(context, ETIQUETTE_START_TIME, "22:0");
    }

    public void setEtiquetteStartTime(Context context, String time) {
        putString(context, ETIQUETTE_START_TIME, time);
    }

    public String getEtiquetteEndTime(Context context) {
        return getString(context, ETIQUETTE_END_TIME, "7:0");
    }

    public void setEtiquetteEndTime(Context context, String time) {
        putString(context, ETIQUETTE_END_TIME, time);
    }

    public String getLevelImageUrl(Context context) {
        return getString(context, LEVEL_IMAGE_URL, "");
    }

    public void setLevelImageUrl(Context context, String levelImageUrl) {
        putString(context, LEVEL_IMAGE_URL, levelImageUrl);
    }

    public String getLevelName(Context context) {
        return getString(context, LEVEL_NAME, "");
    }

    public void setLevelName(Context context, String levelName) {
        putString(context, LEVEL_NAME, levelName);
    }

    public String getPushToken(Context context) {
        return getString(context, PUSH_TOKEN, "");
    }

    public void setPushToken(Context context, String pushToken) {
        putString(context, PUSH_TOKEN, pushToken);
    }

    /**
     * Empty until a session is set; AppTest.signIn waits for it to become non-empty, and
     * AccountTest expects sign-out to set it back to empty.
     */
    public String getSessionId(Context context) {
        return getString(context, SESSION_ID, "");
    }

    public void setSessionId(Context context, String sessionId) {
        putString(context, SESSION_ID, sessionId);
    }

    public String getSocialType(Context context) {
        return getString(context, SOCIAL_TYPE, "");
    }

    public void setSocialType(Context context, String socialType) {
        putString(context, SOCIAL_TYPE, socialType);
    }

    public String getSocialUserId(Context context) {
        return getString(context, SOCIAL_USER_ID, "");
    }

    public void setSocialUserId(Context context, String socialUserId) {
        putString(context, SOCIAL_USER_ID, socialUserId);
    }

    public long getUserCreatedAt(Context context) {
        return prefs(context).getLong(USER_CREATED_AT, 0L);
    }

    public void setUserCreatedAt(Context context, long createdAt) {
        prefs(context).edit().putLong(USER_CREATED_AT, createdAt).apply();
    }

    /**
     * Zero when no user has been stored.
     */
    public long getUserId(Context context) {
        return prefs(context).getLong(USER_ID, 0L);
    }

    public void setUserId(Context context, long userId) {
        prefs(context).edit().putLong(USER_ID, userId).apply();
    }

    public String getUserName(Context context) {
        return getString(context, USER_NAME, "");
    }

    public void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public String getUserPhotoUrl(Context context) {
        return getString(context, USER_PHOTO_URL, "");
    }

    public void setUserPhotoUrl(Context context, String userPhotoUrl) {
        putString(context, USER_PHOTO_URL, userPhotoUrl);
    }

    public void setUserStatus(Context context, String status) {
        putString(context, USER_STATUS, status);
    }
}
