package cbse.ncert.learningapp;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host set-up for the JVM: before Robolectric creates the application, SoLoader is told that no
 * Android native libraries are to be loaded, so Fresco.initialize in LearningApp runs here.
 */
public class JvmSoLoader implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
