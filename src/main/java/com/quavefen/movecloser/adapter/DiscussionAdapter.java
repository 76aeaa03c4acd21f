/*
 * Lists discussion responses in a RecyclerView. Each row shows the responding group member's name
 * and photo, taken from the view model, along with a shortened response and, in notification mode,
 * the album title. Tapping a row asks the view model for the discussion's album and then its
 * track, both through asynchronous result handlers, and then opens TrackDetailActivity with both
 * items and the discussion shown. The text color chosen by the caller also decides which default
 * profile icon is used. setDiscussions replaces the list and redraws every row.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.activity.TrackDetailActivity;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.Track;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscussionAdapter extends RecyclerView.Adapter<DiscussionAdapter.DiscussionViewHolder> {

    private List<Discussion> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;
    private GroupMember.GroupMemberDiscussionViewModel mViewModel;
    private int mTextColor;
    private boolean mNotificationView = false;

    public class DiscussionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mDiscussionView;

        public DiscussionViewHolder(View view) {
            super(view);
            mDiscussionView = view;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is read at tap time, so it indexes the list as it is currently
            // laid out.
            int position = getLayoutPosition();
            final Discussion discussion = mDataSource.get(position);

            // The track is requested only after the album arrives, so the activity starts only
            // when both lookups succeed; a failure at either step leaves the tap without effect.
            mViewModel.getAlbumForDiscussion(discussion, new ResultHandler<Album>() {
                @Override
                public void onSuccess(final Album album) {
                    mViewModel.getTrackForDiscussion(discussion, new ResultHandler<Track>() {
                        @Override
                        public void onSuccess(final Track track) {
                            Intent intent = new Intent(mContext, TrackDetailActivity.class);
                            intent.putExtra("track", track);
                            intent.putExtra("album", album);
                            intent.putExtra("show_discussion", true);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onFailure(Exception ex) {

                        }
                    });
                }

                @Override
                public void onFailure(Exception ex) {

                }
            });
        }
    }

    /**
     * notificationView is unboxed into a boolean field, so it must not be null.
     */
    public DiscussionAdapter(Context context, GroupMember.GroupMemberDiscussionViewModel viewModel, List<Discussion> items,
                             int textColor, Boolean notificationView) {
        mContext = context;
        mViewModel = viewModel;
        mDataSource = items;
        mTextColor = textColor;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mNotificationView = notificationView;
    }

    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recycler_item_discussion, parent, false);
        return new DiscussionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setDiscussions(List<Discussion> items) {
        mDataSource = items;
        notifyDataSetChanged();
    }

    public Discussion getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(DiscussionViewHolder holder, int position) {
        ImageView imageView = holder.mDiscussionView.findViewById(R.id.group_member_image);
        final TextView responseView = holder.mDiscussionView.findViewById(R.id.discussion_response);
        final TextView nameView = holder.mDiscussionView.findViewById(R.id.discussion_name);

        Discussion discussion = getItem(position);

        // The member supplies the name and photo. Without a member, the row is cleared and the
        // rest of it is not bound.
        GroupMember groupMember = mViewModel.findGroupMemberForDiscussion(discussion);
        if (groupMember == null) {
            responseView.setText("");
            nameView.setText("");
            imageView.setImageDrawable(null);
            return;
        }

        // Responses longer than 100 characters are shortened to their first 50.
        String response = discussion.response;
        // For example, a 101-character response is shown as its first 50 characters plus "
        // (more)...", while a response of exactly 100 characters is shown whole.
        if (response.length() > 100) {
            response = discussion.response.substring(0, 50) + " (more)...";
        }
        responseView.setText(response);

        // Set up the name and default image.
        nameView.setTextColor(mTextColor);
        nameView.setText(groupMember.name);
        int defaultImage;

        // Only pure white text gets the light icon; any other color, including near-white, gets
        // the black one.
        if (mTextColor == Color.WHITE) {
            defaultImage = R.drawable.user_profile_icon;
        } else {
            defaultImage = R.drawable.user_profile_icon_black;
        }

        final TextView titleTextView = holder.mDiscussionView.findViewById(R.id.discussion_album_title);

        // In notification mode the album title is fetched on every bind and shown in parentheses,
        // for example "(Title)", and the title line is hidden if the fetch fails. Outside that
        // mode the line is always hidden, which also clears it on a recycled row.
        if (mNotificationView) {
            mViewModel.getAlbumForDiscussion(discussion, new ResultHandler<Album>() {
                @Override
                public void onSuccess(Album album) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText("(" + album.title + ")");
                }

                @Override
                public void onFailure(Exception ex) {
                    titleTextView.setVisibility(View.GONE);
                }
            });
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        String imageUrl = groupMember.photo;

        // The color-matched default is used only when there is no photo URL; while a URL loads, or
        // if loading fails, Picasso shows the plain user_profile_icon whatever the text color.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageView.setImageResource(defaultImage);
        } else {
            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.user_profile_icon)
                    .error(R.drawable.user_profile_icon)
                    .into(imageView);
        }
    }
}
