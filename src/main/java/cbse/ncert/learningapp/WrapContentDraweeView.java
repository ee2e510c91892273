/*
 * A Fresco SimpleDraweeView whose aspect ratio follows the image it loads. setImageURI attaches a
 * controller listener, and whenever an intermediate or final image is set, the listener passes
 * that image's size to updateViewSize, which applies width divided by height as the view's aspect
 * ratio.
 */
package cbse.ncert.learningapp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

// To keep aspect ratio of requested image even if container might be much bigger.
public class WrapContentDraweeView extends SimpleDraweeView {

    /**
     * Both intermediate and final images resize the view, so a preview image already gets its own
     * proportions before the final one replaces them.
     */
    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable final ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleExtra) {
        super(context, attrs, defStyle, defStyleExtra);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // A new controller is built on each call so that this listener is attached. Passing the
        // current controller as the old one lets Fresco reuse it.
        DraweeController controller = ((PipelineDraweeControllerBuilder)getControllerBuilder()).setControllerListener(this.listener).setCallerContext(callerContext).setUri(uri).setOldController(this.getController()).build();
        this.setController(controller);
    }

    void updateViewSize(@Nullable ImageInfo imageInfo) {
        if(imageInfo != null) {
            // For an 800 by 400 image the ratio is 2.0, so a view 400 px wide gets a height of 200
            // px. A null imageInfo leaves the current ratio unchanged.
            this.setAspectRatio((float)imageInfo.getWidth() / (float)imageInfo.getHeight());
        }

    }


}
