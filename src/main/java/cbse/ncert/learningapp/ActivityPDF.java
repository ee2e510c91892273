package cbse.ncert.learningapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts PdfRendererBasicFragment, which shows the book whose id was stored with createPDFID.
 */
public class ActivityPDF extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PdfRendererBasicFragment())
                    .commit();
        }
    }
}
