/*
 * Shows a list of Toppers records in a RecyclerView, one row_toppers row per entry, with no click
 * handling. The constructor keeps the caller's list, getItemCount reads its size, and
 * onBindViewHolder takes the entry at each position to fill the name, category and percentage text
 * and to load the picture from its URI string into the Fresco view.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.Toppers;

import cbse.ncert.learningapp.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import util.SessionManagerTwo;

public class AdapterToppers extends RecyclerView.Adapter<AdapterToppers.PostViewHolder> {
    SessionManagerTwo session;

    private Context context;
    private List<Toppers> toppers;
    String PACKAGE_NAME, UID;

    /**
     * The list is held by reference, so changes the caller makes to it show up only after the
     * adapter is notified.
     */
    public AdapterToppers(Context context, List<Toppers> toppers) {
        this.context = context;
        this.toppers = toppers;
    }


    public class PostViewHolder extends RecyclerView.ViewHolder {
        TextView tprname, tprcat, tprperc;
        SimpleDraweeView tprimg;

        public PostViewHolder(View itemView) {
            super(itemView);
            tprname = itemView.findViewById(R.id.textView90);
            tprcat = itemView.findViewById(R.id.textView91);
            tprperc = itemView.findViewById(R.id.textView92);

            tprimg = itemView.findViewById(R.id.imageView23);

        }
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(context).inflate(R.layout.row_toppers, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PostViewHolder postViewHolder, int position) {
        final Toppers pst = toppers.get(position);
        postViewHolder.tprname.setText(pst.getName().toString());
        postViewHolder.tprcat.setText(pst.getCat().toString());
        // Appends a space and a percent sign, so a value of 92.4 shows as "92.4 %".
        postViewHolder.tprperc.setText(pst.getPercent().toString() + " %");
        Uri TOPPERS = Uri.parse(pst.getImage().toString());
        postViewHolder.tprimg.setImageURI(TOPPERS);



    }




    @Override
    public int getItemCount() {
        return toppers.size();
    }

}
