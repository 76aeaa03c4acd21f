/*
 * Backs a filterable list of organization members, each row showing a name, a photo and an add
 * button that is disabled and labelled "Invited" when the member's id is in the sent-invitation
 * set. Rows read from mFilteredData, which starts as the very list given for mDataSource. Each
 * filter run builds a new list from mDataSource and swaps it in. setOrgMembers replaces both lists
 * and drops any active filter, and setInvitedUsers swaps the id set; both redraw every row.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.OrgMember;
import com.quavefen.movecloser.util.RoundedButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrgMemberAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrgMember> mDataSource;
    /**
     * Rows currently shown; the positions given to getItem and getView index this list, not
     * mDataSource.
     */
    private List<OrgMember> mFilteredData;
    private OrgMember mSelectedOrgMember;
    private HashSet<Integer> mSentInvitationUserIds; // {userid}

    public OrgMemberAdapter(Context context, List<OrgMember> items, HashSet<Integer> sentInvitationUserIds) {
        mContext = context;
        mDataSource = items;
        mFilteredData = items;
        mSentInvitationUserIds = sentInvitationUserIds;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Override
    public Object getItem(int i) {
        return mFilteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so the button starts from its layout defaults and
        // only invited members get the disabled state below.
        View rowView = mInflater.inflate(R.layout.list_item_org_member, viewGroup, false);
        TextView titleTextView = rowView.findViewById(R.id.org_member_name);
        ImageView imageView = rowView.findViewById(R.id.org_member_image_view);
        RoundedButton addButton = rowView.findViewById(R.id.org_member_add_button);
        OrgMember orgMember = (OrgMember) getItem(i);
        // Tags the button with the member id, boxed as an Integer, so code holding only the button
        // can recover which member it belongs to.
        addButton.setTag(Integer.valueOf(orgMember.orgMemberId));

        //If this member has already been sent an invitation, disable button and update the appearance
        if (mSentInvitationUserIds.contains(new Integer(orgMember.orgMemberId))) {
            addButton.setEnabled(false);
            addButton.setText("Invited");
        }
        titleTextView.setText(orgMember.name);
        // Null or empty photo URLs fall back to the bundled profile icon instead of being passed
        // to Picasso.
        if (orgMember.photo != null && !orgMember.photo.isEmpty()) {
            Picasso.get().load(orgMember.photo).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.user_profile_icon);
        }
        return rowView;
    }

    public void setOrgMembers(List<OrgMember> orgMembers) {
        mDataSource = orgMembers;
        mFilteredData = mDataSource;
        notifyDataSetChanged();
    }

    public void setInvitedUsers(HashSet<Integer> sentInvitationUserIds) {
        mSentInvitationUserIds = sentInvitationUserIds;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread after performFiltering, replacing the visible list with
                // the newly built result.
                mFilteredData = (ArrayList<OrgMember>) results.values;
                notifyDataSetChanged();

            }

            // Runs on a worker thread and matches names by case-insensitive prefix: for constraint
            // "Jo", lowercased to "jo", "Joan" matches but "Marjorie" does not. An empty
            // constraint matches every member, which restores the full list.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<OrgMember> filteredArrayList = new ArrayList<>();

                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < mDataSource.size(); i++) {
                    OrgMember dataNames = mDataSource.get(i);
                    if (dataNames.name.toLowerCase().startsWith(constraint.toString())) {
                        filteredArrayList.add(dataNames);
                    }
                }
                results.count = filteredArrayList.size();
                results.values = filteredArrayList;
                Log.e("VALUES", results.values.toString());

                return results;
            }
        };

        return filter;
    }


}
