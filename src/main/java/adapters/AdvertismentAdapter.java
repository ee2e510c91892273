/*
 * Lists advertised schools in a RecyclerView, binding each Advertisment entry's name, image, city,
 * rating, admission flag and a progress value into a row_advertisement row. Tapping any row opens
 * a dialog that urges installing another app to pay fees. Only the last row shows an extra sign-up
 * card that opens a second app's store listing. Both store links try the market: scheme first and
 * fall back to the web store page when nothing handles it. setItemList swaps in a new list and
 * redraws every row.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import bean.Advertisment;

import cbse.ncert.learningapp.R;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import util.SessionManagerTwo;

public class AdvertismentAdapter extends RecyclerView.Adapter<AdvertismentAdapter.MyviewHolder> {
    SessionManagerTwo session;

    Context context;
    List<Advertisment> Advertisment;

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds all visible rows
     * rather than animating single changes.
     */
    public void setItemList(List<Advertisment> itemList) {
        this.Advertisment = itemList;
        notifyDataSetChanged();
    }

    public AdvertismentAdapter(Context context, List<Advertisment> Advertisment) {
        this.context = context;
        this.Advertisment = Advertisment;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_advertisement, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        holder.txtname.setText(Advertisment.get(position).getName().toString());
        Uri schoolImg = Uri.parse(Advertisment.get(position).getImage());
        holder.imgAdvertisment.setImageURI(schoolImg);
        // The dialog content does not depend on the entry, so every row shows the same message and
        // image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cbse_shiksha_img));
                imageView.setAdjustViewBounds(true);
                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context)
                        .setMessage("To Pay School / College Fee, Download Shiksha - The learning app for more advance learning features.").setView(imageView)
                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ActivityNotFoundException is thrown when no installed app
                                // handles the market: scheme; the catch then opens the same
                                // listing over https, usually in a browser.
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.learningapp.freeshiksha")));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.learningapp.freeshiksha")));
                                }
                            }
                        });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });

        holder.txtcity.setText(Advertisment.get(position).getCity().toString());
        // getRate is turned into its string form and parsed, so for example 4 becomes 4.0f; text
        // that is not a number makes Float.parseFloat throw NumberFormatException and stops the
        // bind.
        float getrate = Float.parseFloat(String.valueOf(Advertisment.get(position).getRate()));
        holder.ratingBar4.setRating(getrate);
        // The admission layout is shown only when the flag's text is "1" (case ignored); any other
        // value hides it, and both branches set visibility so a recycled row never keeps the
        // previous entry's state.
        if (Advertisment.get(position).getAdmsopen().toString().equalsIgnoreCase("1")) {
            holder.admOpenLay.setVisibility(View.VISIBLE);
        } else {
            holder.admOpenLay.setVisibility(View.GONE);
        }

        // Only the final position gets the sign-up card, and with an empty list no row is bound so
        // it never appears; the else branch hides it again on rows recycled from the last
        // position.
        if (position == Advertisment.size() - 1) {
            holder.advSign.setVisibility(View.VISIBLE);
            holder.advSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.shiksha.partner")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.shiksha.partner")));
                    }
                }
            });
        } else {
            holder.advSign.setVisibility(View.GONE);
        }
        holder.numberProgressBar.setProgress(Advertisment.get(position).getQcmeter());

    }

    @Override
    public int getItemCount() {
        return Advertisment.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated so that each later bind reuses
     * them.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView txtname, txtcity, txtrating;
        LinearLayout admOpenLay;
        CardView advSign;

        RatingBar ratingBar4;
        SimpleDraweeView imgAdvertisment;
        NumberProgressBar numberProgressBar;

        public MyviewHolder(View itemView) {
            super(itemView);
            txtname = itemView.findViewById(R.id.textView10);
            txtcity = itemView.findViewById(R.id.textView222);
            txtrating = itemView.findViewById(R.id.textView223);
            ratingBar4 = itemView.findViewById(R.id.ratingBar4);
            imgAdvertisment = itemView.findViewById(R.id.imageView32);
            admOpenLay = itemView.findViewById(R.id.admOpenLay);
            advSign = itemView.findViewById(R.id.advSignup);
            numberProgressBar = itemView.findViewById(R.id.number_progress_bar);
        }
    }
}
