/*
 * Tests of the video screens (the chapter list, the lesson player, the YouTube page) and of the
 * sponsor card on the lesson screen. The tests start from session values that the screens read,
 * then wait until the server's replies have filled the views. The sponsor-card tests also check
 * the shikshaAdnew parameters the server recorded, the markers and camera kept by the map shadow,
 * and how the card's countdown reacts to main-looper time and to scrolling.
 */
package cbse.ncert.learningapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.gms.maps.model.MarkerOptions;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import stubs.ApiServer;
import stubs.ShadowMapFragment;
import stubs.ShadowMapFragment.ShadowGoogleMap;

@Config(qualifiers = "w360dp-h640dp")
public class VideoTest extends AppTest {

    private ActivityAllVideos chapterVideos() throws Exception {
        session.createChapteridsession("1001");
        ActivityAllVideos videos = launch(ActivityAllVideos.class);
        // The chapter "1001" is expected to have two videos, one HLS lesson and one YouTube video.
        waitFor(() -> videos.items.size() == 2);
        return videos;
    }

    private ActivityVideoView sponsorScreen() throws Exception {
        session.createVideoIdsession("5001");
        ActivityVideoView video = launch(ActivityVideoView.class);
        // Waits for both the sponsor card and its toppers, because these come from separate calls.
        waitFor(() -> video.vSpons.getVisibility() == View.VISIBLE && video.toppers.size() > 0);
        return video;
    }

    private static String sponsorName(ActivityVideoView video) {
        return ((TextView) video.findViewById(R.id.textView280)).getText().toString();
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock, which is how the sponsor countdown is moved forward
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void lessonVideoLoadsDetailsAndPreparesThePlayer() throws Exception {
        ActivityAllVideos videos = chapterVideos();
        row(text(screen(videos), "Sources of Food")).performClick();
        assertEquals("5001", session.getVideoidsession().get("videoid"));
        ActivityVideoView video = follow(videos, ActivityVideoView.class);
        waitFor(() -> video.llbottom.getVisibility() == View.VISIBLE);

        assertEquals("Sources of Food", video.txtback.getText().toString());
        assertEquals(View.VISIBLE, video.playerView.getVisibility());
        // The player is prepared with an HLS source built from the video_url that the server's
        // getVideoDetail reply carries.
        assertEquals("https://www.videolessons.example/files/5001.m3u8",
                ((HlsMediaSource) video.player.getMediaSource()).getManifestUri().toString());
        assertTrue(video.player.getPlayWhenReady());
        assertEquals(Player.STATE_BUFFERING, video.player.getPlaybackState());
    }

    @Test
    public void lessonVideoPlaysAgainWhenTheUserComesBack() throws Exception {
        session.createVideoIdsession("5001");
        ActivityController<ActivityVideoView> screen = Robolectric.buildActivity(ActivityVideoView.class).setup();
        ActivityVideoView video = screen.get();
        waitFor(() -> video.llbottom.getVisibility() == View.VISIBLE);

        // Running the whole background-and-return cycle must leave the player with the same source
        // and set to play.
        screen.pause().stop().restart().start().resume();
        assertEquals("https://www.videolessons.example/files/5001.m3u8",
                ((HlsMediaSource) video.player.getMediaSource()).getManifestUri().toString());
        assertTrue(video.player.getPlayWhenReady());
    }

    @Test
    public void youTubeVideoShowsItsEmbedPage() throws Exception {
        ActivityAllVideos videos = chapterVideos();
        row(text(screen(videos), "Plant Parts We Eat")).performClick();
        ActivityYouTube youTube = follow(videos, ActivityYouTube.class);
        waitFor(() -> "Plant Parts We Eat".contentEquals(youTube.txtback.getText()));

        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE", shadowOf((WebView) youTube.findViewById(R.id.youTubeView)).getLastLoadedUrl());
    }

    private static ShadowGoogleMap sponsorMap(ActivityVideoView video) {
        // Shadow.extract turns the screen's map fragment into the stub shadow, and a second
        // extract reaches the shadow of its map. These hold the markers added and the last camera
        // position.
        ShadowMapFragment fragment = Shadow.extract(video.getFragmentManager().findFragmentById(R.id.map45));
        return Shadow.extract(fragment.map);
    }

    private static void assertLastMarker(ShadowGoogleMap map, String title, double latitude, double longitude) {
        // Only the newest marker is checked, so after a rotation the earlier sponsor's marker may
        // remain. Its position must match within 1e-4 degrees, and the camera must centre on it at
        // zoom 14 exactly.
        MarkerOptions marker = map.markers.get(map.markers.size() - 1);
        assertEquals(title, marker.getTitle());
        assertEquals(latitude, marker.getPosition().latitude, 1e-4);
        assertEquals(longitude, marker.getPosition().longitude, 1e-4);
        assertEquals(marker.getPosition(), map.camera.target);
        assertEquals(14f, map.camera.zoom, 0);
    }

    @Test
    public void sponsorCardShowsTheNextSponsorAndRotatesOnCountdown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateDeviceAt(28.54, 77.39);
        // Opening home first saves the granted device location, so the sponsor request below can
        // send it.
        home();
        ActivityVideoView video = sponsorScreen();

        // A last_id of "0" makes the server's sponsor() return the first institution, nearest
        // first from the sent point. The screen then stores that institution's id, "2", as the
        // last one shown.
        assertEquals("0", ApiServer.lastRequest.get("shikshaAdnew").get("last_id"));
        assertEquals("28.54", ApiServer.lastRequest.get("shikshaAdnew").get("latitude"));
        assertEquals("Sunrise Public School", sponsorName(video));
        assertEquals("2", session.getLastAdId().get("lastid"));
        assertEquals("Rs 1800", ((TextView) video.findViewById(R.id.textView287)).getText().toString());
        assertEquals("Class I to Class X", video.courseOffer.getText().toString());
        assertEquals(4.0f, video.ratingBar6.getRating(), 0.01);
        assertEquals(88, video.numberProgressBar.getProgress());
        assertEquals(1.0f, video.swimImg.getAlpha(), 0.01);
        assertEquals(0.2f, video.partnerImg.getAlpha(), 0.01);
        assertEquals(View.VISIBLE, video.topperLay.getVisibility());
        assertEquals("Kavya Rao", video.toppers.get(0).getName());
        ShadowGoogleMap map = sponsorMap(video);
        assertEquals(1, map.markers.size());
        assertLastMarker(map, "Sunrise Public School", 28.5355, 77.3910);

        // Moves 31 s of looper time so the countdown can run out and request the next sponsor.
        idle(Duration.ofSeconds(31));
        waitFor(() -> !"Sunrise Public School".equals(sponsorName(video)));
        // The next request sends the stored id "2", and the server answers with the institution
        // after it in nearest-first order.
        assertEquals("2", ApiServer.lastRequest.get("shikshaAdnew").get("last_id"));
        assertEquals("Green Valley School", sponsorName(video));
        assertLastMarker(map, "Green Valley School", 28.6139, 77.2090);
        waitFor(() -> video.toppers.size() == 2);
    }

