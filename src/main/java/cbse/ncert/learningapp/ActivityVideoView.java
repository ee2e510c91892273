/*
 * Plays a lesson video in an ExoPlayer view and, below it, rotates sponsor ads fetched from a REST
 * endpoint, each with a map marker and a horizontal list of toppers. onCreate binds the views,
 * builds the player and requests the video details, and getVideoDetail then hands the returned URL
 * to playVideo. When the device is connected, each onResume asks sponsorsLoad for an ad. A
 * successful load starts a 30 s countdown if none runs, and that countdown's onFinish calls
 * sponsorsLoad again, so ads keep cycling. Scrolling the bottom panel cancels the countdown and
 * scrolling back to the top restarts it. onStop, onBackPressed and onDestroy release the player
 * and stop the position logger.
 */
package cbse.ncert.learningapp;

import adapters.AdapterToppers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bean.Toppers;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import util.ApiInterface;
import util.SessionManagerTwo;
import util.Utils;

/**
 * All screen state lives in fields shared by the lifecycle methods and the network callbacks. The
 * countdown timer, the player and the map are each created in one place and are nulled or replaced
 * in others, so their null checks matter.
 */
public class ActivityVideoView extends AppCompatActivity
{

    /**
     * Period in milliseconds at which positionLogger reposts itself.
     */
    private static final int SEEK_BAR_UPDATE_INTERVAL = 1000;
    RelativeLayout botomVview,layVfoot,myLayyou,control_lay;
    LinearLayout lllearnnext,layVhead,showSUG,hdRecs,llbottom;
    TextView  mPlayTimeTextView,txtFollow,txtCurrentDuration,txtDuration,txtNextVid,txtTeacherName,txtback;
    SeekBar mySeekbar;
    SessionManagerTwo session;
    String strNextVideoid,strNextVideoName,strNextVideoImage,strNextVideoshow,strNextVideoURL;
    String USER_ID,VIDEO_ID,API_KEY,strLike,strFav,strFollow;
    ImageView imgNextVid,imgback,imglike,imgFollow,imgfav;
    private boolean fullscreen;
    LinearLayoutManager manager;
    /**
     * Remaining milliseconds reported by the latest onTick of the sponsor countdown.
     */
    long millis;
    String strTeacherid,strTeachername,strTeacherimg;
    /**
     * strVideoURL is set only by a successful getVideoDetail and stays null until then, which is
     * what onRestart checks before replaying.
     */
    String strVideoid,strVideoName,strVideoImage,strVideoURL;
    NestedScrollView svbottom;
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    private final static int RECOVERY_REQUEST = 1;
    SimpleExoPlayerView playerView;
    MediaSource mediaSource;
    /**
     * Created by createPlayer and set to null after release in onStop, onBackPressed and
     * onDestroy. Code that uses it must run between createPlayer and the next release.
     */
    SimpleExoPlayer player;
    Handler mHandler = null;
    /**
     * Becomes true when the detail response has updtime equal to "1"; nothing in this class sets
     * it back to false.
     */
    boolean upvdtime=false;
    String YOUVIDID;

    LinearLayout vSpons;
    TextView courseOffer,affiliate,adAbout,feePrice;
    LinearLayout btnQuer;
    SimpleDraweeView adImg,adOwn;
    /**
     * One icon per facility flag in the ad response; sponsorsLoad sets each one to full or dimmed
     * opacity.
     */
    ImageView partnerImg,librarayImg,dclassImg,cafetariaImg,hostelImg,sprotsImg,gymImg,medicalImg,
    wifiImg,shuttleImg,audiImg,musicImg,danceImg,labImg,computerImg,swimImg,securityImg;
    NumberProgressBar numberProgressBar;
    /**
     * NEWADID is "0" until sponsorsLoad loads an ad and then holds that ad's id, and the scroll
     * listener uses "0" to tell whether an ad is on screen. LAST_AD is the id read back from the
     * session before each ad request.
     */
    String NEWADID,LAST_AD;
    RecyclerView recyclerViewTop;
    LinearLayoutManager topperManager;
    LinearLayout topperLay;
    AdapterToppers adapterToppers;
    /**
     * Backing list of adapterToppers; getToppers clears and refills it, and the adapter has to be
     * notified after each change.
     */
    List<Toppers> toppers = new ArrayList<Toppers>();
    public static ActivityVideoView activity;
    /**
     * At most one countdown exists at a time. startTimer only creates one while this is null, and
     * every cancel path nulls it so that a later startTimer can run.
     */
    CountDownTimer  countDownTimer;

