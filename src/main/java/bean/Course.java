/*
 * Carries one course, either mapped by Gson from the course list JSON or built with the
 * constructor in the same field order.
 */
package bean;

import com.google.gson.annotations.SerializedName;

/**
 * One course of a grade, shown as a tile in the home feed's first row.
 */
public class Course {

    @SerializedName("id")
    private String id;

    /**
     * The course's name arrives under "name" but is kept in category and read with getCategory.
     */
    @SerializedName("name")
    private String category;

    @SerializedName("image")
    private String image;

    @SerializedName("cat_id")
    private String cat_id;

    /**
     * The chapter count is kept as text and read through getChap_no.
     */
    @SerializedName("chap_count")
    private String chap_no;

    public Course(String id, String category, String image, String cat_id, String chap_no) {
        this.id = id;
        this.category = category;
        this.image = image;
        this.cat_id = cat_id;
        this.chap_no = chap_no;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getChap_no() {
        return chap_no;
    }
}
