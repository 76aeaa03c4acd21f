/*
 * Backs a filterable list of organizations, each row showing name and location, a check mark on
 * the currently selected organization, and a menu button whose clicks go to the listener supplied
 * at construction. Rows index mFilteredData, which starts as the given list and is replaced by a
 * new prefix-matched list each time the filter publishes. updateSelectedOrganization changes which
 * row shows the check and redraws all rows.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Organization;

import java.util.ArrayList;

public class OrganizationAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Organization> mDataSource;
    private ArrayList<Organization> mFilteredData;
    private Organization mSelectedOrganization;
    private OrganizationMenuButtonListener mMenuListener;

    /**
     * Receives the tapped menu button view together with the organization of the row it sits in.
     */
    public interface OrganizationMenuButtonListener {

        void onOrganizationMenu(View view, Organization organization);
    }

    public OrganizationAdapter(Context context, ArrayList<Organization> items, OrganizationMenuButtonListener organizationMenuButtonListener) {
        mContext = context;
        mDataSource = items;
        mFilteredData = items;
        mMenuListener = organizationMenuButtonListener;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = mInflater.inflate(R.layout.list_org_item, viewGroup, false);

        TextView titleTextView = rowView.findViewById(R.id.organization_name);
        TextView subtitleTextView = rowView.findViewById(R.id.organization_location);
        ImageButton menuButton = rowView.findViewById(R.id.org_menu_button);
        // The click handler looks the organization up again by position when tapped, reading
        // mFilteredData as it is then rather than as it was at bind time.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                Organization org = (Organization) getItem(position);
                mMenuListener.onOrganizationMenu(button, org);
            }
        });
        Organization organization = (Organization) getItem(position);

        titleTextView.setText(organization.name);
        subtitleTextView.setText(organization.location);

        ImageView checkView = rowView.findViewById(R.id.select_check);
        // Selection is matched by organizationId rather than by object, so a different instance of
        // the same organization still shows the check; a null selection hides every check.
        if (mSelectedOrganization != null && mSelectedOrganization.organizationId == organization.organizationId) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check's space reserved, so rows line up whether
            // or not they are selected.
            checkView.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * Passing null clears the selection; every row is rebound so the old check disappears.
     */
    public void updateSelectedOrganization(Organization selectedOrganization) {
        mSelectedOrganization = selectedOrganization;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Called on the UI thread with the list built by performFiltering.
                mFilteredData = (ArrayList<Organization>) results.values;
                notifyDataSetChanged();

            }

            // Runs on a worker thread and keeps organizations whose lowercased name starts with
            // the lowercased constraint: "north" matches "North Hall" but not "Far North". An
            // empty constraint keeps every organization.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Organization> filteredArrayList = new ArrayList<>();

                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < mDataSource.size(); i++) {
                    Organization dataNames = mDataSource.get(i);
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
