/*
 * Binds a list of recent-question records into RecyclerView rows, each showing the asker's photo
 * and name, the question, its answer count and, when flagged, one answer with its author's photo
 * and name. The list is passed in at construction or swapped through setItemList, and each bind
 * reads the record at the row's position. Tapping a row opens a dialog whose one button opens an
 * app's store listing.
 */
package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.RecentQuestions;

import cbse.ncert.learningapp.R;

import java.util.List;

import util.SessionManagerTwo;

public class RecentQuestionsAdapter extends RecyclerView.Adapter<RecentQuestionsAdapter.MyviewHolder> {

    SessionManagerTwo session;
    /**
     * Used to inflate rows, build the dialog and start the store intent, so it must be a context
     * that can show dialogs, such as an activity.
     */
    Context context;


    /**
     * Held by reference, not copied; a null list is allowed and shows as zero rows.
     */
    List<RecentQuestions> RecentQuestions;


    public RecentQuestionsAdapter (Context context, List<RecentQuestions> RecentQuestions) {
        this.context = context;
        this.RecentQuestions = RecentQuestions;
    }


    /**
     * notifyDataSetChanged rebinds every visible row instead of animating single changes; passing
     * null empties the view.
     */
    public void setItemList(List<RecentQuestions> RecentQuestions) {
        this.RecentQuestions = RecentQuestions;
        notifyDataSetChanged();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_home_questions, parent, false);

        return new MyviewHolder(itemView);
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView question,anscount,askname,ansbyname,answer;
        com.facebook.drawee.view.SimpleDraweeView askerimg,answerbyimg;
        LinearLayout showAnswer;


        /**
         * Each child is looked up once per holder, so a bind only sets values; an id missing from
         * row_home_questions leaves its field null.
         */
        public MyviewHolder(View view) {
            super(view);
            question =view.findViewById(R.id.textView22);
            anscount = view.findViewById(R.id.textView69);
            askerimg = view.findViewById(R.id.imageView34);
            askname = view.findViewById(R.id.textView101);
            answerbyimg = view.findViewById(R.id.imageView16);
            ansbyname = view.findViewById(R.id.textView157);
            answer = view.findViewById(R.id.textView156);
            showAnswer = view.findViewById(R.id.ansLayHome);
        }

    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        // Every field read in this method must be non-null because toString is called on it; an
        // empty image string falls back to the bundled default avatar.
        String image = RecentQuestions.get(position).getQaskimg().toString();
        if (image.isEmpty()) {
            holder.askerimg.setActualImageResource(R.drawable.default_user_img);
        } else {
            Uri uriorder = Uri.parse(image);
            holder.askerimg.setImageURI(uriorder);
        }

        holder.askname.setText(RecentQuestions.get(position).getQaskname().toString());
        holder.question.setText(RecentQuestions.get(position).getQuestion().toString());
        holder.anscount.setText(RecentQuestions.get(position).getAnswer_count().toString());

        // Only "1" reveals the answer block. Any other value collapses it with GONE so it takes no
        // space. Both branches set visibility because holders are reused, and a row bound after a
        // revealed one would otherwise keep the block showing.
        if(RecentQuestions.get(position).getShowanswer().toString().equalsIgnoreCase("1")){

            holder.showAnswer.setVisibility(View.VISIBLE);

            holder.ansbyname.setText(RecentQuestions.get(position).getAnby().toString());
            holder.answer.setText(RecentQuestions.get(position).getAnswer().toString());

            // The answerer's photo uses the same empty-string fallback as the asker's.
            String image1 = RecentQuestions.get(position).getAnbyimg().toString();
            if (image1.isEmpty()) {
                holder.answerbyimg.setActualImageResource(R.drawable.default_user_img);
            } else {
                Uri uriorder = Uri.parse(image1);
                holder.answerbyimg.setImageURI(uriorder);
            }


        } else {
            holder.showAnswer.setVisibility(View.GONE);
        }

        // The listener reads no row data, so every row opens the same dialog.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image is built in code and becomes the dialog's custom view;
                // adjustViewBounds keeps the drawable's aspect ratio when it is scaled.
                ImageView myImageView = new ImageView(context);
                myImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cbse_shiksha_img));
                myImageView.setAdjustViewBounds(true);

                new AlertDialog.Builder(context)
                        .setMessage("Get thousands of questions or Ask yours, Download Shiksha - The learning app for more advance learning features.")
                        .setView(myImageView)
                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The market: link opens the store app; if no activity handles it,
                                // the caught ActivityNotFoundException leads to the same listing
                                // through its web address.
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.learningapp.freeshiksha")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.learningapp.freeshiksha")));
                                }
                            }

                        })
                        .create()
                        .show();

            }
        });

    }

    @Override
    public int getItemCount() {
        if (RecentQuestions != null) {
            return RecentQuestions.size();
        }
        return 0;
    }

}
