/*
 * Shows video records as rows with a decoded title, a "By" teacher line and a thumbnail. A tap
 * saves the row's video id through SessionManagerTwo and then starts one of two player activities,
 * chosen by the record's isyou flag. getItemCount counts a null list as empty.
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
import android.widget.TextView;

import bean.Videos;

import cbse.ncert.learningapp.ActivityVideoView;
import cbse.ncert.learningapp.ActivityYouTube;
import cbse.ncert.learningapp.R;

import java.util.List;

import util.SessionManagerTwo;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyviewHolder>{

    SessionManagerTwo session;
    Context context;
    List<Videos> Videos;



    public VideosAdapter (Context context, List<Videos> videos)
    {
        this.context=context;
        this.Videos =videos;
    }


    @Override
    public VideosAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.row_all_videos, parent, false);
        return new VideosAdapter.MyviewHolder(itemView);

    }


    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView tvvideoname,tvteacherName;
        com.facebook.drawee.view.SimpleDraweeView imgthumbnail;

        public MyviewHolder(View view) {
            super(view);
            tvvideoname=view.findViewById(R.id.textViewName);
            tvteacherName=view.findViewById(R.id.textView9);
            imgthumbnail= view.findViewById(R.id.imageView);
        }

    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        // Html.fromHtml decodes entities and tags, but joining the result to a string turns it
        // into plain text, so only the decoding remains and any styling is dropped.
        holder.tvvideoname.setText(""+Html.fromHtml(Videos.get(position).getVideo_name().toString()));
        holder.tvteacherName.setText("By "+Html.fromHtml(Videos.get(position).getTeacher_name().toString()));
        // The thumbnail string is parsed straight into a URI and handed to the drawee view to
        // load.
        Uri uriorderlogo = Uri.parse(Videos.get(position).getImage().toString());
        holder.imgthumbnail.setImageURI(uriorderlogo);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An isyou value of 1 opens ActivityYouTube, and any other value opens
                // ActivityVideoView. Both branches save the id before starting the activity.
                // FLAG_ACTIVITY_NEW_TASK lets the start work even from a non-activity context.
                if(Videos.get(position).getIsyou()==1) {
                    session = new SessionManagerTwo(context);
                    session.createVideoIdsession(Videos.get(position).getVideo_id().toString());
                    Intent intent = new Intent(context, ActivityYouTube.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else {
                    session = new SessionManagerTwo(context);
                    session.createVideoIdsession(Videos.get(position).getVideo_id().toString());
                    Intent intent = new Intent(context, ActivityVideoView.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (Videos != null) {
            return Videos.size();
        }
        return 0;
    }

}
