/*
 * Holds one video entry, with nine strings and an int flag, each mapped to a JSON key by Gson
 * @SerializedName. ActivityAllVideos fills it through the constructor from org.json values. The
 * getters and setters pass values through with no conversion.
 */
package bean;

import com.google.gson.annotations.SerializedName;

public class Videos {

    @SerializedName("video_id")
    private String video_id;

    @SerializedName("teacher_id")
    private String teacher_id;

    @SerializedName("image")
    private String image;

    @SerializedName("teacher_name")
    private String teacher_name;

    @SerializedName("t_img")
    private String t_img;

    @SerializedName("video_name")
    private String video_name;

    /**
     * Likes and views are strings, so any arithmetic or sorting on them needs parsing first.
     */
    @SerializedName("likes")
    private String likes;

    @SerializedName("views")
    private String views;

    @SerializedName("isfav")
    private String isfav;

    /**
     * Gson maps this field from isyou, but ActivityAllVideos reads the value from the key isYouVid
     * and passes it in through the constructor.
     */
    @SerializedName("isyou")
    private int isyou;

    /**
     * The parameter order (video_id, teacher_id, teacher_name, t_img, image, ...) differs from the
     * field order, where image comes before teacher_name. ActivityAllVideos passes arguments in
     * this parameter order, so swapping two string arguments would compile without error.
     */
    public Videos(String video_id, String teacher_id, String teacher_name, String t_img, String image, String video_name, String likes, String views, String isfav, int isyou) {
        this.video_id = video_id;
        this.teacher_id = teacher_id;
        this.image = image;
        this.teacher_name = teacher_name;
        this.t_img = t_img;
        this.video_name = video_name;
        this.likes = likes;
        this.views = views;
        this.isfav = isfav;
        this.isyou = isyou;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsfav() {
        return isfav;
    }

    public void setIsfav(String isfav) {
        this.isfav = isfav;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getT_img() {
        return t_img;
    }

    public void setT_img(String t_img) {
        this.t_img = t_img;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getIsyou() {
        return isyou;
    }

    public void setIsyou(int isyou) {
        this.isyou = isyou;
    }
}
