/*
 * Shows the grades as a vertical list. onCreate wires the back arrow, titles the bar, hands the
 * still-empty items list to CategoryAdapter and, when online, calls getData. getData fetches the
 * grades through Retrofit, parses the single JSON line of the reply and appends one Category per
 * entry to that same list. It then notifies the adapter, so rows appear once the reply arrives.
 * Offline, or on a failed or unparseable reply, the list stays empty.
 */
package cbse.ncert.learningapp;

import adapters.CategoryAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.Category;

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
import util.Utils;

/**
 * Lists the grades. Tapping one stores it and reopens MainActivity (CategoryAdapter), which
 * finishes this screen through activityCategory.
 */
public class ActivityCategory extends AppCompatActivity {
    CategoryAdapter adapter;
    /**
     * Passed to the adapter at creation and later filled in place by getData, which then calls
     * notifyDataSetChanged.
     */
    List<Category> items = new ArrayList<>();
    TextView txtback;
    ImageView imgback;
    RecyclerView recyclerView;
    /**
     * Set in onCreate to the newest instance, so CategoryAdapter can finish it.
     */
    public static ActivityCategory activityCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        activityCategory = this;
        txtback = findViewById(R.id.textBack);
        imgback = findViewById(R.id.imgBack);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtback.setText("Choose Grade");

        recyclerView = findViewById(R.id.recycleCategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // Without a connection only a toast is shown and nothing retries later. The list stays
        // empty until the screen is opened again.
        if (Utils.isInternetConnected(this)) {
            getData();
        } else {
            Toast.makeText(this, "No Intenet Connected", Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        RestAdapter retrofit = new RestAdapter.Builder().setEndpoint("https://www.eduportal.example/student_apis/cbseapp/").build();
        final ApiInterface apiService = retrofit.create(ApiInterface.class);
        apiService.getCategory(new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String output = "";
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                    // Only the first line is read, and it holds the whole JSON reply. If reading
                    // fails, output stays empty, the JSONObject below throws, and control ends in
                    // the catch with no rows added.
                    output = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json = new JSONObject(output);
                    // optString gives an empty string for a missing status. That case, and any
                    // status other than success in any letter case, adds nothing.
                    if (json.optString("status").equalsIgnoreCase("success")) {
                        JSONArray Resultlist = json.getJSONArray("data");
                        for (int i = 0; i < Resultlist.length(); i++) {
                            JSONObject grade = Resultlist.getJSONObject(i);
                            // getString throws JSONException for any missing key; that jumps to
                            // the catch and skips the notify below.
                            items.add(new Category(grade.getString("id"), grade.getString("name"), grade.getString("sname"),
                                    grade.getString("image"), grade.getString("course_count"), grade.getString("chap_count")));
                        }
                        adapter.notifyDataSetChanged();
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
