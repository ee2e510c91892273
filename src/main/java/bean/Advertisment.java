/*
 * Holds one advertised institution, either parsed from the server's JSON by Gson through the
 * SerializedName keys or built directly with the constructor.
 */
package bean;

import com.google.gson.annotations.SerializedName;

/**
 * One institution of the home feed's advertisement strip. The rating is a number and qcmeter an
 * integer, as the server sends them.
 */
public class Advertisment {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * This is a boxed Double, so a reply without a rating leaves it null when Gson fills the
     * object. Unboxing getRate() into a double would then throw.
     */
    @SerializedName("rating")
    private Double rate;

    @SerializedName("city")
    private String city;

    @SerializedName("lati")
    private String lati;

    @SerializedName("longi")
    private String longi;

    /**
     * The JSON key is admopen, while the field and its getter are spelled admsopen.
     */
    @SerializedName("admopen")
    private String admsopen;

    @SerializedName("qcmeter")
    private int qcmeter;

    public Advertisment(String id, String name, String image, Double rate, String city, String lati, String longi, String admsopen, int qcmeter) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.rate = rate;
        this.city = city;
        this.lati = lati;
        this.longi = longi;
        this.admsopen = admsopen;
        this.qcmeter = qcmeter;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Double getRate() {
        return rate;
    }

    public String getCity() {
        return city;
    }

    public String getAdmsopen() {
        return admsopen;
    }

    public int getQcmeter() {
        return qcmeter;
    }
}
