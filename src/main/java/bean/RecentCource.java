/*
 * Holds one course entry as strings plus an int flag, each mapped to a JSON key by Gson
 * @SerializedName. Only id, category, image, category_id and isyou have getters and setters;
 * course_id, chapter_id and language are set only by the constructor.
 */
package bean;

import com.google.gson.annotations.SerializedName;

public class RecentCource {


    @SerializedName("id")
    private String id;

    /**
     * The field is named category but maps to the JSON key name.
     */
    @SerializedName("name")
    private String category;

    @SerializedName("image")
    private String image;

    @SerializedName("course_id")
    private String course_id;

    @SerializedName("chapter_id")
    private String chapter_id;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("language")
    private String language;

    /**
     * An int, unlike the string fields, so Gson needs a number (or numeric string) under isyou.
     */
    @SerializedName("isyou")
    private int isyou;

    /**
     * The parameters put category_id before course_id, which is the reverse of the field order.
     * Callers must pass category_id fourth and course_id fifth.
     */
    public RecentCource(String id, String category, String image, String category_id, String course_id, String chapter_id, String language, int isyou) {
        this.id = id;
        this.category = category;
        this.image = image;
        this.course_id = course_id;
        this.chapter_id = chapter_id;
        this.category_id = category_id;
        this.language = language;
        this.isyou = isyou;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The accessors keep the lowercase form getcategory_id and setcategory_id rather than
     * bean-style capitalisation, so any tool relying on bean naming will not find them.
     */
    public String getcategory_id() {
        return category_id;
    }

    public void setcategory_id(String category_id) {
        this.category_id = category_id;
    }

    public int getIsyou() {
        return isyou;
    }

    public void setIsyou(int isyou) {
        this.isyou = isyou;
    }
}
