package cbse.ncert.learningapp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: sets up Fresco, which every SimpleDraweeView needs before it is inflated.
 */
public class LearningApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
