/*
 * Binds a vertical list of questions, each row showing the question text, the signed-in user's
 * photo, a response field and a nested list of that question's discussions. Pressing send in the
 * response field posts the text through QuestionViewModel.postDiscussion under the id given as
 * userId. On success it clears the field and hides the keyboard; on failure it shows an
 * explanatory dialog. The nested list holds only non-archived discussions whose group matches the
 * group id given at construction, and a fresh DiscussionAdapter is built on every bind.
 */
package com.quavefen.movecloser.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.model.QuestionWithDiscussion;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.viewmodel.QuestionViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<QuestionWithDiscussion> mDataSource;
    private int mGroupId;
    private int mGroupMemberId;
    private QuestionViewModel mViewModel;
    /**
     * Starts at 1; setNumGroupMembers overwrites it and rebinds all rows.
     */
    private int mNumGroupMembers = 1;

    public class QuestionViewHolder extends  RecyclerView.ViewHolder {
        public View mQuestionView;

        public QuestionViewHolder(View view) {
            super(view);
            mQuestionView = view;
        }
    }

    public QuestionAdapter(Context context,
                           List<QuestionWithDiscussion> items,
                           int userId,
                           int groupId,
                           QuestionViewModel viewModel) {
        mContext = context;
        mDataSource = items;
        mGroupId = groupId;
        // The userId argument is kept as mGroupMemberId and later passed as the poster's id when a
        // response is posted.
        mGroupMemberId = userId;
        mViewModel = viewModel;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public QuestionAdapter.QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View questionView = mInflater.inflate(R.layout.recycler_item_question, parent, false);
        return new QuestionAdapter.QuestionViewHolder(questionView);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    /**
     * Replaces the backing list by reference and rebinds every row.
     */
    public void setQuestions(List<QuestionWithDiscussion> questions) {
        mDataSource = questions;
        // TODO: Update the specific items added or removed, not the whole data set.
        notifyDataSetChanged();
    }

    public void setNumGroupMembers(int numGroupMembers) {
        mNumGroupMembers = numGroupMembers;
        notifyDataSetChanged();
    }

    public QuestionWithDiscussion getItem(int i) {
        return mDataSource.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {

        // set the items that will be used
        ImageView imageView = holder.mQuestionView.findViewById(R.id.user_image);
        TextView questionText = holder.mQuestionView.findViewById(R.id.question_text);

        // get the current question and set in the textview
        QuestionWithDiscussion question = getItem(position);
        questionText.setText(question.question.question);

        // set user image in discussion
        String url = User.photoURL(mContext);
        // Every row shows the same photo URL from User.photoURL. Picasso shows the black profile
        // icon while loading or after a failed load, and a missing URL sets that icon directly.
        if (url != null && !url.isEmpty()) {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.user_profile_icon_black)
                    .error(R.drawable.user_profile_icon_black)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.user_profile_icon_black);
        }
        final EditText responseText = holder.mQuestionView.findViewById(R.id.question_response);
        // Bound views are recycled, so focus and the keyboard are cleared here to keep a row
        // reused for another question from carrying over an editing state.
        responseText.clearFocus();

        // hide the keyboard
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(holder.mQuestionView.getWindowToken(), 0);

        // The listener is replaced on each bind so it captures this row's question and field; it
        // returns true for every action, consuming even the ones it ignores.
        responseText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action, or to a hardware Enter reported as
                // IME_NULL on key-down only, so the key-up that follows does not post a second
                // time.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Only a zero-length field is rejected; a response made of spaces is still
                    // posted.
                    if (responseText.getText().length() == 0) {

                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setTitle("This comment is blank");
                        alertDialog.setMessage("Please type your response and then post");
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {

                        // question.question is the question model inside the combined
                        // QuestionWithDiscussion, passed along with the poster id and the typed
                        // text.
                        mViewModel.postDiscussion(question.question,
                                mGroupMemberId,
                                responseText.getText().toString(),
                                mContext, new ResultHandler<Void>() {
                                    @Override
                                    public void onSuccess(Void object) {
                                        // Rebinds every row, rebuilding each nested discussion
                                        // list from whatever mDataSource now holds.
                                        notifyDataSetChanged();

                                        // clear the field so that the next can be posted
                                        responseText.setText("");

                                        // hide the keyboard
                                        responseText.clearFocus();
                                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(holder.mQuestionView.getWindowToken(), 0);
                                    }

                                    @Override
                                    public void onFailure(Exception e) {

                                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                                        alertDialog.setTitle("Unable to comment");
                                        alertDialog.setMessage("Please invite at least one person to go through this album to discuss.");
                                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                });
                    }
                }
                return true;
            }
        });

        // set recycler view with discussion adapter
        RecyclerView recyclerView = holder.mQuestionView.findViewById(R.id.discussion_recycler_view);

        // filter out discussions for the current group
        List<Discussion> filteredDiscussions = new ArrayList<>();
        for (Discussion discussion: question.discussions) {
            // Both conditions must hold: a discussion from another group, or an archived one from
            // this group, is left out; the boxed groupId is unwrapped for the comparison.
            if (!discussion.archived && discussion.groupId.intValue() == mGroupId) {
                filteredDiscussions.add(discussion);
            }
        }

        // A new adapter per bind keeps the nested list in step with the filtered discussions of
        // the question now shown in this recycled row.
        DiscussionAdapter adapter = new DiscussionAdapter(mContext, mViewModel, filteredDiscussions, -1, false);
        // A one-span vertical grid lays the discussions out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }
}
