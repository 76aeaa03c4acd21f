/*
 * Lists invitations in a RecyclerView and words each row by who issued it. Invitations sent by the
 * current user read as "You invited" a person to go through an album, while received ones read as
 * a person having invited the user. Each sentence is built from colored spans, with the first part
 * set through setText and the rest appended, so names are white, album titles orange and the
 * linking words light gray. Which buttons a row shows depends on that direction and on whether the
 * invitation was accepted. Each holder sends taps on its accept, resend and delete buttons, or
 * anywhere else on the row, to one InvitationButtonClickListener with the row's layout position.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Invitation;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.InvitationViewHolder> {
    /**
     * Held by reference; setInvitations swaps in a new list and redraws every row.
     */
    private List<Invitation> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;
    private InvitationButtonClickListener mListener;

    public InvitationAdapter(Context context, List<Invitation> items, InvitationButtonClickListener listener) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
    }

    @Override
    public InvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recycler_item_invitation, parent, false);
        return new InvitationViewHolder(itemView, mListener);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setInvitations(List<Invitation> invitations) {
        mDataSource = invitations;
        notifyDataSetChanged();
    }

    public Invitation getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift when the list changes.
        return position;
    }

    @Override
    public void onBindViewHolder(InvitationViewHolder holder, int position) {
        ImageView imageView = holder.mInvitationView.findViewById(R.id.invite_image_view);
        TextView textView = holder.mInvitationView.findViewById(R.id.invite_text);

        Invitation invitation = getItem(position);

        // The current user's id is read from the context on every bind and compared with the
        // issuer's; issuingUserId is unboxed, so it must not be null.
        int userId = User.id(mContext);

        if (invitation.issuingUserId.intValue() == userId) {
            // setText starts the sentence afresh, so any text left from a recycled row is replaced
            // before the later parts are appended.
            SpannableString invitationString = new SpannableString("You invited ");
            invitationString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.move_light_gray)), 0, invitationString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(invitationString);

            SpannableString userText = new SpannableString(invitation.invitedName);
            userText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, userText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(userText);

            invitationString = new SpannableString(" to go through ");
            invitationString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.move_light_gray)), 0, invitationString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(invitationString);

            SpannableString albumTitle = new SpannableString(invitation.albumTitle);
            albumTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.move_orange)), 0, albumTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(albumTitle);

            // For a sent invitation, the accept button appears only once the invitation is
            // accepted, and then as a disabled "Accepted" label; until then the resend button
            // takes its place. The delete button reads "Remove" for accepted invitations and
            // "Delete" otherwise.
            if (invitation.accepted) {
                holder.mAcceptButton.setVisibility(View.VISIBLE);
                holder.mResendButton.setVisibility(View.INVISIBLE);
                holder.mAcceptButton.setText("Accepted");
                holder.mAcceptButton.setEnabled(false);
                holder.mDeleteButton.setText("Remove");
            } else {
                holder.mAcceptButton.setVisibility(View.INVISIBLE);
                holder.mResendButton.setVisibility(View.VISIBLE);
                holder.mDeleteButton.setText("Delete");
            }

            if (invitation.invitedPhoto == null || invitation.invitedPhoto.isEmpty()) {
                imageView.setImageResource(R.drawable.user_profile_icon);
            } else {
                Picasso.get().load(invitation.invitedPhoto)
                        .placeholder(R.drawable.user_profile_icon)
                        .error(R.drawable.user_profile_icon)
                        .into(imageView);
            }
        } else {
            SpannableString userText = new SpannableString(invitation.issuingName);
            userText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, userText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(userText);

            SpannableString invitationString = new SpannableString(" has invited you to go through ");
            invitationString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.move_light_gray)), 0, invitationString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(invitationString);

            SpannableString albumTitle = new SpannableString(invitation.albumTitle);
            albumTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.move_orange)), 0, albumTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(albumTitle);

            // For a received invitation, the accept button is always visible and resend is always
            // hidden. Accepting disables the button and labels it "Accepted", and the enabled
            // state is set on both paths so a recycled row does not keep a disabled button.
            if (invitation.accepted) {
                holder.mAcceptButton.setText("Accepted");
                holder.mAcceptButton.setEnabled(false);
                holder.mDeleteButton.setText("Remove");
            } else {
                holder.mAcceptButton.setText("Accept");
                holder.mAcceptButton.setEnabled(true);
                holder.mDeleteButton.setText("Delete");
            }

            holder.mAcceptButton.setVisibility(View.VISIBLE);
            holder.mResendButton.setVisibility(View.INVISIBLE);

            // Without an issuer photo the row shows the check drawable, unlike sent invitations,
            // which fall back to the profile icon and use it as their placeholder and error image.
            if (invitation.issuingPhoto == null || invitation.issuingPhoto.isEmpty()) {
                imageView.setImageResource(R.drawable.check);
            } else {
                Picasso.get().load(invitation.issuingPhoto).into(imageView);
            }
        }
    }

    public class InvitationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mInvitationView;
        InvitationButtonClickListener mListener;
        OnItemClickListener.OnItemClickCallback mOnItemClickCallback;

        Button mAcceptButton;
        Button mResendButton;
        Button mDeleteButton;

        public InvitationViewHolder(View view, InvitationButtonClickListener listener) {
            super(view);
            mInvitationView = view;
            mListener = listener;

            mAcceptButton = itemView.findViewById(R.id.accept_invitation_button);
            mResendButton = itemView.findViewById(R.id.resend_invitation_button);
            mDeleteButton = itemView.findViewById(R.id.delete_invitation_button);

            mAcceptButton.setOnClickListener(this);
            mResendButton.setOnClickListener(this);
            mDeleteButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Buttons are told apart by view id; any other view that has this holder as its listener,
         * which here is the row itself, counts as selecting the invitation.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.accept_invitation_button) {
                mListener.onAccept(getLayoutPosition());
            } else if (id == R.id.resend_invitation_button) {
                mListener.onResend(getLayoutPosition());
            } else if (id == R.id.delete_invitation_button) {
                mListener.onDelete(getLayoutPosition());
            } else {
                mListener.onSelect(getLayoutPosition());
            }
        }
    }

    /**
     * Each method receives the layout position at the moment of the tap, which getItem turns back
     * into the invitation.
     */
    public interface InvitationButtonClickListener {
        void onAccept(int position);
        void onResend(int position);
        void onDelete(int position);
        void onSelect(int position);
    }
}
