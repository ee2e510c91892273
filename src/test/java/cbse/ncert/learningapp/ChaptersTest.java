/*
 * Robolectric tests of the chapter screen reached from the home feed's Science course. Each test
 * starts from home() with the ApiServer that AppTest starts, taps through the real rows, and
 * checks the resulting activities, session values, toasts and dialogs. The book tests place a file
 * at the app's book path themselves, because the file's presence decides between the Download Book
 * and View Book paths. They drive DownloadManager completion by sending its broadcast.
 */
package cbse.ncert.learningapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;

public class ChaptersTest extends AppTest {

    /**
     * FOOD is the chapter with videos and book 1001; COMPONENTS has no videos.
     */
    private static final String FOOD = "Food: Where Does It Come From?";
    private static final String COMPONENTS = "Components of Food";

    /**
     * Opens the chapter list the way a user does and waits on COMPONENTS, because the chapters
     * arrive asynchronously after the screen starts.
     */
    private ActivityAllChapters scienceChapters() throws Exception {
        MainActivity main = home();
        row(text(screen(main), "Science")).performClick();
        assertEquals("101", session.getCourseIdsession().get("course_id"));
        ActivityAllChapters chapters = follow(main, ActivityAllChapters.class);
        waitFor(() -> text(screen(chapters), COMPONENTS) != null);
        return chapters;
    }

    /**
     * textView3 in a chapter row carries the book label, either Download Book or View Book.
     */
    private static TextView bookButton(ActivityAllChapters chapters, String chapter) {
        return row(text(screen(chapters), chapter)).findViewById(R.id.textView3);
    }

    /**
     * For id 1001 this is BOOKS/1001.pdf under the app's external .ShikshaBooks directory, the
     * path the download targets and the viewer reads.
     */
    private File book(String id) {
        return new File(app.getExternalFilesDir(".ShikshaBooks"), "BOOKS/" + id + ".pdf");
    }

    /**
     * Creates the parent folders first, since Files.copy does not. The copy runs without
     * replacement, so calling this twice for one id throws.
     */
    private void storeBook(String id) throws Exception {
        book(id).getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/files/book.pdf"), book(id).toPath());
    }

    @Test
    public void courseOpensItsChaptersWithVideoStatusAndBookButton() throws Exception {
        ActivityAllChapters chapters = scienceChapters();

        assertEquals(2, chapters.items.size());
        // Chapters with videos get a green status card, and those without get a red one.
        int green = app.getResources().getColor(R.color.primary_green);
        int red = app.getResources().getColor(R.color.light_red);
        CardView withVideo = row(text(screen(chapters), FOOD)).findViewById(R.id.cdVidsts);
        CardView withoutVideo = row(text(screen(chapters), COMPONENTS)).findViewById(R.id.cdVidsts);
        assertEquals(green, withVideo.getCardBackgroundColor().getDefaultColor());
        assertEquals(red, withoutVideo.getCardBackgroundColor().getDefaultColor());
        assertEquals("Download Book", bookButton(chapters, FOOD).getText().toString());
    }

    private ActivityAllChapters downloadFoodBook() throws Exception {
        // Granting the storage permission and mounting external storage let the download path run
        // instead of the permission request; confirming the dialog starts the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityAllChapters chapters = scienceChapters();
        row(bookButton(chapters, FOOD)).findViewById(R.id.bookBtn).performClick();
        confirmLatestDialog(chapters);
        return chapters;
    }

