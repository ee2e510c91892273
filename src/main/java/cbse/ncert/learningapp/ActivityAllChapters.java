/*
 * Lists the chapters of the course whose id is stored in the session and supports a book download
 * flow. onCreate binds AllChapterAdapter to items, then getData fetches the chapter JSON through a
 * Retrofit 1 callback, rebuilds items and notifies the adapter. For downloads, askPermission
 * requests storage access, and addMyRec shows a blocking dialog. It then registers a receiver that
 * waits for the DownloadManager broadcast whose id equals downloadId. When that broadcast arrives,
 * hideLoading reloads the list and closes the dialog.
 */
package cbse.ncert.learningapp;

import adapters.AllChapterAdapter;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.AllChapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

public class ActivityAllChapters extends AppCompatActivity {
    AllChapterAdapter adapter;
    List<AllChapter> items = new ArrayList<>();
    TextView txtback;
    ImageView imgback;
    Dialog dialogLod;
    LinearLayoutManager manager;
    RecyclerView recyclerView;
    SessionManagerTwo session;
    AlertDialog alertDialog;
    String COURSE_ID, LANGUAGE_ID;
    /**
     * This class never assigns downloadId, so it must be set to the id of the started download
     * before the completion broadcast arrives. Otherwise the receiver in addMyRec never matches.
     */
    public long downloadId;
    public int MY_PERMISSIONS_REQUEST_ACCESS_STORAGE = 111;
    /**
     * A static field pointing at the most recently created instance, so code without a reference
     * can reach its public methods. Each onCreate overwrites it.
     */
    public static  ActivityAllChapters activityAllChapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_chapters);
        session = new SessionManagerTwo(this);
        activityAllChapters = this;
        // The course id comes from the session map; if it is missing, null is sent as the course
        // parameter.
        COURSE_ID = session.getCourseIdsession().get("course_id");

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

        txtback.setText("All Chapters");

        recyclerView = findViewById(R.id.recycleChapter);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new AllChapterAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Loads only when Utils reports a connection. Otherwise the list stays empty and nothing
        // retries later.
        if (Utils.isInternetConnected(this)) {
            getData();
        } else {
            Toast.makeText(this, "No Intenet Connected", Toast.LENGTH_SHORT).show();
        }

    }

    private void getData() {
        // Cleared before the request so a reload, such as the one after a download, replaces rows
        // instead of appending. The list is told at once, so it shows no rows that items lacks.
        items.clear();
        adapter.notifyDataSetChanged();
        // A new RestAdapter and service are built on every call, including each reload from
        // hideLoading.
        RestAdapter retrofit = new RestAdapter.Builder().setEndpoint("https://learning.example/student_apis/cbseapp/").build();
        final ApiInterface apiService = retrofit.create(ApiInterface.class);
        apiService.getAllchapter(COURSE_ID, LANGUAGE_ID, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                BufferedReader reader = null;
                String output = "";
                try {
                    // Only the first line of the body is read, so a JSON payload split across
                    // lines would fail to parse. On IOException, output stays "", JSONObject("")
                    // throws, json stays null, and json.optString then throws inside the outer
                    // try. That empty catch swallows it, so no rows appear.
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
                    String status = json.optString("status");
                    // optString returns an empty string for a missing key, so a missing status
                    // fails the equalsIgnoreCase test and adds no rows.
                    if (status != null) {
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray Resultlist = json.getJSONArray("data");
                            System.out.println("Resultlist" + "" + Resultlist.toString());

                            for (int i = 0; i < Resultlist.length(); i++) {
                                String id = Resultlist.getJSONObject(i).getString("chapter_id").toString();
                                String chapter_name = Resultlist.getJSONObject(i).getString("chapter_name").toString();
                                String book = Resultlist.getJSONObject(i).getString("book").toString();
                                String lesson_sts = Resultlist.getJSONObject(i).getString("lesson_sts").toString();
                                String has_practice = Resultlist.getJSONObject(i).getString("has_practice").toString();
                                String has_video = Resultlist.getJSONObject(i).getString("has_video").toString();
                                String lsts = Resultlist.getJSONObject(i).getString("lsts").toString();
                                String hasbook = Resultlist.getJSONObject(i).getString("hasbook").toString();
                                AllChapter ab = new AllChapter(id, chapter_name, book,lesson_sts,has_practice,has_video,lsts,hasbook);
                                items.add(ab);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Network and HTTP errors are ignored, leaving items as cleared at the start of
            // getData.
            @Override
            public void failure(RetrofitError error) {}
        });
    }


    /**
     * The result arrives in onRequestPermissionsResult under request code 111.
     */
    public void askPermission() {
        ActivityCompat.requestPermissions(ActivityAllChapters.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_ACCESS_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial. On a
            // grant the download is not restarted here, so the user must tap again.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ActivityAllChapters.this, "Thanks For Permission, Click Again to Download", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActivityAllChapters.this, "Please Allow Storage Permission Manually", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Each call shows a new dialog and registers another receiver. A receiver unregisters itself
     * only after a matching broadcast, so broadcasts for other ids leave it registered.
     */
    public void addMyRec() {
        showLoading();
        final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to -1 when the extra is absent, and that matches only if downloadId is
                // also -1.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completedId == downloadId) {
                    Toast.makeText(context, "Downloaded SuccessFully", Toast.LENGTH_SHORT).show();
                    hideLoading();
                    unregisterReceiver(this);
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    /**
     * The dialog is not cancelable, so back presses do not close it; only hideLoading dismisses
     * it. Each call replaces dialogLod, and the width and height parameters are applied after
     * show().
     */
    public void showLoading() {
        dialogLod = new Dialog(this);
        dialogLod.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLod.setContentView(R.layout.dialog_download_book);
        dialogLod.setCancelable(false);
        Objects.requireNonNull(dialogLod.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogLod.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogLod.show();
        dialogLod.getWindow().setAttributes(layoutParams);
    }

    /**
     * The reload starts at once and clears the list. The dialog is dismissed 1000 ms later, and
     * the null check covers a call made before showLoading ever ran.
     */
    public void hideLoading() {
        getData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogLod != null) {
                    dialogLod.dismiss();
                }
            }
        }, 1000);
    }
}
