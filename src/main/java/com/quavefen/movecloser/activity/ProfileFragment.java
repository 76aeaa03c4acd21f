/*
 * Profile screen fragment that shows the member's photo and name and a menu of actions. Each
 * action has a Button and an ImageButton sharing one click listener. Clicks go to the host through
 * OnProfileFragmentInteractionListener, which must be implemented by the context given to onAttach
 * and is cleared in onDetach. onCreateView wires the buttons and hides the org and site-stats
 * actions for non-admins. onResume redirects to LoginActivity when logged out and refreshes the
 * photo, the name and the org buttons' visibility.
 */
package com.quavefen.movecloser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.User;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProfileFragment.OnProfileFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends Fragment {
    /**
     * Argument keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private OnProfileFragmentInteractionListener mListener;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        // Storing the values in the arguments Bundle, rather than in fields, lets the framework
        // hand them back when it recreates the fragment with the empty constructor.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when built with the plain constructor, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user is logged out, LoginActivity is started. The rest of the method still runs
        // on the current view.
        if (!User.isLoggedIn(getContext())) {
            Intent i = new Intent(getContext(), LoginActivity.class);
            startActivity(i);
        }
        // The photo, the name and the org buttons' visibility are set again here as well as in
        // onCreateView, so changes made while the fragment was off screen, such as after login,
        // show up on return.
        View view = getView();
        ImageView memberImage = view.findViewById(R.id.member_image);
        String url = User.photoURL(getContext());
        // An empty URL skips the load, so the image keeps whatever it shows from the layout or an
        // earlier load.
        if (!url.isEmpty()){
            Picasso.get().load(url)
                    .into(memberImage);
        }
        TextView nameText = view.findViewById(R.id.profile_name);
        nameText.setText(User.name(getContext()));

        Button orgButton = view.findViewById(R.id.myorg_button);
        ImageButton org2Button = view.findViewById(R.id.myorg_button2);
        // Only the org buttons' visibility is re-applied here. The site-stats buttons are handled
        // only in onCreateView.
        if (!User.orgAdmin(getActivity())){
            orgButton.setVisibility(View.GONE);
            org2Button.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Each listener checks mListener because a click can arrive while the fragment is detached
        // and the field is null; the click is then dropped.
        View.OnClickListener invitesClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onShowInvites();
                }
            }
        };

        View.OnClickListener logoutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onLogout();
                }
            }
        };

        View.OnClickListener settingsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onSettings();
                }
            }
        };

        View.OnClickListener myOrgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onMyOrg();
                }
            }
        };

        View.OnClickListener siteStatsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onSiteStats();
                }
            }
        };

        View.OnClickListener contactClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onFeedback();
                }
            }
        };

        View.OnClickListener tutorialClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onTutorial();
                }
            }
        };

        ImageView memberImage = view.findViewById(R.id.member_image);
        String url = User.photoURL(getContext());
        if (!url.isEmpty()){
            Picasso.get().load(url)
                    .into(memberImage);
        }
        TextView nameText = view.findViewById(R.id.profile_name);
        nameText.setText(User.name(getContext()));

        // Every action has a text Button and an icon ImageButton. Both get the same listener, so
        // either one triggers the same host callback.
        Button invitesButton = view.findViewById(R.id.invites_button);
        ImageButton invites2Button = view.findViewById(R.id.invites_button2);
        invitesButton.setOnClickListener(invitesClickListener);
        invites2Button.setOnClickListener(invitesClickListener);

        Button settingsButton = view.findViewById(R.id.settings_button);
        ImageButton settings2Button = view.findViewById(R.id.settings_button2);
        settingsButton.setOnClickListener(settingsClickListener);
        settings2Button.setOnClickListener(settingsClickListener);

        Button orgButton = view.findViewById(R.id.myorg_button);
        ImageButton org2Button = view.findViewById(R.id.myorg_button2);
        // For non-admins the org buttons are hidden and never get a listener; View.GONE also
        // removes their space from the layout.
        if (User.orgAdmin(getActivity())) {
            orgButton.setOnClickListener(myOrgClickListener);
            org2Button.setOnClickListener(myOrgClickListener);
        } else {
            orgButton.setVisibility(View.GONE);
            org2Button.setVisibility(View.GONE);
        }

        Button siteStatsButton = view.findViewById(R.id.sitestats_button);
        ImageButton sitestats2Button = view.findViewById(R.id.sitestats_button2);
        // The site-stats buttons follow the same rule, gated on User.siteAdmin instead of
        // orgAdmin.
        if (User.siteAdmin(getActivity())) {
            siteStatsButton.setOnClickListener(siteStatsClickListener);
            sitestats2Button.setOnClickListener(siteStatsClickListener);
        } else {
            siteStatsButton.setVisibility(View.GONE);
            sitestats2Button.setVisibility(View.GONE);
        }

        Button contactButton = view.findViewById(R.id.contact_button);
        ImageButton contact2Button = view.findViewById(R.id.contact_button2);
        contactButton.setOnClickListener(contactClickListener);
        contact2Button.setOnClickListener(contactClickListener);

        Button logoutButton = view.findViewById(R.id.logout_button);
        ImageButton logout2Button = view.findViewById(R.id.logout_button2);
        logoutButton.setOnClickListener(logoutClickListener);
        logout2Button.setOnClickListener(logoutClickListener);

        Button tutorialButton = view.findViewById(R.id.tutorial_button);
        ImageButton tutorial2Button = view.findViewById(R.id.tutorial_button2);
        tutorialButton.setOnClickListener(tutorialClickListener);
        tutorial2Button.setOnClickListener(tutorialClickListener);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener, rather
        // than crashing later on the first click.
        if (context instanceof OnProfileFragmentInteractionListener) {
            mListener = (OnProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnProfileFragmentInteractionListener {
        /**
         * One callback per menu action. The fragment only reports the tap; the host decides what
         * each action does.
         */
        void onShowInvites();
        void onSettings();
        void onLogout();
        void onMyOrg();
        void onSiteStats();
        void onFeedback();
        void onTutorial();
    }
}
