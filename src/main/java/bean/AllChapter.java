/*
 * Holds one chapter row as eight string fields, each tied to a JSON key by a Gson @SerializedName.
 * ActivityAllChapters builds these rows through the constructor from org.json values, not through
 * Gson. The getters and setters only read and write fields, with no checks or conversion.
 */
package bean;

import com.google.gson.annotations.SerializedName;

public class AllChapter {

    /**
     * The Java name is id but the JSON key is chapter_id, so any Gson mapping reads and writes
     * chapter_id.
     */
    @SerializedName("chapter_id")
    private String id;

    @SerializedName("chapter_name")
    private String chapter_name;

    @SerializedName("book")
    private String book;


    @SerializedName("lesson_sts")
    private String lesson_sts;

    /**
     * This and the other flag-like fields are kept as raw strings with no parsing, so callers
     * compare them as text.
     */
    @SerializedName("has_practice")
    private String has_practice;

    @SerializedName("has_video")
    private String has_video;

    @SerializedName("lsts")
    private String lsts;

    @SerializedName("hasbook")
    private String hasbook;

    /**
     * Arguments are stored in the order given. ActivityAllChapters passes them as chapter_id,
     * chapter_name, book, lesson_sts, has_practice, has_video, lsts, hasbook, matching this order.
     */
    public AllChapter(String id, String chapter_name, String book, String lesson_sts, String has_practice, String has_video, String lsts, String hasbook) {
        this.id = id;
        this.chapter_name = chapter_name;
        this.book = book;
        this.lesson_sts = lesson_sts;
        this.has_practice = has_practice;
        this.has_video = has_video;
        this.lsts = lsts;
        this.hasbook = hasbook;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getLesson_sts() {
        return lesson_sts;
    }

    public void setLesson_sts(String lesson_sts) {
        this.lesson_sts = lesson_sts;
    }

    public String getHas_practice() {
        return has_practice;
    }

    public void setHas_practice(String has_practice) {
        this.has_practice = has_practice;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public String getLsts() {
        return lsts;
    }

    public void setLsts(String lsts) {
        this.lsts = lsts;
    }

    public String getHasbook() {
        return hasbook;
    }

    public void setHasbook(String hasbook) {
        this.hasbook = hasbook;
    }
}
