/*
 * Shows group members' photos in a RecyclerView, one image per member, with no click handling;
 * setGroupMembers replaces the list and redraws every row.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.GroupMember;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder> {


    /**
     * Held by reference, not copied, so changes the caller makes to the list appear at the next
     * redraw.
     */
    private List<GroupMember> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        public View mGroupMemberView;

        public GroupMemberViewHolder(View view) {
            super(view);
            mGroupMemberView = view;
        }
    }

    public GroupMemberAdapter(Context context, List<GroupMember> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recycler_item_group_member, parent, false);
        return new GroupMemberViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setGroupMembers(List<GroupMember> items) {
        mDataSource = items;
        notifyDataSetChanged();
    }

    public GroupMember getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift when the list changes.
        return position;
    }

    @Override
    public void onBindViewHolder(GroupMemberViewHolder holder, int position) {
        ImageView imageView = holder.mGroupMemberView.findViewById(R.id.member_image);

        GroupMember member = getItem(position);

        // The default icon is set before any load, so a recycled row for a member without a photo
        // does not keep the image of the member previously bound to that view.
        imageView.setImageResource(R.drawable.user_profile_icon);
        if (member.photo != null && !member.photo.isEmpty()) {
            Picasso.get().load(member.photo).into(imageView);
        }
    }
}
