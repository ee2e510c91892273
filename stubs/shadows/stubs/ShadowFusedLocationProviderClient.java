/*
 * Stand-in for Google Play services' fused location provider, which has no Play services app to
 * ask under Robolectric: a shadow, registered in robolectric.properties, whose last location is
 * the platform's last known GPS location from LocationManager (null when there is none).
 */
package stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return Tasks.forResult(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
