/*
 * Shows recently added videos in a RecyclerView as image cards with an HTML-decoded title. Tapping
 * a card stores the video id in SessionManagerTwo and opens one of two players based on the
 * entry's getIsyou flag: 1 opens ActivityYouTube, any other value shows a toast and opens
 * ActivityVideoView. setItemList swaps the list and redraws all rows, and a null list counts as
 * zero rows.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.RecentCource;

import cbse.ncert.learningapp.ActivityVideoView;
import cbse.ncert.learningapp.ActivityYouTube;
import cbse.ncert.learningapp.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import util.SessionManagerTwo;

public class RecentCourseAdapter extends RecyclerView.Adapter<RecentCourseAdapter.MyviewHolder> {
    SessionManagerTwo session;

    Context context;
    List<RecentCource> RecentCource;

    public void setItemList(List<RecentCource> itemList) {
        this.RecentCource = itemList;
        notifyDataSetChanged();
    }

    public RecentCourseAdapter(Context context, List<RecentCource> RecentCource) {
        this.context = context;
        this.RecentCource = RecentCource;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_recent_added, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        // Concatenating with "" turns the Spanned from Html.fromHtml into plain text, so entities
        // are decoded but styling is lost.
        holder.tvquestion.setText("" + Html.fromHtml(RecentCource.get(position).getCategory().toString()));
        Uri schoolImg = Uri.parse(RecentCource.get(position).getImage());
        holder.imgRecentCource.setImageURI(schoolImg);
        session = new SessionManagerTwo(context);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is chosen at tap time from the list's current entry at the captured
                // position; a getIsyou of 1 goes to the YouTube screen, while 0 or 2 goes to the
                // built-in video view.
                if (RecentCource.get(position).getIsyou() == 1) {
                    session = new SessionManagerTwo(context);
                    // Both branches store the id before starting the player, since neither intent
                    // carries extras.
                    session.createVideoIdsession(RecentCource.get(position).getId().toString());
                    Intent i = new Intent(context, ActivityYouTube.class);
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an
                    // Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Ok Showing video", Toast.LENGTH_SHORT).show();
                    session = new SessionManagerTwo(context);
                    session.createVideoIdsession(RecentCource.get(position).getId().toString());
                    Intent i = new Intent(context, ActivityVideoView.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (RecentCource != null) {
            return RecentCource.size();
        } else return 0;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvquestion;
        ImageView showlock;
        SimpleDraweeView imgRecentCource;

        public MyviewHolder(View itemView) {
            super(itemView);
            tvquestion = itemView.findViewById(R.id.textView10);
            imgRecentCource = itemView.findViewById(R.id.imageView32);
            showlock = itemView.findViewById(R.id.showLock);
        }
    }
}
