package bean;

import com.google.gson.annotations.SerializedName;

/**
 * One grade of the grade list. category is the full name stored with the grade, sname the short
 * name shown on its card; both counts stay the text the server sent.
 */
public class Category {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String category;

    @SerializedName("sname")
    private String sname;

    @SerializedName("image")
    private String image;

    @SerializedName("course_count")
    private String cour_count;

    @SerializedName("chap_count")
    private String chap_count;

    public Category(String id, String category, String sname, String image, String cour_count, String chap_count) {
        this.id = id;
        this.category = category;
        this.sname = sname;
        this.image = image;
        this.cour_count = cour_count;
        this.chap_count = chap_count;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getSname() {
        return sname;
    }

    public String getImage() {
        return image;
    }

    public String getCour_count() {
        return cour_count;
    }

    public String getChap_count() {
        return chap_count;
    }
}
