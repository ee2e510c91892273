/*
 * Holds one question together with its displayed answer. All ten values are strings mapped to JSON
 * keys by Gson @SerializedName. The constructor takes them in declaration order, and the getters
 * and setters pass values through unchanged.
 */
package bean;

import com.google.gson.annotations.SerializedName;

public class RecentQuestions {

    @SerializedName("id")
    private String id;

    @SerializedName("qaskname")
    private String qaskname;

    @SerializedName("question")
    private String question;

    @SerializedName("qaskimg")
    private String qaskimg;

    /**
     * The count is kept as a string, so a caller needing a number must parse it and handle a
     * non-numeric value itself.
     */
    @SerializedName("answer_count")
    private String answer_count;

    /**
     * Kept as a string flag; nothing here interprets it, so its meaning is set by whoever reads
     * it.
     */
    @SerializedName("showanswer")
    private String showanswer;

    /**
     * The anby, anbyimg and answer fields describe the answer shown with the question, while
     * qaskname and qaskimg describe the asker.
     */
    @SerializedName("anby")
    private String anby;

    @SerializedName("anbyimg")
    private String anbyimg;

    @SerializedName("answer")
    private String answer;

    @SerializedName("qbyid")
    private String qbyid;

    /**
     * Parameters are assigned one to one, in the same order as the field declarations.
     */
    public RecentQuestions(String id, String qaskname, String question, String qaskimg, String answer_count, String showanswer, String anby, String anbyimg, String answer, String qbyid) {
        this.id = id;
        this.qaskname = qaskname;
        this.question = question;
        this.qaskimg = qaskimg;
        this.answer_count = answer_count;
        this.showanswer = showanswer;
        this.anby = anby;
        this.anbyimg = anbyimg;
        this.answer = answer;
        this.qbyid = qbyid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQaskname() {
        return qaskname;
    }

    public void setQaskname(String qaskname) {
        this.qaskname = qaskname;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQaskimg() {
        return qaskimg;
    }

    public void setQaskimg(String qaskimg) {
        this.qaskimg = qaskimg;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getShowanswer() {
        return showanswer;
    }

    public void setShowanswer(String showanswer) {
        this.showanswer = showanswer;
    }

    public String getAnby() {
        return anby;
    }

    public void setAnby(String anby) {
        this.anby = anby;
    }

    public String getAnbyimg() {
        return anbyimg;
    }

    public void setAnbyimg(String anbyimg) {
        this.anbyimg = anbyimg;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQbyid() {
        return qbyid;
    }

    public void setQbyid(String qbyid) {
        this.qbyid = qbyid;
    }
}
