/*
 * Builds a home screen from an ordered list of mixed sections, each rendered by its own holder
 * around a nested RecyclerView. The sections are a grade block with a two-column course grid and a
 * change-grade link, an ad strip that scrolls by itself, a two-column recent-course grid, and a
 * horizontal row of recent questions with an ask button. getItemViewType passes each section's
 * type through, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the holder back to that type before handing it the section's data. The ad holder owns a
 * Timer: each bind restarts it and onViewRecycled stops it.
 */
package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.mList;

import cbse.ncert.learningapp.ActivityCategory;
import cbse.ncert.learningapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.SessionManagerTwo;

public class mAdapter extends RecyclerView.Adapter {


    /**
     * Sections in display order, read by index on every call; the list must not be null because
     * getItemCount reads its size directly.
     */
    private List<mList> mLists;
    Context context;
    SessionManagerTwo session;
    private int lastposition = -1;



    public mAdapter(List<mList> mLists, Context context) {
        this.mLists = mLists;

        this.context = context;
    }

    /**
     * A known type comes back unchanged, so a QA section yields QA_LAYOUT; any other value maps to
     * -1.
     */
    @Override
    public int getItemViewType(int position) {

        // 0 = grade info, 1 = advertisment, 2 = recent courses, 3 = recent questions
        switch (mLists.get(position).getViewType()) {

            case mList.GRADE_LAYOUT:
                return mList.GRADE_LAYOUT;
            case mList.AD_LAYOUT:
                return mList.AD_LAYOUT;
            case mList.RCVID_LAYOUT:
                return mList.RCVID_LAYOUT;
            case mList.QA_LAYOUT:
                return mList.QA_LAYOUT;
            default:
                return -1;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates with the parent's context and attachToRoot false. A view type outside
        // the four cases returns null, so every section must carry one of them.
        switch (viewType) {

            case mList.GRADE_LAYOUT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_g_lay,parent,false);
                return new GradeinfoLayout(view);
            case mList.AD_LAYOUT:
                //Inflate your layout and pass it to view holder
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_ad_lay,parent,false);
                return new AdLayout(view1);
            case mList.RCVID_LAYOUT:
                //Inflate your layout and pass it to view holder
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_rc_lay,parent,false);
                return new RcLayout(view2);
            case mList.QA_LAYOUT:
                //Inflate your layout and pass it to view holder
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_qc_lay,parent,false);
                return new QcLayout(view3);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the section's stored type matches the holder's class, because
        // getItemViewType gave the same type when the holder was created.
        switch (mLists.get(position).getViewType()) {
            case mList.GRADE_LAYOUT:

                String gradeName = mLists.get(position).getGrdText().toString();
                ArrayList arrayList = mLists.get(position).getArrayList();

                ((GradeinfoLayout)holder).setGData(gradeName,arrayList);
                break;
            case mList.AD_LAYOUT:
                // The show flag travels with the ad data, and AdLayout decides visibility from it.
                int ad = mLists.get(position).getShAd();
                String headingText = mLists.get(position).getAdText().toString();
                String subheadingText = mLists.get(position).getSbadText().toString();
                ArrayList arrayListAd = mLists.get(position).getArrayListAd();

                ((AdLayout)holder).setAdData(headingText,subheadingText,arrayListAd,ad);
                break;
            case mList.RCVID_LAYOUT:

                ArrayList recentVideos = mLists.get(position).getArrayListRc();

                ((RcLayout)holder).setRcData(recentVideos);
                break;
            case mList.QA_LAYOUT:

                ArrayList questions = mLists.get(position).getArrayListQa();

                ((QcLayout)holder).setQcData(questions);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /** A recycled ad row stops scrolling its strip; binding it again starts a new timer. */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only ad rows own a timer, so the other holder types need nothing here.
        if (holder instanceof AdLayout) {
            ((AdLayout) holder).stopTimer();
        }
    }

    class GradeinfoLayout extends  RecyclerView.ViewHolder{

        private TextView grdname;
        private RecyclerView recyclerView;
        LinearLayout chngGr,seAnaly;

        public GradeinfoLayout( @NonNull View itemView) {
            super(itemView);
            grdname = itemView.findViewById(R.id.textView378);
            recyclerView = itemView.findViewById(R.id.mRecycleGrd);
            chngGr = itemView.findViewById(R.id.chnGrd);
            seAnaly = itemView.findViewById(R.id.seAna);
        }

        /**
         * Every bind makes a fresh layout manager and CourseAdapter, so nothing from an earlier
         * section carries over. The analysis link is hidden on every bind.
         */
        private void setGData(String gradeName, ArrayList arrayList) {

            seAnaly.setVisibility(View.GONE);

            grdname.setText(gradeName);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
            recyclerView.setLayoutManager(gridLayoutManager);
            CourseAdapter courseAdapter = new CourseAdapter(context,arrayList);
            recyclerView.setAdapter(courseAdapter);
            courseAdapter.notifyDataSetChanged();
            // With nested scrolling off, the grid moves with the outer list instead of taking the
            // gesture itself.
            recyclerView.setNestedScrollingEnabled(false);

            chngGr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context,ActivityCategory.class);
                    // SINGLE_TOP reuses ActivityCategory only when it is already on top of the
                    // task, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);

                }
            });

        }
    }

    class AdLayout extends  RecyclerView.ViewHolder{

        private TextView adheading,subheading;
        private LinearLayout shAdLay;
        private RecyclerView recyclerViewadr;
        private final LinearSnapHelper snapHelper = new LinearSnapHelper();
        /**
         * Set only while the ad block is shown. A cancelled Timer cannot take new tasks, so each
         * bind that shows the block creates a new one.
         */
        private Timer timer;

        public AdLayout( @NonNull View itemView) {
            super(itemView);
            shAdLay = itemView.findViewById(R.id.shAdLay);
            adheading = itemView.findViewById(R.id.textView378);
            subheading = itemView.findViewById(R.id.textView381);
            recyclerViewadr = itemView.findViewById(R.id.mRecycleAd);
        }

        /**
         * Cancelling drops pending ticks. The field keeps the cancelled instance, and calling
         * cancel on it again has no effect.
         */
        private void stopTimer() {
            if (timer != null) {
                timer.cancel();
            }
        }

        /**
         * Only ad == 1 shows the block and starts auto-scrolling; any other value hides it and
         * starts no timer. A timer from an earlier bind is stopped first.
         */
        private void setAdData(String headingText, String subheadingText, ArrayList arrayListAd, int ad) {

            adheading.setText(headingText);
            subheading.setText(subheadingText);

            // The strip is horizontal and not reversed, so positions run left to right and the
            // wrap target 0 is the leftmost ad.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            recyclerViewadr.setLayoutManager(layoutManager);
            final AdvertismentAdapter advertismentAdapter = new AdvertismentAdapter(context,arrayListAd);
            recyclerViewadr.setAdapter(advertismentAdapter);
            advertismentAdapter.notifyDataSetChanged();

            stopTimer();
            if(ad == 1) {
                shAdLay.setVisibility(View.VISIBLE);
                // Snaps each scroll so that one ad settles at the centre of the strip. The holder
                // keeps one helper, since a list takes only one fling listener.
                snapHelper.attachToRecyclerView(recyclerViewadr);

                // Every two seconds scroll to the next ad, wrapping back to the first after the last
                timer = new Timer();
                // A delay of 0 runs the first tick at once rather than after the first two
                // seconds.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The tick comes on the timer's thread; the strip is read and scrolled
                        // on the main thread.
                        recyclerViewadr.post(new Runnable() {
                            @Override
                            public void run() {
                                // A strip off screen, or one whose row was bound again since, is
                                // left alone.
                                if (!layoutManager.isAttachedToWindow()) {
                                    return;
                                }
                                // Example with 5 ads (last index 4): if ad 2 is the last fully
                                // visible, the strip scrolls to 3, and once 4 is fully visible it
                                // scrolls back to 0. Mid-scroll, when no ad is fully visible, the
                                // position is -1, which is below 4, so the target becomes 0.
                                if (layoutManager.findLastCompletelyVisibleItemPosition() < (advertismentAdapter.getItemCount() - 1)) {
                                    layoutManager.smoothScrollToPosition(recyclerViewadr, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == (advertismentAdapter.getItemCount() - 1))
                                    layoutManager.smoothScrollToPosition(recyclerViewadr, new RecyclerView.State(), 0);
                            }
                        });
                    }
                }, 0, 2000);
            }else{
                // GONE removes the block from layout. The adapter is still set, but no timer runs
                // for this row.
                shAdLay.setVisibility(View.GONE);
            }
        }
    }

    class RcLayout extends  RecyclerView.ViewHolder{

        private RecyclerView recyclerViewRc;

        public RcLayout( @NonNull View itemView) {
            super(itemView);
            recyclerViewRc = itemView.findViewById(R.id.mRecycleRc);
        }

        /**
         * Works like the grade grid: a new two-column grid and adapter on every bind, with nested
         * scrolling off so the outer list scrolls.
         */
        private void setRcData(ArrayList recentVideos) {

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
            recyclerViewRc.setLayoutManager(gridLayoutManager);
            RecentCourseAdapter recentCourseAdapter = new RecentCourseAdapter(context,recentVideos);
            recyclerViewRc.setAdapter(recentCourseAdapter);
            recyclerViewRc.setNestedScrollingEnabled(false);
            recentCourseAdapter.notifyDataSetChanged();
        }
    }

    class QcLayout extends  RecyclerView.ViewHolder{

        private RecyclerView recyclerViewQA;
        CardView btnask;

        public QcLayout( @NonNull View itemView) {
            super(itemView);
            recyclerViewQA = itemView.findViewById(R.id.mRecycleQA);
            btnask = itemView.findViewById(R.id.btnAskCrd);
        }

        private void setQcData(ArrayList questions) {

            // Questions scroll sideways. RecentQuestionsAdapter binds each card and shows its own
            // store dialog when a card is tapped.
            LinearLayoutManager ll = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            recyclerViewQA.setLayoutManager(ll);
            RecentQuestionsAdapter recentQuestionsAdapter = new RecentQuestionsAdapter(context,questions);
            recyclerViewQA.setAdapter(recentQuestionsAdapter);
            recentQuestionsAdapter.notifyDataSetChanged();

            // The ask button shows a different message but uses the same store-app-then-web
            // fallback as a tapped question card.
            btnask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView myImageView = new ImageView(context);
                    myImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cbse_shiksha_img));
                    myImageView.setAdjustViewBounds(true);

                    new AlertDialog.Builder(context)
                            .setMessage("To Ask Questions, Download Shiksha - The learning app for more advance learning features.")
                            .setView(myImageView)
                            .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // If no activity handles the market: link, the caught
                                        // ActivityNotFoundException leads to the store's web page
                                        // for the same listing.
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
    }
}
