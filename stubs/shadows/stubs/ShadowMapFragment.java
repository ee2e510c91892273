/*
 * Stand-in for Google Play services' maps, which need the Play services app to draw: shadows,
 * registered in robolectric.properties, of MapFragment (a plain placeholder view, and a map handed
 * to getMapAsync), GoogleMap (keeps the markers it is given until cleared, and the camera it is
 * moved to), UiSettings (keeps the zoom-controls flag) and CameraUpdateFactory (an update that
 * holds its target and zoom). Nothing is drawn.
 */
package stubs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MapFragment.class)
public class ShadowMapFragment {

    public final GoogleMap map = Shadow.newInstance(GoogleMap.class,
            new Class<?>[]{IGoogleMapDelegate.class}, new Object[]{null});

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        return placeholder;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        // The callback runs at once with the same shared map, before getMapAsync returns; Play
        // services instead calls it later, once the map is ready.
        callback.onMapReady(map);
    }

    @Implements(GoogleMap.class)
    public static class ShadowGoogleMap {

        public final List<MarkerOptions> markers = new ArrayList<>();
        public CameraPosition camera;
        private final UiSettings uiSettings = Shadow.newInstance(UiSettings.class,
                new Class<?>[]{IUiSettingsDelegate.class}, new Object[]{null});

        @Implementation
        protected void __constructor__(IGoogleMapDelegate delegate) {
        }

        @Implementation
        protected UiSettings getUiSettings() {
            return uiSettings;
        }

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            markers.add(options);
            // Gives null in this stub, unlike Play services, which returns the Marker it added, so
            // a caller here has no marker to move or remove.
            return null;
        }

        @Implementation
        protected void clear() {
            markers.clear();
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            camera = Shadow.<ShadowCameraUpdate>extract(update).position;
        }
    }

    @Implements(UiSettings.class)
    public static class ShadowUiSettings {

        public boolean zoomControlsEnabled;

        @Implementation
        protected void __constructor__(IUiSettingsDelegate delegate) {
        }

        @Implementation
        protected void setZoomControlsEnabled(boolean enabled) {
            zoomControlsEnabled = enabled;
        }
    }

    @Implements(CameraUpdateFactory.class)
    public static class ShadowCameraUpdateFactory {

        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
            return ReflectionHelpers.callConstructor(CameraUpdate.class, ClassParameter.from(IObjectWrapper.class,
                    ObjectWrapper.wrap(CameraPosition.fromLatLngZoom(target, zoom))));
        }
    }

    /** The position the update moves the camera to, as CameraUpdateFactory wrapped it. */
    @Implements(CameraUpdate.class)
    public static class ShadowCameraUpdate {

        CameraPosition position;

        @Implementation
        protected void __constructor__(IObjectWrapper wrapper) {
            position = (CameraPosition) ObjectWrapper.unwrap(wrapper);
        }
    }
}