    /**
     * hasScroll records that the panel went past the 400 px mark since the last return to the top,
     * so the restart at the top happens once per scroll-down. adInsert becomes true on scrolling
     * down while an ad is loaded and is reset when a new ad arrives.
     */
    boolean hasScroll = false;
    boolean adInsert = false;
   TextView adTxt;

    ProgressBar progressBar13;
    ImageView turnBtn;
    LinearLayout prcBtn;
    RatingBar ratingBar6;
    private Handler myHandler = new Handler();
    /**
     * Logs the playback position in whole seconds and then reschedules itself, so once posted it
     * runs every second until removeCallbacks. While player is null it keeps running and only
     * skips the log.
     */
    private Runnable positionLogger = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                Log.e("Postion player", "" + player.getCurrentPosition()/1000);
            }

            myHandler.postDelayed(positionLogger, SEEK_BAR_UPDATE_INTERVAL);
        }
    };
    /**
     * Null until the map fragment's onMapReady runs; setMapLocation dereferences it.
     */
    private GoogleMap mMap;
    long timeRec;
    /**
     * Counts onTick calls of the current countdown; startTimer resets it and the scroll listener
     * reads it to pick the restart length.
     */
    int tickCount;
     /**
      * Binds views and listeners, builds the player, starts the position logger and requests the
      * video details. The first sponsor ad is not requested here but in onResume, which runs after
      * onCreate.
      */
     @SuppressWarnings({"deprecation", "ResourceType"})
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        // The status bar colour and keep-screen-on are applied only on Lollipop and later; older
        // devices get neither flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }
        session = new SessionManagerTwo(ActivityVideoView.this);
        txtback=findViewById(R.id.textBack);
        imgback=findViewById(R.id.imgBack);
        txtback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Marks that no sponsor ad has been loaded yet.
        NEWADID = "0";
       timeRec=0;
        session = new SessionManagerTwo(getApplicationContext());
        HashMap<String, String> youVid = session.getYouVid();
        YOUVIDID= youVid.get("youvid");

        myLayyou = findViewById(R.id.myLayyou);
        svbottom = findViewById(R.id.svbottom);
        layVhead = findViewById(R.id.layVihead);
        layVfoot = findViewById(R.id.layVifoot);

        // Ties the sponsor countdown to the scroll position. Past 400 the timer is cancelled, and
        // only a return to exactly 0 after such a scroll restarts it. Positions from 1 to 400
        // change nothing.
        svbottom.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //scrolled down past the sponsor block, abort the countdown timer
                if (scrollY > 400) {
                    if (countDownTimer!=null){
                        countDownTimer.cancel();
                        countDownTimer=null;
                        Log.e("timer canceled","yes");
                    }
                    // adInsert is set at most once per loaded ad, and only once NEWADID is no
                    // longer "0".
                    if(!adInsert){
                        if (!NEWADID.equalsIgnoreCase("0")) {
                            adInsert = true;
                        }
                    }
                    hasScroll =true;
                }
                //back at the top after a scroll, restart the timer
                else if (scrollY==0 ) {
                    if(hasScroll){
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            countDownTimer=null;
                            Log.e("timer canceled","yes");
                        }
                   hasScroll =false;
                        // tickCount still holds the tick count of the timer that was cancelled on
                        // scrolling down, so how far that countdown got picks the restart length.
                        // For example, 900 ticks gives 20 s and 1500 ticks gives 15 s. Exactly 700
                        // or exactly 1100 matches neither range and falls through to 30 s.
                        // startTimer then resets tickCount to 0.
                        if(tickCount>700 && tickCount< 1100){
                            startTimer(20000);
                        }else  if(tickCount>1100){
                            startTimer(15000);
                        }
                        else {
                            startTimer(30000);
                        }
                    Log.e("timer started","after scroll back");
                }

                }
            }
        });
        // The sponsor block stays hidden until sponsorsLoad gets an ad with status true.
        vSpons = findViewById(R.id.vSpons);
        vSpons.setVisibility(View.GONE);
        topperManager = new LinearLayoutManager(this);
        topperManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //get the recycleviewer
        recyclerViewTop = findViewById(R.id.recycleTopper);
        recyclerViewTop.setLayoutManager(topperManager);
        adapterToppers = new AdapterToppers( ActivityVideoView.this ,toppers);
        recyclerViewTop.setAdapter(adapterToppers);
        recyclerViewTop.setHasFixedSize(false);
        adapterToppers.notifyDataSetChanged();
        topperLay = findViewById(R.id.topperLay);
        // The topper section is shown only when getToppers gets a success response.
        topperLay.setVisibility(View.GONE);
        tickCount=0;
        MapFragment mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.map45);
        // The map loads asynchronously, so mMap can still be null when the first ad arrives.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap=googleMap;
            }
        });

        ratingBar6 = findViewById(R.id.ratingBar6);
        llbottom = findViewById(R.id.llbottom);

        session = new SessionManagerTwo(getApplicationContext());
        session.createRotateSession("true");
        HashMap<String, String> video = session.getVideoidsession();
        // VIDEO_ID must already be stored in the session, because getVideoDetail sends it as the
        // request key.
        VIDEO_ID = video.get("videoid");
        playerView = findViewById(R.id.videoView);
        // createPlayer needs playerView, so it runs after the view lookup. The view then stays
        // hidden until playVideo has a URL.
        createPlayer();
        playerView.setVisibility(View.GONE);
        // Starts the repeating position log; onStop, onBackPressed and onDestroy remove it.
        myHandler.postDelayed(positionLogger, SEEK_BAR_UPDATE_INTERVAL);

        adTxt = findViewById(R.id.textView280);
        adImg = findViewById(R.id.imageView102);
        progressBar13 = findViewById(R.id.progressBar13);
        adOwn = findViewById(R.id.imageView103);
        partnerImg=findViewById(R.id.imageView104);
        librarayImg=findViewById(R.id.imageView105);
        dclassImg=findViewById(R.id.imageView106);
        cafetariaImg=findViewById(R.id.imageView107);
        hostelImg=findViewById(R.id.imageView108);
        sprotsImg=findViewById(R.id.imageView109);
        gymImg=findViewById(R.id.imageView110);
        medicalImg=findViewById(R.id.imageView111);
        wifiImg=findViewById(R.id.imageView112);
        shuttleImg=findViewById(R.id.imageView113);
        audiImg=findViewById(R.id.imageView114);
        musicImg=findViewById(R.id.imageView115);
        danceImg=findViewById(R.id.imageView116);
        labImg=findViewById(R.id.imageView117);
        computerImg=findViewById(R.id.imageView118);
        swimImg=findViewById(R.id.imageView119);
        securityImg=findViewById(R.id.imageView120);
        courseOffer=findViewById(R.id.textView282);
        affiliate=findViewById(R.id.textView285);
        feePrice=findViewById(R.id.textView287);
        adAbout=findViewById(R.id.textView289);
        btnQuer = findViewById(R.id.btnQuer);
        numberProgressBar  = findViewById(R.id.number_progress_bar);
        // llbottom is hidden on both paths; only a successful detail response makes it visible.
        if (Utils.isInternetConnected(ActivityVideoView.this)) {
            getVideoDetail();
            llbottom.setVisibility(View.GONE);
        } else {
            llbottom.setVisibility(View.GONE);
            showMessage("Not Connected to Internet");
        }
    }


  /**
   * Any running countdown is discarded here. sponsorsLoad then finds countDownTimer null and
   * starts a fresh 30 s countdown when an ad loads.
   */
  @Override
    public void onResume(){
        super.onResume();
      if (countDownTimer!=null){
          countDownTimer.cancel();
          countDownTimer=null;
      }
        if (Utils.isInternetConnected(ActivityVideoView.this)) {
            sponsorsLoad();
        }
    }
    /**
     * Does nothing if a countdown already runs. A caller that wants a new length must first cancel
     * and null countDownTimer, as the scroll listener does.
     */
    private void startTimer(final long durationMillis) {

        //only start a new timer when none is running
        if(countDownTimer==null) {
            //let's start the timer

            tickCount=0;

            //set the progress
            progressBar13.setProgress(tickCount);
            // durationMillis is cast to int, so it must fit in one. The callers pass 15000 to
            // 30000, which is far below that limit.
            progressBar13.setMax((int) durationMillis);
            // The tick interval is 1 ms, and tickCount counts onTick calls since this timer started,
            // not elapsed milliseconds. The bar shows the elapsed milliseconds, so it is full when
            // the countdown ends.
            countDownTimer = new CountDownTimer(durationMillis, 1) {

                public void onTick(long millisUntilFinished) {

                    millis = millisUntilFinished;
                    ++tickCount;
                    // set progress
                    progressBar13.setProgress((int) (durationMillis - millisUntilFinished));
                }

                // The field is nulled before sponsorsLoad, so the success branch there sees no
                // timer and starts a new 30 s countdown. sponsorsLoad runs only while the field
                // still refers to a timer.
                public void onFinish() {
                    //time is up, load the next sponsor ad
                    progressBar13.setProgress((int) durationMillis);

                    if (countDownTimer!=null){
                        countDownTimer = null;
                        sponsorsLoad();
                    }
                }

            }.start();
        }

    }

    /**
     * Parses the coordinates as floats, so an empty or non-numeric lat or lon throws
     * NumberFormatException. In sponsorsLoad that lands in the outer catch after the rest of the
     * ad is already shown. mMap must be ready before this runs.
     */
    private void setMapLocation(String lat, String lon, String title)
    {
        float lati = Float.parseFloat(lat);
        float longit = Float.parseFloat(lon);
        LatLng sponsorPosition = new LatLng(lati,longit);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Only the sponsor shown keeps a marker.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(sponsorPosition).title(title));
        // Zoom level 14 centres the camera on the sponsor.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sponsorPosition,14));
    }

    /**
     * Requests the next sponsor ad, sending the last shown ad id and the user location from the
     * session. On success it fills the sponsor block, saves the new id as the last ad, fetches its
     * toppers, starts a 30 s countdown if none runs and moves the map, so each request carries the
     * id of the ad shown before it.
     */
    private void sponsorsLoad() {
        HashMap<String, String> lastAd = session.getLastAdId();
        LAST_AD = lastAd.get("lastid");
        // get user location
        HashMap<String, String> LatLon = session.getUserLocInfo();
        String userLat = LatLon.get("latitude");
        String userLong = LatLon.get("longitude");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.videolessons.example/student_apis/cbseapp/").build();
        ApiInterface api = restAdapter.create(ApiInterface.class);
        api.shikshaAdnew(LAST_AD,userLat,userLong, new Callback<Response>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void success(Response res, Response response) {
                try {
                    String result = "";

                    try {
                        // Only the first line of the body is read, so the JSON has to arrive on
                        // one line.
                        BufferedReader r = new BufferedReader(new InputStreamReader(res.getBody().in()));
                        result = r.readLine();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);

                        String status = json.optString("status");

                        System.out.println("NEW AD DETAILS :: " + json);
                        if (status != null) {
                            if (status.equalsIgnoreCase("true")) {
                                final String vsadid  = json.optString("vsadid");
                                final String vsadname = json.optString("vsadname");
                                final String vsadimage = json.optString("vsadimage");
                                String vsowner  =json.optString("vsowner");
                                String infpartner = json.optString("infpartner");
                                String inflib = json.optString("inflib");
                                String infclass = json.optString("infclass");
                                String infcafe = json.optString("infcafe");
                                String infhostel = json.optString("infhostel");
                                String infsport = json.optString("infsport");
                                String infgym = json.optString("infgym");
                                String infmedical = json.optString("infmedical");
                                String infwifi = json.optString("infwifi");
                                String infshuttle = json.optString("infshuttle");
                                String infaudi = json.optString("infaudi");
                                String infmusic= json.optString("infmusic");
                                String infdance = json.optString("infdance");
                                String inflab = json.optString("inflab");
                                String infcomputer = json.optString("infcomputer");
                                String infswim = json.optString("infswim");
                                String infsecurity = json.optString("infsecurity");
                                String courses = json.optString("courses");
                                String affiliates = json.optString("affiliate");
                                String feeprice = json.optString("feeprice");
                                String vsaddetail = json.optString("vsaddetail");
                                String lat = json.optString("vsadlat");
                                String lon = json.optString("vsadlon");
                                String rating = json.optString("rating");
                                // optInt gives 0 when qcmeter is missing, which leaves the number
                                // bar empty.
                                int qcmter = json.optInt("qcmeter");

                                // Set before the views so that the scroll listener treats an ad as
                                // loaded from here on.
                                NEWADID = vsadid;
                                // Toppers are fetched per ad id, and getToppers clears the old
                                // list at once.
                                getToppers(vsadid);
                                // A new ad has not yet been scrolled past.
                                adInsert = false;
                                adTxt.setText(vsadname);
                                numberProgressBar.setProgress(qcmter);
                                courseOffer.setText(courses);
                                affiliate.setText(affiliates);
                                feePrice.setText("Rs "+feeprice);
                                adAbout.setText(vsaddetail);
                                Uri img, img2;
                                img = Uri.parse(vsadimage);
                                img2 = Uri.parse(vsowner);
                                adOwn.setImageURI(img2);
                                adImg.setImageURI(img);
                                if (vsadid != null) {
                                    session.createLastAdId(vsadid);
                                    Log.e("Session created id", "" + vsadid);
                                }else{
                                    session.createLastAdId("0");
                                }
                                // Each facility flag equal to "1" shows its icon at full opacity.
                                // Any other value, including a missing one that optString turns
                                // into "", dims the icon to 0.2.
                                if (infpartner.equalsIgnoreCase("1")) {
                                    partnerImg.setAlpha(1.0f);
                                } else {
                                    partnerImg.setAlpha(0.2f);
                                }
                                if (inflib.equalsIgnoreCase("1")) {
                                    librarayImg.setAlpha(1.0f);
                                } else {
                                    librarayImg.setAlpha(0.2f);
                                }
                                if (infclass.equalsIgnoreCase("1")) {
                                    dclassImg.setAlpha(1.0f);
                                } else {
                                    dclassImg.setAlpha(0.2f);
                                }
                                if (infcafe.equalsIgnoreCase("1")) {
                                    cafetariaImg.setAlpha(1.0f);
                                } else {
                                    cafetariaImg.setAlpha(0.2f);
                                }
                                if (infhostel.equalsIgnoreCase("1")) {
                                    hostelImg.setAlpha(1.0f);
                                } else {
                                    hostelImg.setAlpha(0.2f);
                                }
                                if (infsport.equalsIgnoreCase("1")) {
                                    sprotsImg.setAlpha(1.0f);
                                } else {
                                    sprotsImg.setAlpha(0.2f);
                                }
                                if (infgym.equalsIgnoreCase("1")) {
                                    gymImg.setAlpha(1.0f);
                                } else {
                                    gymImg.setAlpha(0.2f);
                                }
                                if (infmedical.equalsIgnoreCase("1")) {
                                    medicalImg.setAlpha(1.0f);
                                } else {
                                    medicalImg.setAlpha(0.2f);
                                }
                                if (infwifi.equalsIgnoreCase("1")) {
                                    wifiImg.setAlpha(1.0f);
                                } else {
                                    wifiImg.setAlpha(0.2f);
                                }
                                if (infshuttle.equalsIgnoreCase("1")) {
                                    shuttleImg.setAlpha(1.0f);
                                } else {
                                    shuttleImg.setAlpha(0.2f);
                                }
                                if (infaudi.equalsIgnoreCase("1")) {
                                    audiImg.setAlpha(1.0f);
                                } else {
                                    audiImg.setAlpha(0.2f);
                                }
                                if (infmusic.equalsIgnoreCase("1")) {
                                    musicImg.setAlpha(1.0f);
                                } else {
                                    musicImg.setAlpha(0.2f);
                                }
                                if (infdance.equalsIgnoreCase("1")) {
                                    danceImg.setAlpha(1.0f);
                                } else {
                                    danceImg.setAlpha(0.2f);
                                }
                                if (inflab.equalsIgnoreCase("1")) {
                                    labImg.setAlpha(1.0f);
                                } else {
                                    labImg.setAlpha(0.2f);
                                }
                                if (infcomputer.equalsIgnoreCase("1")) {
                                    computerImg.setAlpha(1.0f);
                                } else {
                                    computerImg.setAlpha(0.2f);
                                }
                                if (infswim.equalsIgnoreCase("1")) {
                                    swimImg.setAlpha(1.0f);
                                } else {
                                    swimImg.setAlpha(0.2f);
                                }
                                if (infsecurity.equalsIgnoreCase("1")) {
                                    securityImg.setAlpha(1.0f);
                                } else {
                                    securityImg.setAlpha(0.2f);
                                }
                                // set query  button
                                btnQuer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageView promoImage = new ImageView(ActivityVideoView.this);
                                        promoImage.setImageDrawable(getResources().getDrawable(R.drawable.cbse_shiksha_img));
                                        promoImage.setAdjustViewBounds(true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVideoView.this);
                                        builder.setMessage("To Compare and Pay Fee, Download StudyMate - The learning app for more advance learning features.")
                                                .setView(promoImage)
                                                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            // The store app link is tried first. If no app
                                                            // handles it, the same page opens through the web
                                                            // URL.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.companionapp")));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.companionapp")));
                                                        }
                                                    }
                                                });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                });
                               // An empty or non-numeric rating throws here, which skips the rest
                               // of the branch: the block keeps its previous visibility, no
                               // countdown starts and the map is not moved.
                               ratingBar6.setRating(Float.parseFloat(rating));

                                vSpons.setVisibility(View.VISIBLE);
                                // A countdown starts only when none exists, for example after
                                // onResume or onFinish nulled it. A countdown that is still
                                // running keeps its remaining time.
                                if(countDownTimer==null){
                                    startTimer(30000);
                                }
                                //latlong map load
                                setMapLocation(lat,lon,vsadname);
                            } else {

                                // When no ad comes back after a non-zero last id, the stored id is
                                // reset to "0" and the request is repeated. For example, last id
                                // 12 with status false leads to one more request. The retry reads
                                // the stored id again, so once that is "0" no further retry
                                // happens. A running countdown suppresses the retry.
                                if (Integer.parseInt(LAST_AD) > 0 && countDownTimer==null) {
                                    session.createLastAdId("0");
                                    sponsorsLoad();
                                }
                                vSpons.setVisibility(View.GONE);

                            }
                        }
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {

                }
            }
            // A failed request changes nothing. If onFinish triggered it, no new countdown starts,
            // and rotation waits for the next onResume or for a return to the top after a scroll.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    /**
     * Fetches the details of VIDEO_ID. On status true it stores the teacher, like, follow,
     * favourite and next-video values in fields, starts playback of the returned URL and shows the
     * video name in the back label. Any other outcome hides llbottom.
     */
    public void getVideoDetail() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.videolessons.example/student_apis/cbseapp/").build();
        ApiInterface api = restAdapter.create(ApiInterface.class);
        api.getVideoDetail(VIDEO_ID, new Callback<Response>() {
            @Override
            public void success(Response res, Response response) {
                try {
                    String result = "";

                    try {
                        BufferedReader r = new BufferedReader(new InputStreamReader(res.getBody().in()));
                        result = r.readLine();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);

                        String status = json.optString("status");
                        System.out.println("REQUEST Detail :: " + json);
                        if (status != null) {
                            if (status.equalsIgnoreCase("true")) {
                                llbottom.setVisibility(View.VISIBLE);
                                strFav = json.optString("fav_sts");
                                strTeacherid = json.optString("teacher_id");
                                strTeachername = json.optString("teacher_name");
                                strTeacherimg = json.optString("teacher_image");
                                strVideoName = json.optString("video_name");
                                strVideoImage = json.optString("video_image");
                                strVideoURL = json.optString("video_url");
                                strFollow = json.optString("follow");
                                strLike = json.optString("like_sts");
                                strNextVideoid = json.optString("nxt_vid_id");
                                strNextVideoName = json.optString("nxt_vid_name");
                                strNextVideoImage = json.optString("nxt_vid_image");
                                strNextVideoshow = json.optString("nxt_vid_show");
                                String updtime = json.optString("updtime");

                                // Any value other than "1" leaves upvdtime unchanged.
                                if(updtime.equalsIgnoreCase("1")){
                                    upvdtime = true;
                                }
                           // An empty URL leaves the player unprepared and playerView hidden.
                           if(!strVideoURL.isEmpty()) {
                                    playVideo(strVideoURL);
                            }

                                txtback.setText(""+strVideoName);
                            } else {

                               llbottom.setVisibility(View.GONE);

                            }
                        } else {
                            llbottom.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {

                }
            }
            @Override
            public void failure(RetrofitError error) {
                // A network failure hides the bottom panel the same way a false status does.
                llbottom.setVisibility(View.GONE);
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  /**
   * Releases the player and stops the position logger before the activity finishes, so playback
   * stops at once instead of waiting for onStop.
   */
  @Override
    public void onBackPressed() {
        if (player != null) {
            player.stop();
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
        if (myHandler!=null){
            myHandler.removeCallbacks(positionLogger);
            Log.e("call removed","handle removed");
        }

        super.onBackPressed();
    }
    @Override
    protected void onPause()  {

       super.onPause();

    }

    /**
     * Builds a SimpleExoPlayer with adaptive track selection driven by a bandwidth meter and
     * attaches it to playerView. Callers run it when player has no live instance: once in
     * onCreate, and in onRestart after onStop released it.
     */
    private void createPlayer() {
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(ActivityVideoView.this, trackSelector);
        playerView.setPlayer(player);
    }

    /** onStop released the player: a new one takes up the same video. */
    @Override
    protected void onRestart() {
        super.onRestart();
        createPlayer();
        // Before getVideoDetail succeeds strVideoURL is null, so the new player stays idle.
        if (strVideoURL != null) {
            playVideo(strVideoURL);
        }
    }

    @Override
    protected void onStop()  {

        // Player teardown is repeated in onBackPressed, onStop and onDestroy. Nulling the field
        // after release makes the later calls skip it, so the player is released only once, until
        // onRestart makes a new one.
        if (player != null) {
            player.stop();
            playerView.setPlayer(null);
            player.release();
            player = null;
        }

        if (myHandler!=null){
            myHandler.removeCallbacks(positionLogger);
            Log.e("call removed","handle removed");
        }
        // Cancelling here stops ad rotation while the screen is not visible. onResume then
        // requests a new ad and the countdown starts afresh.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        super.onStop();

    }
    /**
     * Same teardown as onStop. After onStop has run, player is already null and only the logger
     * removal repeats, which then has nothing to remove.
     */
    @Override
    protected void onDestroy()
    {
        if (player != null) {
            player.stop();
            playerView.setPlayer(null);
            player.release();
            player = null;
        }

        if (myHandler!=null){
            myHandler.removeCallbacks(positionLogger);
            Log.e("call removed","handle removed");
        }
        super.onDestroy();

    }

    /**
     * Replaces the topper list for the given ad. The old rows are cleared and the adapter notified
     * before the request, so a failed or slow request never shows the previous ad's toppers. Only
     * status "success", not "true" as in the other calls, fills and shows the section.
     */
    private  void getToppers(final String adid){
        toppers.clear();
        adapterToppers.notifyDataSetChanged();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.videolessons.example/student_apis/cbseapp/").build();
        ApiInterface api = restAdapter.create(ApiInterface.class);
        api.getToppers(adid, new Callback<Response>() {
            @Override
            public void success(Response res, Response response) {
                try {
                    String result = "";
                    try {
                        BufferedReader r = new BufferedReader(new InputStreamReader(res.getBody().in()));
                        result = r.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);

                        System.out.println("topper response : "+json.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If parsing failed above, json is still null at this point. The call then
                    // throws into the outer catch, which leaves the topper section unchanged.
                    String status = json.optString("status");

                    if (status != null) {
                        if (status.equalsIgnoreCase("success")) {
                            // The section is shown before parsing, so it stays visible even if a
                            // row fails below.
                            topperLay.setVisibility(View.VISIBLE);

                            JSONArray resultlist = json.getJSONArray("data");
                            System.out.println("Resultlist" + resultlist.toString());
                            for (int i = 0; i < resultlist.length(); i++) {
                                // getString requires every field. A missing field throws and ends
                                // the loop into the outer catch, and rows added before it stay in
                                // toppers.
                                String id = resultlist.getJSONObject(i).getString("id").toString();
                                String name = resultlist.getJSONObject(i).getString("name").toString();
                                String category = resultlist.getJSONObject(i).getString("category").toString();
                                String percent = resultlist.getJSONObject(i).getString("percent").toString();
                                String image = resultlist.getJSONObject(i).getString("image");

                                toppers.add(new Toppers(id,name,category,percent,image));
                            }
                            // One notify after the loop covers all the added rows.
                            adapterToppers.notifyDataSetChanged();
                        } else {
                            topperLay.setVisibility(View.GONE);
                        }
                    } else {
                        topperLay.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }
            }
            @Override
            public void failure(RetrofitError error) {
                // A network failure hides the section; the list was already emptied before the
                // request.
                topperLay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Prepares an HLS media source for the given URL on the current player and starts playback
     * once it is ready, then shows playerView. player must be non-null, so this runs only after
     * createPlayer and before the next release.
     */
    private void playVideo(String path) {
        Log.e("play path: ", ""+path);
        if (!path.isEmpty()) {
            Uri mp4VideoUri =Uri.parse(path);

            @SuppressWarnings("deprecation")
            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("MyVideo");

            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The two null arguments leave the source without an event handler or listener.
            mediaSource  = new HlsMediaSource(mp4VideoUri, dataSourceFactory, null, null);
            player.prepare(mediaSource);
            // Playback begins as soon as the player has buffered enough.
            player.setPlayWhenReady(true);


            player.addVideoListener(new SimpleExoPlayer.VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                }

                @Override
                public void onRenderedFirstFrame() {

                }
            });

            playerView.setVisibility(View.VISIBLE);
            // The controls hide 2000 ms after the last interaction.
            playerView.setControllerShowTimeoutMs(2000);
            player.addListener(new Player.DefaultEventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    super.onPlayerStateChanged(playWhenReady, playbackState);

                    // A toast appears on every change into buffering, including the initial load.
                    if (playbackState == Player.STATE_BUFFERING) {  Toast.makeText(ActivityVideoView.this, "Buffuring...", Toast.LENGTH_SHORT).show();
                    }

                    if(playbackState == Player.STATE_ENDED) {
                        //rewind to the start when playback ends
                        player.seekTo(0);

                    }
                }
            });
        }
    }

}
