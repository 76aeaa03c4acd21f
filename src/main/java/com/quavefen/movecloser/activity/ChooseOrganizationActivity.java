/*
 * Loads the organizations once through MoveAPI into a list the adapter shares, and narrows that
 * list with the search box. Saves the tapped organization through MoveAPI.updateOrganization, then
 * returns to MainActivity. Each row's menu sends a duplicate or an inappropriate report, and skip
 * records the skip and returns the same way. mOnboarding is read from the intent once and passed
 * on to AddOrganization.
 */
package com.quavefen.movecloser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.adapter.OrganizationAdapter;
import com.quavefen.movecloser.model.Organization;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the organizations to choose from, with a search filter. Started with "hideBack" true
 * during onboarding, where the back control is hidden and a new organization closes to
 * MainActivity once saved.
 */
public class ChooseOrganizationActivity extends AppCompatActivity implements OrganizationAdapter.OrganizationMenuButtonListener {

    /**
     * The adapter was given this list, so it is changed in place and never replaced; a new list
     * would not reach the adapter.
     */
    private final ArrayList<Organization> mOrganizations = new ArrayList<>();
    private OrganizationAdapter mAdapter;
    private boolean mOnboarding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_organization);

        // False when the extra is absent, as when EditProfileActivity opens this screen.
        mOnboarding = getIntent().getBooleanExtra("hideBack", false);
        if (mOnboarding) {
            findViewById(R.id.back_button).setVisibility(View.GONE);
        }

        mAdapter = new OrganizationAdapter(this, mOrganizations, this);
        ListView listView = findViewById(R.id.organization_list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter rather than from mOrganizations, because while a
                // search is active the positions count only the filtered rows.
                chooseOrganization((Organization) mAdapter.getItem(position));
            }
        });

        SearchView searchView = findViewById(R.id.organization_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit; the list is already filtered on every
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return true;
            }
        });

        // The list arrives asynchronously and starts empty, so a tap or a search before then sees
        // no rows.
        MoveAPI.loadOrganizations(this, new ResultHandler<List<Organization>>() {
            @Override
            public void onSuccess(List<Organization> organizations) {
                // The adapter shows this same list until a search filters it.
                mOrganizations.addAll(organizations);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception exception) {
                // On failure the list stays empty; this screen makes no second attempt to load it.
                showMessage("Unable to load the organizations", "Please try again later");
            }
        });
    }

    private void chooseOrganization(Organization organization) {
        // The row is marked as selected at once, before the server answers.
        mAdapter.updateSelectedOrganization(organization);
        MoveAPI.updateOrganization(organization.organizationId, this, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Only a saved choice moves on; on failure the user stays here and can pick again.
                goOn();
            }

            @Override
            public void onFailure(Exception exception) {
                showMessage("Unable to choose this organization", "Please try again later");
            }
        });
    }

    /**
     * The row menu reports the organization as a duplicate or as inappropriate.
     */
    @Override
    public void onOrganizationMenu(View view, final Organization organization) {
        // One handler serves both kinds of report, so both show the same thanks or the same error.
        final ResultHandler<Void> reported = new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                showMessage("Thank you", "Your report will be reviewed");
            }

            @Override
            public void onFailure(Exception exception) {
                showMessage("Unable to send your report", "Please try again later");
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(organization.name)
                .setItems(new String[] {"Report as duplicate", "Report as inappropriate"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into the item array: 0 is the duplicate
                                // report, 1 the inappropriate one.
                                if (which == 0) {
                                    MoveAPI.duplicateOrganization(ChooseOrganizationActivity.this, organization.organizationId, reported);
                                } else {
                                    MoveAPI.inappropriateOrganization(ChooseOrganizationActivity.this, organization.organizationId, reported);
                                }
                            }
                        })
                .show();
    }

    public void skip(View view) {
        // The skip is recorded before moving on, as a saved choice is before goOn.
        User.setOrgSkipped(this);
        goOn();
    }

    public void addOrganization(View view) {
        Intent intent = new Intent(this, AddOrganization.class);
        // Passed on so that AddOrganization knows whether it runs during onboarding.
        intent.putExtra("closeOnSave", mOnboarding);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    private void goOn() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity, this one included,
        // instead of stacking a new one on top; goOn does not call finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showMessage(String title, String message) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
