/*
 * Builds the home screen's single RecyclerView from four server lists fetched one after another:
 * courses for the chosen grade, nearby advertisements, recent videos and recent questions. Each
 * request's success callback starts the next, and only the last one calls setList, which turns the
 * four shared list fields into rows and hides the progress bar. onCreate reads the grade from
 * SessionManagerTwo, while onResume saves the device's last known position in the same session for
 * the advertisement request to read. A separate request goes out only while the session's install
 * flag is "0", and it sets the flag to "1" when the server answers status "true".
 */
package cbse.ncert.learningapp;

import adapters.mAdapter;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import bean.Advertisment;
import bean.Course;
import bean.RecentCource;
import bean.RecentQuestions;
import bean.mList;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import util.ApiInterface;
import util.SessionManagerTwo;
import util.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * Visible from onCreate until setList runs at the end of the request chain.
     */
    ProgressBar progressBar;
    RecyclerView recyclerViewMain;
    /**
     * Made visible only by setList, together with hiding the progress bar.
     */
    LinearLayout mnLay;
    SessionManagerTwo session;
    /**
     * The four list fields are shared between the request callbacks and setList. Each callback
     * clears and refills its own list only on a success status, so an unsuccessful answer leaves
     * the last loaded items in place for the next setList.
     */
    List<Course> courseItems = new ArrayList<>();
    List<Advertisment> aditems = new ArrayList<>();
    List<RecentCource> rcitems = new ArrayList<>();
    List<RecentQuestions> qaitems = new ArrayList<>();
    /**
     * CATEGORY_ID is sent with the course, recent video and question requests. CATNAME becomes the
     * title of the first row.
     */
    String CATEGORY_ID,CATNAME;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to 1 after an advertisement answer with status "true" and to 0 after any other readable
     * status. setList passes it into the ad row.
     */
    public int showAdsLay = 0;
    public boolean showSugLay=false;
    public boolean showNxt=false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new SessionManagerTwo(MainActivity.this);

        recyclerViewMain=findViewById(R.id.recycleMain);
        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.this);
        // Rows are recycled when the screen goes away, which stops the ad strip's timer.
        manager.setRecycleChildrenOnDetach(true);
        recyclerViewMain.setLayoutManager(manager);

        mnLay = findViewById(R.id.mnLay);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);

        // Fall back to the default grade when none has been chosen yet
        HashMap<String, String> user = session.getGrade();
        CATEGORY_ID = user.get("grade_id");
        CATNAME = user.get("grade_name");
        if (CATEGORY_ID.equalsIgnoreCase("0")){
            CATEGORY_ID = "8";
            CATNAME="6th Grade";
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts the whole chain from getCourses. The spinner is cleared at once,
                // not when the chain finishes.
                getCourses();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The install flag is read once here. getApIns is started alongside the course chain, not
        // inside it, so neither waits for the other.
        HashMap<String, String> aps = session.getApInstall();
        String isIns =aps.get("install");

        // Without a connection neither request is sent and the progress bar stays visible until a
        // later pull to refresh completes the chain.
        if (Utils.isInternetConnected(MainActivity.this)){
            getCourses();
            if (isIns.equalsIgnoreCase("0")){
                getApIns();
            }
        }  else {
            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        /**************************** Location **************************************/

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            client = LocationServices.getFusedLocationProviderClient(MainActivity.this);
            // getLastLocation gives the cached fix, which can be null, for example with location
            // turned off. In that case the stored coordinates stay unchanged.
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        Double wayLatitude = location.getLatitude();
                        Double wayLongitude = location.getLongitude();
                        Log.e("location cordinates are", "lat "+wayLatitude+" lon "+wayLongitude);

                        // Saved as strings in the session, where getAdvertisment reads them. This
                        // callback runs asynchronously, so an advertisement request can still see
                        // coordinates from an earlier resume.
                        session.createUserLocInfo(String.valueOf(wayLatitude), String.valueOf(wayLongitude));

                    }

                }
            });
        }
    }

    /**
     * Recreated on every resume that has the permission.
     */
    FusedLocationProviderClient client;


    /**
     * Builds the four rows in a fixed order, with mList's row types as the first argument:
     * courses, advertisements, recent videos, questions. A new adapter is created on every call,
     * so each refresh replaces the whole list.
     */
    private void setList(){
        List<mList> rows = new ArrayList<>();
        // The casts to ArrayList hold because each list field is created as an ArrayList and is
        // only cleared and refilled, never reassigned.
        mList row = (new mList(mList.GRADE_LAYOUT,"" +CATNAME,(ArrayList<Course>) courseItems));
        rows.add(row);

        // showAdsLay goes along with the ad row. When the last advertisement answer was not
        // "true", it is 0, while aditems still holds whatever an earlier load put there.
        row = (new mList(mList.AD_LAYOUT,"Connected Institutions","Pay Your Fee Easily",(ArrayList<Advertisment>) aditems,showAdsLay));
        rows.add(row);

        row = (new mList(mList.RCVID_LAYOUT,"Recent Videos","newly added",5,(ArrayList<RecentCource>) rcitems));
        rows.add(row);

        row = (new mList(mList.QA_LAYOUT,(ArrayList<RecentQuestions>) qaitems));
        rows.add(row);

        mAdapter mAdapter = new mAdapter(rows, MainActivity.this);
        recyclerViewMain.setAdapter(mAdapter);
        recyclerViewMain.setNestedScrollingEnabled(true);
        recyclerViewMain.setHasFixedSize(false);
        mAdapter.notifyDataSetChanged();

        // Because this runs only here, the spinner clears only after all four requests have
        // answered with a parsable body.
        progressBar.setVisibility(View.GONE);
        mnLay.setVisibility(View.VISIBLE);
    }



    /**
     * First step of the chain: fetches courses for CATEGORY_ID. On status "success" it replaces
     * courseItems. Any other status keeps the previous courses and still moves on to the
     * advertisements.
     */
    public void getCourses(){
        // Each request builds its own RestAdapter and ApiInterface and shares only the session and
        // the list fields. Retrofit 1 delivers these callbacks on the Android main thread, which
        // lets the chain end in setList, a method that changes views.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.eduportal.example/student_apis/cbseapp/").build();
        ApiInterface cr = restAdapter.create(ApiInterface.class);
        cr.getCourse(CATEGORY_ID,new retrofit.Callback<Response>() {
            @Override
            public void success(retrofit.client.Response  result, retrofit.client.Response  response) {
                JSONObject jsonObject;

                String line = "";
                try {
                    try {
                        // Only the first line of the body is read, so the JSON must arrive on a
                        // single line. With a pretty-printed body, the first line alone does not
                        // parse.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                        line = reader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jsonObject = null;
                    try {
                        // If parsing fails, jsonObject stays null. The optString call below then
                        // throws a NullPointerException, and the outer catch swallows it, so the
                        // chain ends there.
                        jsonObject = new JSONObject(line);
                        System.out.println(" cat response : " + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // optString returns an empty string, not null, for a missing key. A response
                    // without a status therefore passes the null check and counts as not
                    // "success".
                    String success = jsonObject.optString("status");

                    if (success != null) {

                        if (success.equalsIgnoreCase("success")) {
                            // Cleared only after a success status, so any other status keeps the
                            // earlier courses for setList.
                            courseItems.clear();

                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            System.out.println("Resultlist"+jsonarray.toString());
                            // A missing key in any entry throws JSONException. The outer catch
                            // ends the chain with courseItems only partly filled.
                            for (int i = 0; i < jsonarray.length(); i++){
                                String ID = jsonarray.getJSONObject(i).getString("id").toString();
                                String NAME = jsonarray.getJSONObject(i).getString("name").toString();
                                String IMG =jsonarray.getJSONObject(i).getString("image").toString();
                                String CID = jsonarray.getJSONObject(i).getString("cat_id").toString();
                                String CHAP = jsonarray.getJSONObject(i).getString("chap_count").toString();

                                Course st = new Course(ID,NAME,IMG,CID,CHAP);
                                courseItems.add(st);
                            }
                        }
                        // Reached for any parsable status, success or not. The advertisement
                        // request is the next link of the chain.
                        getAdvertisment();
                    }
                } catch (Exception e) {

                }
            }

            // A transport or HTTP error ends the chain here. No later request runs and setList is
            // not called.
            public void failure(RetrofitError error) {
            }
        });
    }



    public void getAdvertisment(){

        // These are whatever onResume last saved. Before any fix has been saved, the session's
        // defaults are sent.
        HashMap<String, String> locus = session.getUserLocInfo();
        String latitude =locus.get("latitude");
        String longitude =locus.get("longitude");
        System.out.println("lat adv :" +latitude+" lon adv : "+longitude);

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.eduportal.example/student_apis/cbseapp/").build();
        ApiInterface cr = restAdapter.create(ApiInterface.class);
        cr.getAdvertisement(latitude, longitude , new retrofit.Callback<Response>() {
            @Override
            public void success(retrofit.client.Response result, retrofit.client.Response response) {
                JSONObject jsonObject;
                String line = "";
                try {

                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                        line = reader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jsonObject = null;
                    try {
                        jsonObject = new JSONObject(line);
                        System.out.println("advertisment response : " + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String success = jsonObject.optString("status");

                    if (success != null) {

                        // This endpoint reports success as "true", unlike the "success" checked by
                        // the course, video and question requests.
                        if (success.equalsIgnoreCase("true")) {
                            showAdsLay = 1;
                            aditems.clear();

                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            System.out.println("Resultlist"+jsonarray.toString());
                            for (int i = 0; i < jsonarray.length(); i++){
                                String ID = jsonarray.getJSONObject(i).getString("id").toString();
                                String NAME = jsonarray.getJSONObject(i).getString("name").toString();
                                String IMG =jsonarray.getJSONObject(i).getString("image").toString();
                                String CITY =jsonarray.getJSONObject(i).getString("city").toString();
                                // rating is read as a double and qcmeter as an int. A missing or
                                // non-numeric value throws, and the outer catch then ends the
                                // chain before setList.
                                Double RATE =jsonarray.getJSONObject(i).getDouble("rating");
                                String LAT =jsonarray.getJSONObject(i).getString("lati");
                                String LON =jsonarray.getJSONObject(i).getString("longi");
                                String OPEN =jsonarray.getJSONObject(i).getString("admopen");
                                int meter =jsonarray.getJSONObject(i).getInt("qcmeter");

                                Advertisment st = new Advertisment(ID,NAME,IMG,RATE,CITY,LAT,LON,OPEN,meter);
                                aditems.add(st);
                            }
                            // Alternate between server order and descending qcmeter order on each load
                            HashMap<String, String> asp =  session.getAdRotate();
                            String sp = asp.get("adrotate");
                            if (sp.equalsIgnoreCase("0")){
                                session.createAdRotate("1");
                            } else {
                                // With qcmeter values 3, 9 and 5 in server order, comparing rhs
                                // against lhs gives 9, 5, 3. Equal values keep their server order
                                // because Collections.sort is stable.
                                Collections.sort(aditems, new Comparator<Advertisment>() {
                                    @Override
                                    public int compare(Advertisment lhs, Advertisment rhs) {
                                        return Double.compare(rhs.getQcmeter(), lhs.getQcmeter());
                                    }
                                });
                                session.createAdRotate("0");
                            }
                        } else {
                            // Hides the ad strip through showAdsLay but leaves aditems as they
                            // were. The chain still continues below.
                            showAdsLay = 0;
                        }
                        // The recent video request follows for any parsable status.
                        getRecentCourse();
                    } else {
                        showAdsLay = 0;
                    }
                } catch (Exception e) {

                }
            }

            public void failure(RetrofitError error) {

            }
        });
    }

    public void getRecentCourse(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.eduportal.example/student_apis/cbseapp/").build();
        ApiInterface cr = restAdapter.create(ApiInterface.class);
        // Sends the same CATEGORY_ID as the course request.
        cr.getRecentCourse(CATEGORY_ID,new retrofit.Callback<Response>() {
            @Override
            public void success(retrofit.client.Response  result, retrofit.client.Response  response) {
                JSONObject jsonObject;

                String line = "";
                try {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                        line = reader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jsonObject = null;
                    try {
                        jsonObject = new JSONObject(line);
                        System.out.println(" cat response : " + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String success = jsonObject.optString("status");

                    if (success != null) {

                        if (success.equalsIgnoreCase("success")) {
                            rcitems.clear();

                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            System.out.println("Resultlist"+jsonarray.toString());
                            for (int i = 0; i < jsonarray.length(); i++){
                                String ID = jsonarray.getJSONObject(i).getString("id").toString();
                                String NAME = jsonarray.getJSONObject(i).getString("name").toString();
                                String IMG =jsonarray.getJSONObject(i).getString("image").toString();
                                String CID = jsonarray.getJSONObject(i).getString("category_id").toString();
                                // isYouVid must be an integer, or the loop throws. The three empty
                                // strings fill constructor arguments that this response supplies
                                // no values for.
                                int UT =jsonarray.getJSONObject(i).getInt("isYouVid");

                                RecentCource st = new RecentCource(ID,NAME,IMG,CID,"","","",UT);
                                rcitems.add(st);
                            }

                        }
                        // The question request follows for any parsable status.
                        getRecentQuestions();
                    }
                } catch (Exception e) {

                }
            }

            public void failure(RetrofitError error) {
            }
        });
    }


    public void getRecentQuestions(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.eduportal.example/student_apis/cbseapp/").build();
        ApiInterface cr = restAdapter.create(ApiInterface.class);
        cr.getRecentQuestions(CATEGORY_ID,new retrofit.Callback<Response>() {
            @Override
            public void success(retrofit.client.Response  result, retrofit.client.Response  response) {
                JSONObject jsonObject;

                String line = "";
                try {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                        line = reader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jsonObject = null;
                    try {
                        jsonObject = new JSONObject(line);
                        System.out.println(" cat response : " + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String success = jsonObject.optString("status");

                    if (success != null) {

                        // Only "success" replaces qaitems. Any other status keeps the questions
                        // from the previous load.
                        if (success.equalsIgnoreCase("success")) {
                            qaitems.clear();

                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            System.out.println("Resultlist"+jsonarray.toString());
                            for (int i = 0; i < jsonarray.length(); i++){
                                String ID = jsonarray.getJSONObject(i).getString("id").toString();
                                String DES = jsonarray.getJSONObject(i).getString("description").toString();
                                String ASKBY =jsonarray.getJSONObject(i).getString("askname").toString();
                                String ASKIMG =jsonarray.getJSONObject(i).getString("askimg").toString();
                                String COUNT =jsonarray.getJSONObject(i).getString("answer_count").toString();
                                String SL =jsonarray.getJSONObject(i).getString("showlast").toString();
                                String LAB =jsonarray.getJSONObject(i).getString("lastansby").toString();
                                String LAI =jsonarray.getJSONObject(i).getString("lastansimg").toString();
                                String LASA =jsonarray.getJSONObject(i).getString("lastans").toString();
                                String QID =jsonarray.getJSONObject(i).getString("qbyid").toString();


                                RecentQuestions st = new RecentQuestions(ID,ASKBY,DES,ASKIMG,COUNT,SL,LAB,LAI,LASA,QID);
                                qaitems.add(st);
                            }
                        }
                        // Last step of the chain. It runs even when this status was not "success",
                        // and it draws every row from the current list fields.
                        setList();
                    }
                } catch (Exception e) {

                }
            }
            // As with the other requests, an error here stops before setList, so the previous
            // rows, if any, stay on screen.
            public void failure(RetrofitError error) {
            }
        });


    }

    /**
     * Not part of the chain. Its result changes only the session flag and never touches the lists
     * or the views.
     */
    public void getApIns(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.eduportal.example/student_apis/cbseapp/").build();
        ApiInterface cr = restAdapter.create(ApiInterface.class);
        // The package name is sent as a literal string.
        cr.getAppIns("cbse.ncert.learningapp",new retrofit.Callback<Response>() {
            @Override
            public void success(retrofit.client.Response  result, retrofit.client.Response  response) {
                JSONObject jsonObject;

                String line = "";
                try{
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                        line = reader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jsonObject = null;
                    try {
                        jsonObject = new JSONObject(line);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String success = jsonObject.optString("status");

                    System.out.println("REQUEST Detail :: " +jsonObject);

                    if (success != null) {
                        // Any other status leaves the flag at "0", so the request is sent again on
                        // the next connected onCreate.
                        if (success.equalsIgnoreCase("true")) {
                            session.createApInstall("1");
                        }
                    }

                } catch (Exception e) {
                }
            }

            public void failure(RetrofitError error) {
            }
        });


    }



}
