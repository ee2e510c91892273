/*
 * Represents one section of a multi-type list, tagged by viewType with one of the four layout
 * constants. Each of the four constructors fills a different subset of fields: grade text with a
 * list, ad texts with a list and shAd, recent-video texts with yoyo and a list, or a QA list.
 * Fields a constructor does not set stay null or 0, and nothing checks that viewType matches the
 * constructor used.
 */
package bean;

import java.util.ArrayList;

public class mList {
    /**
     * The values 0 to 3 are meant to be passed as viewType to select which constructor's fields
     * are in use.
     */
    public static final int GRADE_LAYOUT = 0;
    public static final int AD_LAYOUT = 1;
    public static final int RCVID_LAYOUT = 2;
    public static final int QA_LAYOUT = 3;

    private String grdText;
    private String adText;
    private String sbadText;
    private String rcVids;

    private String rcText;
    private int yoyo;

    private int viewType;

    /**
     * All lists are raw ArrayList, so element types are not checked and readers must cast each
     * element.
     */
    private ArrayList arrayListRc;

    private ArrayList arrayList;
    private ArrayList arrayListAd;
    private ArrayList arrayListQa;
    private int shAd;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Grade section: only grdText and arrayList are set.
     */
    public mList(int viewType, String grdText, ArrayList arrayList) {
        this.grdText = grdText;
        this.viewType = viewType;
        this.arrayList = arrayList;
    }

    public String getGrdText() {
        return grdText;
    }

    public void setGrdText(String grdText) {
        this.grdText = grdText;
    }

    public ArrayList getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Ad section. It is told apart from the recent-video constructor by argument order: this one
     * ends (ArrayList, int), while that one ends (int, ArrayList).
     */
    public mList(int viewType, String adText,String sbadText, ArrayList arrayListAd, int shAd) {
        this.adText = adText;
        this.sbadText = sbadText;
        this.viewType = viewType;
        this.arrayListAd = arrayListAd;
        this.shAd = shAd;
    }


    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public String getSbadText() {
        return sbadText;
    }

    public void setSbadText(String sbadText) {
        this.sbadText = sbadText;
    }

    public ArrayList getArrayListAd() {
        return arrayListAd;
    }

    public void setArrayListAd(ArrayList arrayListAd) {
        this.arrayListAd = arrayListAd;
    }


    public int getShAd() {
        return shAd;
    }

    public void setShAd(int shAd) {
        this.shAd = shAd;
    }

    //rcVids
    public mList(int viewType, String rcVids,String rcText, int yoyo,ArrayList arrayListRc) {
        // Recent-video section: for example, a call of the form (RCVID_LAYOUT, "a", "b", 1, list)
        // selects this constructor because the int comes before the list.
        this.rcVids = rcVids;
        this.rcText = rcText;
        this.yoyo = yoyo;
        this.viewType = viewType;
        this.arrayListRc = arrayListRc;
    }

    public String getRcVids() {
        return rcVids;
    }

    public void setRcVids(String rcVids) {
        this.rcVids = rcVids;
    }

    public String getRcText() {
        return rcText;
    }

    public void setRcText(String rcText) {
        this.rcText = rcText;
    }

    public int getYoyo() {
        return yoyo;
    }

    public void setYoyo(int yoyo) {
        this.yoyo = yoyo;
    }

    public ArrayList getArrayListRc() {
        return arrayListRc;
    }

    public void setArrayListRc(ArrayList arrayListRc) {
        this.arrayListRc = arrayListRc;
    }

    //QA
    public mList(int viewType, ArrayList arrayListQa) {
        // QA section: only viewType and arrayListQa are set, and every text field stays null.
        this.viewType = viewType;
        this.arrayListQa = arrayListQa;
    }

    public ArrayList getArrayListQa() {
        return arrayListQa;
    }

    public void setArrayListQa(ArrayList arrayListQa){
        this.arrayListQa = arrayListQa;
    }
}
