/*
 * Holds one topper row, either parsed by Gson through the SerializedName keys or built with the
 * constructor; every field except id has a getter.
 */
package bean;

import com.google.gson.annotations.SerializedName;

/**
 * One topper of a sponsor institution. The percent stays the text the server sent.
 */
public class Toppers {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key category lands in cat and is read with getCat.
     */
    @SerializedName("category")
    private String cat;

    @SerializedName("percent")
    private String percent;

    @SerializedName("image")
    private String image;

    public Toppers(String id, String name, String cat, String percent, String image) {
        this.id = id;
        this.name = name;
        this.cat = cat;
        this.percent = percent;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getCat() {
        return cat;
    }

    public String getPercent() {
        return percent;
    }

    public String getImage() {
        return image;
    }
}
