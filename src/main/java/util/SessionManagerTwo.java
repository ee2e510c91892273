/*
 * Wraps one private SharedPreferences file. Each create* method passes key/value pairs to store,
 * which writes them all in a single commit. Each get* method passes key/default pairs to read,
 * which returns a fresh map. Every instance opens the same file, so a value written through one
 * instance is seen by any other, across screens.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * What the app keeps between screens and launches, in one SharedPreferences file. Each get*
 * returns its values under the keys that create* stores them with; a value never stored gives the
 * default its readers compare against.
 */
public class SessionManagerTwo {

    private static final String PREF_NAME = "learningapp_session";

    private SharedPreferences pref;

    public SessionManagerTwo(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Arguments alternate key and value; an odd count makes keysAndValues[i + 1] run past the end
     * of the array and throw.
     */
    private void store(String... keysAndValues) {
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // commit writes synchronously, so the values are stored before a screen started next reads
        // them.
        editor.commit();
    }

    private HashMap<String, String> read(String... keysAndDefaults) {
        HashMap<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndDefaults.length; i += 2) {
            // For a key never stored, the paired default is returned. For example, getGrade on a
            // fresh install gives grade_id "0" and grade_name null.
            values.put(keysAndDefaults[i], pref.getString(keysAndDefaults[i], keysAndDefaults[i + 1]));
        }
        return values;
    }

    /**
     * All three grade values go into one commit, so a read cannot pair an id with another grade's
     * name.
     */
    public void createGrade(String id, String name, String image) {
        store("grade_id", id, "grade_name", name, "grade_image", image);
    }

    public HashMap<String, String> getGrade() {
        return read("grade_id", "0", "grade_name", null);
    }

    public void createApInstall(String install) {
        store("install", install);
    }

    public HashMap<String, String> getApInstall() {
        return read("install", "0");
    }

    public void createUserLocInfo(String latitude, String longitude) {
        store("latitude", latitude, "longitude", longitude);
    }

    public HashMap<String, String> getUserLocInfo() {
        return read("latitude", null, "longitude", null);
    }

    public void createAdRotate(String adrotate) {
        store("adrotate", adrotate);
    }

    /**
     * Counters such as adrotate default to "0", while ids such as course_id or videoid default to
     * null, which callers must allow for.
     */
    public HashMap<String, String> getAdRotate() {
        return read("adrotate", "0");
    }

    public void createCourseIdsession(String courseId) {
        store("course_id", courseId);
    }

    public HashMap<String, String> getCourseIdsession() {
        return read("course_id", null);
    }

    public void createChapteridsession(String chapterId) {
        store("chapter_id", chapterId);
    }

    public HashMap<String, String> getChapteridsession() {
        return read("chapter_id", null);
    }

    public void createVideoIdsession(String videoId) {
        store("videoid", videoId);
    }

    public HashMap<String, String> getVideoidsession() {
        return read("videoid", null);
    }

    public void createLastAdId(String lastId) {
        store("lastid", lastId);
    }

    public HashMap<String, String> getLastAdId() {
        return read("lastid", "0");
    }

    public void createPDFID(String pdfId) {
        store("pdfid", pdfId);
    }

    public HashMap<String, String> getPDFID() {
        return read("pdfid", null);
    }

    public HashMap<String, String> getYouVid() {
        return read("youvid", null);
    }

    public void createRotateSession(String rotate) {
        store("rotate", rotate);
    }
}
