/*
 * Stores and reads string and boolean settings under fixed keys in the app's default
 * SharedPreferences, with one static getter and setter pair per key. Every method first calls
 * init, which rebinds the shared static field sp to the default preferences of the Context passed
 * in, so callers need no separate setup step. Getters return a fixed fallback when a key is
 * absent. Setters write one key through a new editor and commit it before returning. resetPrefs
 * overwrites a chosen subset of keys in one commit, and every other key keeps its value across a
 * reset.
 */
package com.velbetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Has only static members, so all callers in the process share the one sp reference and the same
 * preference file.
 */
public class UserPrefs {

    /**
     * Public and reassigned on every call, so code that reads it directly sees whatever the most
     * recent method call bound, and sees null until some method here has run once.
     */
    public static SharedPreferences sp;

    /**
     * Must run before any use of sp, because no other code assigns it. Passing a null
     * context fails here, before any read or write.
     */
    private static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getUser(Context context) {
        // Rebinding on each call lets any method here be the first use of this class in the
        // process.
        init(context);
        // The empty-string default looks the same as a stored empty string, so getUser returns ""
        // both when the key was never written and after resetPrefs.
        return sp.getString("user", "");
    }

    public static void setUser(String user, Context context) {
        init(context);
        // A new editor per call holds just this one put, so each setter is its own separate atomic
        // write.
        SharedPreferences.Editor editor = sp.edit();
        // Passing null for user removes the key under the SharedPreferences.Editor contract, after
        // which getUser falls back to "".
        editor.putString("user", user);
        // commit writes synchronously and returns only when done, so a getUser call right after
        // setUser in the same process returns the new value.
        editor.commit();
    }

    /**
     * Each location level keeps its id and its display name under separate keys, for example
     * stateId and state, and nothing here keeps a pair in step; callers set both.
     */
    public static String getStateId(Context context) {
        init(context);
        return sp.getString("stateId", "");
    }

    public static void setStateId(String stateId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("stateId", stateId);
        editor.commit();
    }

    public static String getState(Context context) {
        init(context);
        return sp.getString("state", "");
    }

    public static void setState(String state, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("state", state);
        editor.commit();
    }

    public static String getCityId(Context context) {
        init(context);
        return sp.getString("cityId", "");
    }

    public static void setCityId(String cityId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cityId", cityId);
        editor.commit();
    }

    public static String getCity(Context context) {
        init(context);
        return sp.getString("city", "");
    }

    public static void setCity(String city, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("city", city);
        editor.commit();
    }

    public static String getTehshilId(Context context) {
        init(context);
        return sp.getString("tehshilId", "");
    }

    public static void setTehshilId(String tehshilId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tehshilId", tehshilId);
        editor.commit();
    }

    public static String getTehshil(Context context) {
        init(context);
        return sp.getString("tehshil", "");
    }

    public static void setTehshil(String tehshil, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tehshil", tehshil);
        editor.commit();
    }

    /**
     * deviceToken is a separate key from deviceId further down, and resetPrefs clears neither.
     */
    public static String getDeviceToken(Context context) {
        init(context);
        return sp.getString("deviceToken", "");
    }

    public static void setDeviceToken(String deviceToken, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("deviceToken", deviceToken);
        editor.commit();
    }

    public static boolean isLogined(Context context) {
        init(context);
        // getBoolean throws ClassCastException if this key was ever stored with a non-boolean
        // type, so isLogined should be written only through setLogin or resetPrefs.
        return sp.getBoolean("isLogined", false);
    }

    /**
     * Writes the same isLogined key that resetPrefs sets to false, so setLogin(true) followed by
     * resetPrefs makes isLogined return false.
     */
    public static void setLogin(boolean status, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogined", status);
        editor.commit();
    }

    public static boolean isLocationUpdated(Context context) {
        init(context);
        // Returns false when setLocation has never run. resetPrefs leaves this key alone, so a
        // true value survives a reset.
        return sp.getBoolean("locationUpdated", false);
    }

    public static void setLocation(boolean status, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("locationUpdated", status);
        editor.commit();
    }

    /**
     * postCityId and postCity are distinct from cityId and city above, and only this post pair is
     * cleared by resetPrefs.
     */
    public static String getPostCityId(Context context) {
        init(context);
        return sp.getString("postCityId", "");
    }

    public static void setPostCityId(String cityId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("postCityId", cityId);
        editor.commit();
    }

