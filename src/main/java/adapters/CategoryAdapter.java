/*
 * Lists grade categories in a RecyclerView, each row showing a name with course and chapter
 * counts. Tapping a row saves the chosen category's id, category value and cleaned image URL to
 * SessionManagerTwo, starts MainActivity and closes the category screen through the static
 * ActivityCategory.activityCategory reference, so that activity must be alive when a row is
 * tapped.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.Category;

import cbse.ncert.learningapp.ActivityCategory;
import cbse.ncert.learningapp.MainActivity;
import cbse.ncert.learningapp.R;

import java.util.List;

import util.SessionManagerTwo;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyviewHolder> {

    SessionManagerTwo session;
    Context context;
    List<Category> categories;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;

    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, final int position) {
        final Category item = categories.get(position);
        holder.tvcoursecount.setText(categories.get(position).getCour_count().toString());
        holder.tvchapcount.setText(categories.get(position).getChap_count().toString());
        holder.crname.setText(categories.get(position).getSname().toString());
        // Strips every backslash from the image URL, turning escaped slashes such as \/ into /,
        // before it is stored; this runs at bind time and the click listener captures the result.
        final String catImgnew = item.getImage().toString().replaceAll("\\\\", "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context rather than the activity, which is finished a few
                // lines below.
                session = new SessionManagerTwo(context.getApplicationContext());
                session.createGrade(item.getId(), item.getCategory(), catImgnew);
                Intent i = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
                // the task and returns to it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                ActivityCategory.activityCategory.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvcoursecount, tvchapcount, tvcourse, crname;
        CardView cvquestion;

        public MyviewHolder(View itemView) {
            super(itemView);
            tvchapcount = itemView.findViewById(R.id.textchapcount);
            tvcourse = itemView.findViewById(R.id.textViewcourse);
            tvcoursecount = itemView.findViewById(R.id.textcoursecount);
            cvquestion = itemView.findViewById(R.id.cvclick);
            crname = itemView.findViewById(R.id.textView225);
        }
    }
}
