package cbse.ncert.learningapp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Host set-up for the JVM (robolectric.properties names it as the application): SoLoader is told
 * that no Android native libraries are to be loaded, so LearningApp's own Fresco.initialize runs,
 * then Fresco is set up again on its Java-only path (heap buffers, no native code), so remote
 * images are fetched and decoded here as on a device.
 */
public class JvmLearningApp extends LearningApp {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
