/*
 * Tests of the home screen (MainActivity) against the API server in the stubs package. Each test
 * launches the screen and reads back two things: what the screen shows, and the parameters the
 * server recorded per call in ApiServer.lastRequest. Some tests change the server's data first to
 * force a reply the screen must handle. Several tests drive a refresh by invoking the
 * pull-to-refresh listener directly. Others watch the advertisement strip's timer threads to check
 * that the strip's auto-scroll starts once and stops with the screen.
 */
package cbse.ncert.learningapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bean.Advertisment;

import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;

public class HomeFeedTest extends AppTest {

    /**
     * Keeps the order of main.aditems, so the order tests below can compare whole lists.
     */
    private static List<String> adNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (Advertisment ad : main.aditems) {
            names.add(ad.getName());
        }
        return names;
    }

    private static void pullToRefresh(MainActivity main) throws InterruptedException {
        // Hides the feed before refreshing, so the wait below returns only after the refresh makes
        // it visible again, not at once on the layout that is already showing.
        main.mnLay.setVisibility(View.GONE);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // Calls the listener stored in the layout's private mListener field, which is the same
        // callback a user's swipe would reach.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> main.mnLay.getVisibility() == View.VISIBLE);
    }

    @Test
    public void homeFeedShowsTheDefaultGradesFourRows() throws Exception {
        MainActivity main = home();

        // The home feed asks for courses of the stored grade, which is "8" when a test sets none.
        assertEquals("8", ApiServer.lastRequest.get("getCourse").get("grade_id"));
        assertEquals(4, main.recyclerViewMain.getAdapter().getItemCount());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        View screen = screen(main);
        for (String shown : new String[]{"6th Grade", "Science", "Mathematics", "Green Valley School",
                "Plant Parts We Eat", "Which parts of a banana plant do we eat?"}) {
            assertNotNull(shown, text(screen, shown));
        }
    }

    @Test
    public void offlineShowsToastAndRequestsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity main = launch(MainActivity.class);

        // With no active network the screen only toasts, sends no call and leaves its progress bar
        // showing.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.lastRequest.isEmpty());
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
    }

    @Test
    public void chainMovesOnWhenCoursesFailAndRefreshRestartsIt() throws Exception {
        // The server's courses() replies "fail" for a grade id with no row in its grades table, so
        // the course list stays empty. The feed still builds its four rows.
        session.createGrade("99", "Unknown Grade", "");
        MainActivity main = home();
        assertEquals(0, main.courseItems.size());
        assertEquals(4, main.recyclerViewMain.getAdapter().getItemCount());

        // Clearing the record first means containsAll below can pass only if the refresh sends all
        // four calls again.
        ApiServer.lastRequest.clear();
        pullToRefresh(main);
        assertTrue(ApiServer.lastRequest.keySet().containsAll(
                List.of("getCourse", "getAdvertisement", "getRecentCourse", "getRecentQuestions")));
    }

    @Test
    public void installReportSetsFlagOnlyOnTrue() throws Exception {
        home();
        // The server's install() records the package in installs, and answers "true", only when
        // the package is listed in its "apps" array.
        waitFor(() -> "1".equals(session.getApInstall().get("install")));
        assertEquals(List.of("cbse.ncert.learningapp"), ApiServer.installs);

        // reset() reloads the data and clears the request record, while the session keeps the "1"
        // flag, so the next launch must not report again.
        ApiServer.reset();
        home();
        assertNull("not sent once the flag is 1", ApiServer.lastRequest.get("getAppIns"));

        session.createApInstall("0");
        // JsonObject.add replaces the existing "apps" member, so install() now answers "false".
        ApiServer.data().add("apps", new JsonArray());
        home();
        waitFor(() -> ApiServer.lastRequest.containsKey("getAppIns"));
        // The sleep gives the reply time to arrive, and the idle runs its handling on the main
        // thread, so the unchanged "0" below is checked after the reply was handled.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", session.getApInstall().get("install"));
    }

    @Test
    public void lastLocationIsSavedOnlyWithPermissionAndSentWithTheNextAdvertisementRequest() throws Exception {
        locateDeviceAt(28.46, 77.03);
        // With the permission denied, no location is saved even though the device has one.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home();
        assertNull(session.getUserLocInfo().get("latitude"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = home();
        assertEquals("28.46", session.getUserLocInfo().get("latitude"));
        assertEquals("77.03", session.getUserLocInfo().get("longitude"));
        // The saved location goes out only with a later advertisement request, so a refresh is
        // needed to see it on the server.
        pullToRefresh(main);
        assertEquals("28.46", ApiServer.lastRequest.get("getAdvertisement").get("latitude"));
        assertEquals("77.03", ApiServer.lastRequest.get("getAdvertisement").get("longitude"));
    }

    @Test
    public void advertisementOrderAlternatesBetweenServerAndQcmeter() throws Exception {
        MainActivity main = home();
        List<String> serverOrder = List.of("Green Valley School", "Sunrise Public School", "Lotus Academy");
        assertEquals(serverOrder, adNames(main));
        // Each refresh flips between the server's order and the other order asserted here, and the
        // second refresh restores the first.
        pullToRefresh(main);
        assertEquals(List.of("Sunrise Public School", "Lotus Academy", "Green Valley School"), adNames(main));
        pullToRefresh(main);
        assertEquals(serverOrder, adNames(main));
    }

    @Test
    public void advertisementRowsShowAdmissionSignUpAndOpenTheStore() throws Exception {
        MainActivity main = home();
        RecyclerView strip = main.findViewById(R.id.mRecycleAd);
        assertEquals(View.VISIBLE, main.findViewById(R.id.shAdLay).getVisibility());
        View first = strip.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.admOpenLay).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.advSignup).getVisibility());
        View second = strip.getLayoutManager().findViewByPosition(1);
        assertEquals(View.GONE, second.findViewById(R.id.admOpenLay).getVisibility());
        // A RecyclerView gives findViewByPosition a view only for positions it has laid out;
        // scrolling and idling the main looper lays out the third row.
        strip.scrollToPosition(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View last = strip.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.advSignup).getVisibility());

        second.performClick();
        // Clicking a row opens a dialog, and confirming it yields the Play Store intent checked
        // below.
        Intent store = confirmLatestDialog(main);
        assertEquals("market://details?id=com.learningapp.freeshiksha", store.getDataString());
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number. Only live ones are kept, so a
     * cancelled timer drops out of the set once its thread ends.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && thread.isAlive()).collect(Collectors.toSet());
    }

    @Test
    public void advertisementStripScrollsOnTheMainThreadWithOneTimerThatStopsWithTheScreen() throws Exception {
        // Timer threads left by earlier tests are noted here, so only the threads this screen
        // starts are counted.
        Set<Thread> earlier = timerThreads();
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        waitFor(() -> main.mnLay.getVisibility() == View.VISIBLE);
        LinearLayoutManager strip = (LinearLayoutManager) ((RecyclerView) main.findViewById(R.id.mRecycleAd)).getLayoutManager();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int shown = strip.findLastCompletelyVisibleItemPosition();
        // Real time, not looper time, lets the timer thread tick.
        Thread.sleep(2100);
        assertFalse("a tick leaves the strip alone until the main thread runs it", strip.isSmoothScrolling());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(shown, strip.findLastCompletelyVisibleItemPosition());

        // Redrawing the feed and then refreshing must not leave more than one new timer running.
        main.recyclerViewMain.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        pullToRefresh(main);
        waitFor(() -> timerThreads().stream().filter(thread -> !earlier.contains(thread)).count() == 1);
        // After the screen is destroyed, every timer it started must end, leaving only the earlier
        // ones.
        screen.pause().stop().destroy();
        waitFor(() -> earlier.containsAll(timerThreads()));
    }

    @Test
    public void advertisementStripHiddenWhenStatusIsNotTrue() throws Exception {
        // With no institutions the server's advertisements() replies with status "false", so the
        // strip is turned off.
        ApiServer.data().add("institutions", new JsonArray());
        MainActivity main = home();
        assertEquals(0, main.showAdsLay);
        assertEquals(View.GONE, main.findViewById(R.id.shAdLay).getVisibility());
    }

    @Test
    public void changeGradeStoresItAndReopensHomeForThatGrade() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.chnGrd).performClick();
        ActivityCategory category = follow(main, ActivityCategory.class);
        waitFor(() -> text(screen(category), "Class VII") != null);

        // Picking "Class VII" stores grade_id "9", closes the category screen and opens a new home
        // screen, which is then checked for that grade's feed.
        row(text(screen(category), "Class VII")).performClick();

        assertEquals("9", session.getGrade().get("grade_id"));
        assertTrue(category.isFinishing());
        MainActivity seventh = follow(category, MainActivity.class);
        waitFor(() -> seventh.mnLay.getVisibility() == View.VISIBLE);
        assertNotNull(text(screen(seventh), "7th Grade"));
        assertNotNull(text(screen(seventh), "History"));
    }

    @Test
    public void recentVideosOpenTheirPlayerAndQuestionsOfferTheDownload() throws Exception {
        MainActivity main = home();
        // A recent video whose item is not a YouTube video opens ActivityVideoView, and a YouTube
        // one opens ActivityYouTube. Each click stores its video id in the session first.
        row(text(screen(main), "Sources of Food")).performClick();
        assertEquals(ActivityVideoView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5001", session.getVideoidsession().get("videoid"));
        row(text(screen(main), "Plant Parts We Eat")).performClick();
        assertEquals(ActivityYouTube.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5002", session.getVideoidsession().get("videoid"));

        // Both a recent question and the ask button lead to the same download dialog and Play
        // Store intent.
        row(text(screen(main), "Why is roughage important?")).performClick();
        assertEquals("market://details?id=com.learningapp.freeshiksha", confirmLatestDialog(main).getDataString());
        main.findViewById(R.id.btnAskCrd).performClick();
        assertEquals("market://details?id=com.learningapp.freeshiksha", confirmLatestDialog(main).getDataString());
    }

    @Test
    public void advertisementScreenShowsItsLayout() {
        assertNotNull(text(screen(launch(ActivityAdvertisement.class)), "Connected Institutions"));
    }
}