    public static String getPostCity(Context context) {
        init(context);
        return sp.getString("postCity", "");
    }

    public static void setPostCity(String city, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("postCity", city);
        editor.commit();
    }

    /**
     * The Profile keys carry their own suffix, so writing a Profile value never changes the
     * matching plain state, city or tehshil key, and the reverse holds too.
     */
    public static String getStateIdProfile(Context context) {
        init(context);
        return sp.getString("stateIdProfile", "");
    }

    public static void setStateIdProfile(String stateId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("stateIdProfile", stateId);
        editor.commit();
    }

    public static String getStateProfile(Context context) {
        init(context);
        return sp.getString("stateProfile", "");
    }

    public static void setStateProfile(String state, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("stateProfile", state);
        editor.commit();
    }

    public static String getCityIdProfile(Context context) {
        init(context);
        return sp.getString("cityIdProfile", "");
    }

    public static void setCityIdProfile(String cityId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cityIdProfile", cityId);
        editor.commit();
    }

    public static String getCityProfile(Context context) {
        init(context);
        return sp.getString("cityProfile", "");
    }

    public static void setCityProfile(String city, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cityProfile", city);
        editor.commit();
    }

    public static String getTehshilIdProfile(Context context) {
        init(context);
        return sp.getString("tehshilIdProfile", "");
    }

    public static void setTehshilIdProfile(String tehshilId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tehshilIdProfile", tehshilId);
        editor.commit();
    }

    public static String getTehshilProfile(Context context) {
        init(context);
        return sp.getString("tehshilProfile", "");
    }

    public static void setTehshilProfile(String tehshil, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tehshilProfile", tehshil);
        editor.commit();
    }

    /**
     * The ProfileTemp keys are separate entries from the Profile keys above. resetPrefs does not
     * clear them, so they persist after a reset.
     */
    public static String getStateIdProfileTemp(Context context) {
        // Moving values between the Temp keys and the Profile keys takes one getter call and one
        // setter call per key, because this class does no copying itself.
        init(context);
        return sp.getString("stateIdProfileTemp", "");
    }

    public static void setStateIdProfileTemp(String stateId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("stateIdProfileTemp", stateId);
        editor.commit();
    }

    public static String getStateProfileTemp(Context context) {
        init(context);
        return sp.getString("stateProfileTemp", "");
    }

    public static void setStateProfileTemp(String state, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("stateProfileTemp", state);
        editor.commit();
    }

    public static String getCityIdProfileTemp(Context context) {
        init(context);
        return sp.getString("cityIdProfileTemp", "");
    }

    public static void setCityIdProfileTemp(String cityId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cityIdProfileTemp", cityId);
        editor.commit();
    }

    public static String getCityProfileTemp(Context context) {
        init(context);
        return sp.getString("cityProfileTemp", "");
    }

    public static void setCityProfileTemp(String city, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cityProfileTemp", city);
        editor.commit();
    }

    public static String getTehshilIdProfileTemp(Context context) {
        init(context);
        return sp.getString("tehshilIdProfileTemp", "");
    }

    public static void setTehshilIdProfileTemp(String tehshilId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tehshilIdProfileTemp", tehshilId);
        editor.commit();
    }

    public static String getTehshilProfileTemp(Context context) {
        init(context);
        return sp.getString("tehshilProfileTemp", "");
    }

    public static void setTehshilProfileTemp(String tehshil, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tehshilProfileTemp", tehshil);
        editor.commit();
    }

    public static String getOfficeType(Context context) {
        init(context);
        // Unlike the other string getters, this one falls back to "tehsil" when the key is
        // missing. resetPrefs stores "" here instead of removing the key, so after a reset
        // getOfficeType returns "" and not "tehsil".
        return sp.getString("officeType", "tehsil");
    }

    public static void setOfficeType(String officeType, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("officeType", officeType);
        editor.commit();
    }

    public static boolean isGramPanchayat(Context context) {
        init(context);
        // resetPrefs writes false here explicitly, so after a reset the key exists with value
        // false instead of being absent; the getter returns false in both cases.
        return sp.getBoolean("gramPanchayat", false);
    }

    public static void setGramPanchayat(boolean gramPanchayat, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("gramPanchayat", gramPanchayat);
        editor.commit();
    }