    @Test
    public void sponsorReloadsFromTheFirstWhenNoNextOneComes() throws Exception {
        session.createLastAdId("3");
        ActivityVideoView video = sponsorScreen();
        // lastRequest keeps only the newest shikshaAdnew, so "0" shows the screen asked again from
        // the start once no institution followed id 3. With no location sent, the server keeps its
        // stored order, whose first entry is Green Valley with id "1".
        assertEquals("0", ApiServer.lastRequest.get("shikshaAdnew").get("last_id"));
        assertEquals("Green Valley School", sponsorName(video));
        assertEquals("1", session.getLastAdId().get("lastid"));
    }

    @Test
    public void scrollingPausesTheCountdownAndBackRestartsItByHowFarItGot() throws Exception {
        ActivityVideoView video = sponsorScreen();
        // Half a second of looper time lets the countdown tick at least once.
        idle(Duration.ofMillis(500));
        assertTrue(video.tickCount > 0);
        // Each row sets a tick count, then expects a restart length in ms for progressBar13. For
        // example, 900 ticks give a 20000 ms restart and 1200 give 15000, while 700 and 1100 both
        // give 30000.
        int[][] ticksAndRestart = {{900, 20000}, {1200, 15000}, {700, 30000}, {1100, 30000}};
        for (int[] run : ticksAndRestart) {
            video.tickCount = run[0];
            // Scrolling the bottom view away cancels the countdown, and scrolling back to the top
            // creates a new one.
            video.svbottom.scrollTo(0, 500);
            assertNull(video.countDownTimer);
            video.svbottom.scrollTo(0, 0);
            assertNotNull(video.countDownTimer);
            assertEquals(run[1], video.progressBar13.getMax());
        }
    }

    @Test
    public void queryButtonOpensTheDownloadDialog() throws Exception {
        ActivityVideoView video = sponsorScreen();
        video.btnQuer.performClick();
        assertEquals("market://details?id=com.example.companionapp", confirmLatestDialog(video).getDataString());
    }

    @Test
    public void sponsorImageTakesTheLoadedImagesAspectRatio() throws Exception {
        ActivityVideoView video = sponsorScreen();
        WrapContentDraweeView image = video.findViewById(R.id.imageView102);
        // stubs/files/school.png, 400x200, fetched from the stand-in server and decoded by Fresco.
        waitFor(() -> image.getAspectRatio() == 2.0f);
    }
}
