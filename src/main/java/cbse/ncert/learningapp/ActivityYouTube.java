/*
 * Plays one lesson video. onCreate reads the stored video id, enables JavaScript in the WebView
 * and, when online, calls getVideoDetail. The reply, read as one JSON line, supplies the title for
 * the top bar and the id appended to YouTube's embed path, which the WebView then loads. Being
 * offline, a failed request or a status other than true leaves the page blank.
 */
package cbse.ncert.learningapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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
 * Plays the YouTube video whose id is stored in the session. Its details come from getVideoDetail,
 * whose video_url holds the YouTube id, shown on YouTube's embed page.
 */
public class ActivityYouTube extends AppCompatActivity {
    TextView txtback;
    ImageView imgback;
    WebView webView;
    String VIDEO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        // Read once here. "videoid" is null when no video was ever stored, and the value is passed
        // on as is to getVideoDetail.
        VIDEO_ID = new SessionManagerTwo(this).getVideoidsession().get("videoid");
        txtback = findViewById(R.id.textBack);
        imgback = findViewById(R.id.imgBack);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.youTubeView);
        // The embed page runs its player with JavaScript, so the view must allow scripts before
        // loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);

        if (Utils.isInternetConnected(this)) {
            getVideoDetail();
        } else {
            Toast.makeText(this, "Not Connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void getVideoDetail() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://www.videolessons.example/student_apis/cbseapp/").build();
        ApiInterface api = restAdapter.create(ApiInterface.class);
        api.getVideoDetail(VIDEO_ID, new Callback<Response>() {
            @Override
            public void success(Response res, Response response) {
                String result = "";
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(res.getBody().in()));
                    result = r.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // This endpoint signals success with status "true", unlike the "success" that
                    // the grade list checks.
                    if (json.optString("status").equalsIgnoreCase("true")) {
                        txtback.setText(json.optString("video_name"));
                        // For a video_url of abc123, the loaded page ends in /embed/abc123. A
                        // missing key gives an empty string and so the bare embed path.
                        webView.loadUrl("https://www.youtube.com/embed/" + json.optString("video_url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {}
        });
    }
}