    @Test
    public void downloadEnqueuesTheBookAndWaitsForItsCompletion() throws Exception {
        ActivityAllChapters chapters = downloadFoodBook();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(chapters.downloadId);
        // The request must fetch the chapter's book URL into book("1001").
        assertEquals("https://learning.example/files/book.pdf", shadowOf(request).getUri().toString());
        assertEquals(book("1001").getPath(), shadowOf(request).getDestination().getPath());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog cannot be dismissed while the download is pending.
        assertFalse(shadowOf(loading).isCancelable());

        // A completion for a different id (downloadId + 1) must be ignored. Two seconds of idling
        // give any delayed handling time to run.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, chapters.downloadId + 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("another download's completion leaves it waiting", loading.isShowing());

        // The file is stored before the matching completion, so the reload that follows finds it
        // and relabels the button View Book.
        storeBook("1001");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, chapters.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloaded SuccessFully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(screen(chapters), "View Book") != null);
        // Idles one more second before requiring the loading dialog to be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertEquals("View Book", bookButton(chapters, FOOD).getText().toString());
    }

    @Test
    public void reloadThatFailsAfterADownloadShowsNoStaleRows() throws Exception {
        ActivityAllChapters chapters = downloadFoodBook();
        // Gives the server an empty courses list, so the reload after completion returns no
        // chapters. The list must then empty out rather than keep the earlier rows.
        ApiServer.data().add("courses", new JsonArray());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, chapters.downloadId));
        waitFor(() -> chapters.recyclerView.getChildCount() == 0);
    }

    @Test
    public void downloadWithoutStoragePermissionAsksForIt() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityAllChapters chapters = scienceChapters();
        row(bookButton(chapters, FOOD)).findViewById(R.id.bookBtn).performClick();
        confirmLatestDialog(chapters);

        // Zero means no download was enqueued; the click asked for the permission instead.
        assertEquals(0, chapters.downloadId);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(chapters).getLastRequestedPermission().requestedPermissions);
        // A grant only thanks the user and does not start the download; a denial asks the user to
        // allow the permission manually.
        chapters.onRequestPermissionsResult(chapters.MY_PERMISSIONS_REQUEST_ACCESS_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Thanks For Permission, Click Again to Download", ShadowToast.getTextOfLatestToast());
        chapters.onRequestPermissionsResult(chapters.MY_PERMISSIONS_REQUEST_ACCESS_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please Allow Storage Permission Manually", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Requires the View Book label, which the caller makes appear by storing the book file first.
     * It then taps the button, checks the stored pdfid and follows to ActivityPDF.
     */
    private ActivityPDF viewBook() throws Exception {
        ActivityAllChapters chapters = scienceChapters();
        assertEquals("View Book", bookButton(chapters, FOOD).getText().toString());
        row(bookButton(chapters, FOOD)).findViewById(R.id.bookBtn).performClick();
        assertEquals("1001", session.getPDFID().get("pdfid"));
        return follow(chapters, ActivityPDF.class);
    }

    /**
     * Returns the bitmap of the page currently rendered into the image view.
     */
    private static Bitmap page(ActivityPDF pdf) {
        return ((BitmapDrawable) ((ImageView) pdf.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void viewBookOpensTheStoredBookOnItsFirstPageAndPagesThrough() throws Exception {
        storeBook("1001");
        ActivityPDF pdf = viewBook();
        Button previous = pdf.findViewById(R.id.previous);
        Button next = pdf.findViewById(R.id.next);

        assertTrue(pdf.getSupportActionBar().isShowing());
        assertEquals("CBSE NCERT Learning", pdf.getTitle().toString());
        assertEquals(612, page(pdf).getWidth());
        // The top-left pixel tells the two pages apart. The book has exactly two pages, since one
        // tap on next already disables next.
        int firstPage = page(pdf).getPixel(0, 0);
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        next.performClick();
        assertNotEquals(firstPage, page(pdf).getPixel(0, 0));
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
        previous.performClick();
        assertEquals(firstPage, page(pdf).getPixel(0, 0));
    }

    @Test
    public void leavingTheBookClosesItsFileAndComingBackKeepsThePage() throws Exception {
        storeBook("1001");
        session.createPDFID("1001");
        // Starts the reader directly from the stored pdfid and keeps its controller so the
        // lifecycle can be stepped.
        ActivityController<ActivityPDF> book = Robolectric.buildActivity(ActivityPDF.class).setup();
        book.get().findViewById(R.id.next).performClick();
        int secondPage = page(book.get()).getPixel(0, 0);
        Fragment reader = book.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Reads the fragment's open descriptor by reflection, so the test can check that it is
        // closed on stop.
        ParcelFileDescriptor file = ReflectionHelpers.getField(reader, "mFileDescriptor");

        book.pause().stop();
        assertFalse(file.getFileDescriptor().valid());
        // After the restart, the second page shows again and next stays disabled, so the page
        // index survives the stop.
        book.restart().start().resume();
        assertEquals(secondPage, page(book.get()).getPixel(0, 0));
        assertFalse(book.get().findViewById(R.id.next).isEnabled());
    }

    @Test
    public void storedBookThatIsNotAPdfShowsTheError() throws Exception {
        book("1001").getParentFile().mkdirs();
        // A file that exists but holds HTML still gives View Book. Rendering it then fails with an
        // Error toast and no image.
        Files.writeString(book("1001").toPath(), "<html>not found</html>");
        ActivityPDF pdf = viewBook();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error! "));
        assertNull(((ImageView) pdf.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void chapterWithVideosOpensThemAndOneWithoutShowsToast() throws Exception {
        ActivityAllChapters chapters = scienceChapters();
        row(text(screen(chapters), COMPONENTS)).performClick();
        assertEquals("Waiting Teachers to add videos", ShadowToast.getTextOfLatestToast());
        // A chapter without videos only shows a toast and starts no activity.
        assertNull(shadowOf(chapters).getNextStartedActivity());

        row(text(screen(chapters), FOOD)).performClick();
        // Tapping FOOD stores chapter 1001 and opens the video list, which must load its two
        // videos with the title and the By line shown.
        assertEquals("1001", session.getChapteridsession().get("chapter_id"));
        ActivityAllVideos videos = follow(chapters, ActivityAllVideos.class);
        waitFor(() -> videos.items.size() == 2);
        assertNotNull(text(screen(videos), "Sources of Food"));
        assertNotNull(text(screen(videos), "By Ravi Kumar"));
    }
}