    /**
     * The to and from keys form two parallel sets, each with an id and a name for city, state and
     * tehsil. resetPrefs clears none of them. Their tehsil spelling differs from the tehshil keys
     * above, so they are separate entries.
     */
    public static String getToCityId(Context context) {
        init(context);
        return sp.getString("toCityId", "");
    }

    public static void setToCityId(String toCityId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("toCityId", toCityId);
        editor.commit();
    }

    public static String getToCity(Context context) {
        init(context);
        return sp.getString("toCity", "");
    }

    public static void setToCity(String toCity, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("toCity", toCity);
        editor.commit();
    }

    public static String getFromCityId(Context context) {
        init(context);
        return sp.getString("fromCityId", "");
    }

    public static void setFromCityId(String fromCityId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromCityId", fromCityId);
        editor.commit();
    }

    public static String getFromCity(Context context) {
        init(context);
        return sp.getString("fromCity", "");
    }

    public static void setFromCity(String fromCity, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromCity", fromCity);
        editor.commit();
    }

    public static String getToStateId(Context context) {
        init(context);
        return sp.getString("toStateId", "");
    }

    public static void setToStateId(String toStateId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("toStateId", toStateId);
        editor.commit();
    }

    public static String getFromStateId(Context context) {
        init(context);
        return sp.getString("fromStateId", "");
    }

    public static void setFromStateId(String fromStateId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromStateId", fromStateId);
        editor.commit();
    }

    public static String getToState(Context context) {
        init(context);
        return sp.getString("toState", "");
    }

    public static void setToState(String toState, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("toState", toState);
        editor.commit();
    }

    public static String getFromState(Context context) {
        init(context);
        return sp.getString("fromState", "");
    }

    public static void setFromState(String fromState, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromState", fromState);
        editor.commit();
    }

    public static String getToTehsilId(Context context) {
        init(context);
        return sp.getString("toTehsilId", "");
    }

    public static void setToTehsilId(String toTehsilId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("toTehsilId", toTehsilId);
        editor.commit();
    }

    public static String getFromTehsilId(Context context) {
        init(context);
        return sp.getString("fromTehsilId", "");
    }

    public static void setFromTehsilId(String fromTehsilId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromTehsilId", fromTehsilId);
        editor.commit();
    }

    public static String getToTehsil(Context context) {
        init(context);
        return sp.getString("toTehsil", "");
    }

    public static void setToTehsil(String toTehsil, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("toTehsil", toTehsil);
        editor.commit();
    }

    public static String getFromTehsil(Context context) {
        init(context);
        return sp.getString("fromTehsil", "");
    }

    public static void setFromTehsil(String fromTehsil, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromTehsil", fromTehsil);
        editor.commit();
    }

    /*Device Id*/
    public static String getDeviceId(Context context) {
        // Returns "" until setDeviceId has run, and keeps its value through resetPrefs.
        init(context);
        return sp.getString("deviceId", "");
    }

    public static void setDeviceId(String deviceId, Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("deviceId", deviceId);
        editor.commit();
    }

    /**
     * Overwrites keys with empty or false values instead of removing them, so afterwards each
     * listed key exists. Getters whose fallback differs from the written value, such as
     * getOfficeType, then see the stored value, not their fallback.
     */
    public static void resetPrefs(Context context) {
        init(context);
        SharedPreferences.Editor editor = sp.edit();
        // All the puts below go into one editor and are applied by the single commit at the end,
        // so the cleared values appear together in this preferences object and not one key at a
        // time.
        editor.putString("user", "");
        // Cleared here: user, gramPanchayat, officeType, the six Profile keys, postCity,
        // postCityId and isLogined. Kept: stateId, state, cityId, city, tehshilId and tehshil, the
        // six Temp keys, the to and from keys, locationUpdated, deviceToken and deviceId.
        editor.putBoolean("gramPanchayat", false);
        editor.putString("officeType", "");
        editor.putString("tehshilProfile", "");
        editor.putString("tehshilIdProfile", "");
        editor.putString("cityProfile", "");
        editor.putString("cityIdProfile", "");
        editor.putString("stateProfile", "");
        editor.putString("stateIdProfile", "");
        editor.putString("postCity", "");
        editor.putString("postCityId", "");
        // With isLogined set to false, isLogined returns false after a reset, the same result as
        // when the key has never been written.
        editor.putBoolean("isLogined", false);

        editor.putString("postCity", "");
        // This commit runs on the calling thread and finishes before resetPrefs returns, so a
        // getter called right afterwards already sees the cleared values.
        editor.commit();
    }
}
