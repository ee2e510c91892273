/*
 * Shows courses in a RecyclerView as image cards with a name and a chapter count. Both text values
 * pass through Html.fromHtml, so markup and entities in the data render as plain text. Tapping a
 * card stores the course id in SessionManagerTwo and starts ActivityAllChapters without intent
 * extras. setItemList swaps the list and redraws all rows.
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

import bean.Course;

import cbse.ncert.learningapp.ActivityAllChapters;
import cbse.ncert.learningapp.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import util.SessionManagerTwo;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyviewHolder> {
    SessionManagerTwo session;

    Context context;
    List<Course> Course;

    public void setItemList(List<Course> itemList) {
        this.Course = itemList;
        notifyDataSetChanged();
    }

    public CourseAdapter(Context context, List<Course> Course) {
        this.context = context;
        this.Course = Course;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_home_course, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        // Prefixing "" turns the Spanned result into a plain String and drops any styling, so for
        // example &amp; shows as & but bold tags leave no bold.
        holder.tvquestion.setText("" + Html.fromHtml(Course.get(position).getCategory().toString()));
        holder.chap_count.setText("" + Html.fromHtml(Course.get(position).getChap_no().toString()));
        Uri schoolImg = Uri.parse(Course.get(position).getImage());
        holder.imgCourse.setImageURI(schoolImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session = new SessionManagerTwo(context);
                // The id is stored before startActivity so it is already in the session when the
                // chapters screen opens.
                session.createCourseIdsession(Course.get(position).getId());
                Intent i = new Intent(context, ActivityAllChapters.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives and
        // filled later through setItemList.
        if (Course != null) {
            return Course.size();
        } else return 0;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvquestion, chap_count;
        SimpleDraweeView imgCourse;

        public MyviewHolder(View itemView) {
            super(itemView);
            tvquestion = itemView.findViewById(R.id.textView23);
            imgCourse = itemView.findViewById(R.id.imageView31);
            chap_count = itemView.findViewById(R.id.chhhpCount);
        }
    }
}
