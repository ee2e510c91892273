/*
 * Shows the activity_advertisement layout and does nothing else: no fields, listeners or data
 * loading.
 */
package cbse.ncert.learningapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityAdvertisement extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
    }
}
