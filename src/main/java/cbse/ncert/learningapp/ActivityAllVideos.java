/*
 * Lists the videos of the chapter whose id is stored in the session. onCreate binds VideosAdapter
 * to items and, when online, calls getData once. getData fetches JSON through a Retrofit 1
 * callback, builds a Videos object per array entry and notifies the adapter. Parse and network
 * failures are swallowed, so the list just stays empty.
 */
package cbse.ncert.learningapp;

import adapters.VideosAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.Videos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class ActivityAllVideos extends AppCompatActivity {
    VideosAdapter adapter;
    List<Videos> items = new ArrayList<>();
    TextView txtback;
    ImageView imgback;
    LinearLayoutManager manager;
    RecyclerView recyclerView;
    SessionManagerTwo session;
    String CHAPTER_ID, LANGUAGE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_videos);
        session = new SessionManagerTwo(this);
        // The chapter id comes from the session map; if it is missing, null is sent to getVideos.
        CHAPTER_ID = session.getChapteridsession().get("chapter_id");
        // A fixed value sent as the language parameter on every request.
        LANGUAGE_ID = "8";
        txtback = findViewById(R.id.textBack);
        imgback = findViewById(R.id.imgBack);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtback.setText("All Videos");

        recyclerView = findViewById(R.id.recycleVideos);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new VideosAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (Utils.isInternetConnected(this)) {
            getData();
        } else {
            Toast.makeText(this, "No Intenet Connected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unlike the chapter screen, items is not cleared here, so a second call would append
     * duplicate rows; only onCreate calls it.
     */
    private void getData() {


        RestAdapter retrofit = new RestAdapter.Builder().setEndpoint("https://learning.example/student_apis/cbseapp/").build();
        final ApiInterface apiService = retrofit.create(ApiInterface.class);
        apiService.getVideos(CHAPTER_ID, LANGUAGE_ID, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                BufferedReader reader = null;
                String output = "";
                try {
                    // Only the first body line is read. An IOException leaves output as "", the
                    // JSONObject build fails, json stays null, and the resulting
                    // NullPointerException is swallowed by the outer catch.
                    reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                    output = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    return;
                }
                JSONObject json = null;
                try {
                    try {
                        json = new JSONObject(output);
                        System.out.println(" cat response : " + json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing status yields "" from optString, which fails the success test, so
                    // no rows are added.
                    String status = json.optString("status");
                    if (status != null) {
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray Resultlist = json.getJSONArray("data");
                            System.out.println("Resultlist" + "" + Resultlist.toString());

                            for (int i = 0; i < Resultlist.length(); i++) {
                                String video_id = Resultlist.getJSONObject(i).getString("video_id").toString();
                                String teacher_name = Resultlist.getJSONObject(i).getString("teacher_name").toString();
                                String teacher_id = Resultlist.getJSONObject(i).getString("teacher_id").toString();
                                String t_img = Resultlist.getJSONObject(i).getString("t_img").toString();
                                String video_name = Resultlist.getJSONObject(i).getString("video_name").toString();
                                String image = Resultlist.getJSONObject(i).getString("image").toString();
                                String views = Resultlist.getJSONObject(i).getString("views").toString();
                                String likes = Resultlist.getJSONObject(i).getString("likes").toString();
                                String isfav = Resultlist.getJSONObject(i).getString("isfav").toString();
                                // The key read here is isYouVid. getInt converts a numeric string
                                // but throws for a value that cannot become an int.
                                int isyou = Resultlist.getJSONObject(i).getInt("isYouVid");

                                Videos ab = new Videos(video_id, teacher_id, teacher_name, t_img, image, video_name, likes, views, isfav, isyou);
                                items.add(ab);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Network and HTTP errors are ignored, so the screen keeps whatever items already
            // holds.
            @Override
            public void failure(RetrofitError error) {}
        });
    }
}
