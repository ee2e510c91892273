/*
 * Lists a course's chapters in a RecyclerView and lets each row open or download that chapter's
 * PDF book and open its videos. On every bind the adapter checks whether the book file, named by
 * chapter id, exists in a BOOKS folder under the app's external files directory: if so the button
 * turns green and opens the PDF viewer after storing the chapter id in SessionManagerTwo; if not
 * it turns red and, after a confirm dialog, queues the file with DownloadManager. Download
 * tracking and permission requests go to the static ActivityAllChapters.activityAllChapters
 * instance, so that activity must exist while rows are clicked. Tapping a row opens the video list
 * only when the chapter is flagged as having videos.
 */
package adapters;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.AllChapter;

import cbse.ncert.learningapp.ActivityAllChapters;
import cbse.ncert.learningapp.ActivityAllVideos;
import cbse.ncert.learningapp.ActivityPDF;
import cbse.ncert.learningapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.SessionManagerTwo;

public class AllChapterAdapter extends RecyclerView.Adapter<AllChapterAdapter.MyviewHolder> {

    SessionManagerTwo session;
    String UID;
    ArrayList<String> dataItems = new ArrayList<>();
    ArrayList<String> dataItems11 = new ArrayList<>();
    String listfile, listfile2, listfile11, listfile21;
    Context context;
    List<AllChapter> AllChapter;
    private File file, file2, file11, file21, file3, file33, bookFile, direct;
    static final Integer WRITE_EXST = 3;
    static final Integer READ_EXST = 4;
    public File BOOKS;
    String glblurl, glbltitle;
    public static DownloadManager dm;

    public AllChapterAdapter(Context context, List<AllChapter> AllChapter) {
        this.context = context;
        this.AllChapter = AllChapter;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_all_chapters, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {
        // A fresh SessionManagerTwo is built on each bind and stored in the shared field, so click
        // handlers use whichever instance the latest bind created.
        session = new SessionManagerTwo(context);
        holder.tvquestion.setText(AllChapter.get(position).getChapter_name().toString());
        BOOKS = new File(context.getExternalFilesDir(".ShikshaBooks") + "");
        // The file name is the chapter id plus .pdf, so id 12 maps to 12.pdf in the BOOKS
        // subfolder of this directory.
        bookFile = new File(BOOKS, "/BOOKS/" + AllChapter.get(position).getId() + ".pdf");
        Log.e("Book file", " " + bookFile);
        // Removes every backslash from the stored URL, so escaped slashes such as \/ become plain
        // / before the string is parsed as a URI.
        final String newBookUrl = AllChapter.get(position).getBook().toString().replaceAll("\\\\", "");

        if (bookFile.exists()) {
            holder.txtbook.setText("View Book");
            holder.bookbtn.setBackgroundColor(context.getResources().getColor(R.color.primary_green));
            holder.bookbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Viewing Book", Toast.LENGTH_SHORT).show();
                }
            });
            holder.bookbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer opens only on API 21 (Lollipop) or later; older versions get a
                    // toast instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The chapter id reaches the viewer only through the session, as the
                        // intent carries no extras, so this call has to come before startActivity.
                        session.createPDFID(AllChapter.get(position).getId().toString());
                        Intent i = new Intent(context, ActivityPDF.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not
                        // an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Log.e("Exixst:", "" + BOOKS);
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "Your Phone Does not Support This Feature", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Red button with a download label; the listener set here replaces any open-book
            // listener left from the row's previous binding.
            holder.txtbook.setText("Download Book");
            holder.bookbtn.setBackgroundColor(context.getResources().getColor(R.color.light_red));
            holder.bookbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                            .setMessage("Download Chapter Book For " + AllChapter.get(position).getChapter_name())
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without write permission nothing is queued here; the request
                                    // is handed to the activity's askPermission.
                                    if (ContextCompat.checkSelfPermission(context,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED) {
                                        CharSequence mainTitle = AllChapter.get(position).getChapter_name().toString();
                                        CharSequence mainId = AllChapter.get(position).getId().toString();
                                        Uri uri = Uri.parse(newBookUrl);
                                        Log.e("urltod", "" + uri);
                                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                            File first = new File(context.getExternalFilesDir(".ShikshaBooks") + "");
                                            File second = new File(first, "BOOKS");
                                            // mkdir creates only the BOOKS level; the parent comes
                                            // from getExternalFilesDir, which creates its
                                            // directory when returning it.
                                            if (!second.exists()) {
                                                second.mkdir();
                                            }
                                            DownloadManager.Request request = new DownloadManager.Request(uri);
                                            request.setTitle("Downloading Book");
                                            request.setDescription(mainTitle + "");
                                            // Saved relative to the app's external files dir,
                                            // which matches the bookFile path. After completion,
                                            // the next bind shows "View Book".
                                            request.setDestinationInExternalFilesDir(context, ".ShikshaBooks" + "/BOOKS/", AllChapter.get(position).getId() + ".pdf");
                                            request.setVisibleInDownloadsUi(true);
                                            Log.e("HHHH", "");
                                            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                            // The id returned by enqueue is stored on the activity
                                            // before addMyRec runs, so whatever that method sets
                                            // up can already read the current download id.
                                            ActivityAllChapters.activityAllChapters.downloadId = dm.enqueue(request);
                                            ActivityAllChapters.activityAllChapters.addMyRec();
                                        } else {
                                            Toast.makeText(context, "External Storage not Available", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        ActivityAllChapters.activityAllChapters.askPermission();
                                    }
                                }
                            });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
            });
        }
        // A has-video value of "1" (case ignored) gives a green card and a row tap that opens the
        // video list; any other value gives a red card and a toast on tap.
        if (AllChapter.get(position).getHas_video().equalsIgnoreCase("1")) {
            holder.cdvidsts.setCardBackgroundColor(context.getResources().getColor(R.color.primary_green));
        } else {
            holder.cdvidsts.setCardBackgroundColor(context.getResources().getColor(R.color.light_red));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllChapter.get(position).getHas_video().equalsIgnoreCase("1")) {
                    session = new SessionManagerTwo(context);
                    // The chapter id is stored in the session before the video list starts, since
                    // the intent carries no extras.
                    session.createChapteridsession(AllChapter.get(position).getId().toString());
                    Intent i = new Intent(context, ActivityAllVideos.class);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing video list activity
                    // forward instead of starting another instance.
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Waiting Teachers to add videos", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return AllChapter.size();
    }

    /**
     * Caches the chapter title, book button, its label and the video status card for reuse across
     * binds.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvquestion, txtbook;
        LinearLayout bookbtn;
        CardView cdvidsts;

        public MyviewHolder(View itemView) {
            super(itemView);
            tvquestion = itemView.findViewById(R.id.textView76);
            cdvidsts = itemView.findViewById(R.id.cdVidsts);
            bookbtn = itemView.findViewById(R.id.bookBtn);
            txtbook = itemView.findViewById(R.id.textView3);
        }
    }

}
