/*
 * Lists a question's options in a RecyclerView and tracks which ones are selected.
 * onBindViewHolder draws each row from the shared options list, the showAnswers flag and the
 * question; taps on a row go through toggleSelection, which flips selected flags in that same list
 * and triggers a full rebind. The setters do not notify, so their effect appears at the next bind.
 */
package app.cms.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.cms.question.QuestionOption;
import co.valmera.app.data.model.cms.question.SingleQuestion;
import co.nick.ttqov.R;

import app.ui.binding.ItemQuestionOptionBinding;

import java.util.ArrayList;

public class QuestionOptionAdapter extends RecyclerView.Adapter<QuestionOptionAdapter.OptionViewHolder> {

    /**
     * Holds the list passed to the constructor itself, so clear, addOptions and selection toggles
     * change the caller's list too.
     */
    public ArrayList<QuestionOption> options;
    /**
     * When true, rows show correct and wrong answers and taps change nothing; when false, rows
     * show the user's selection.
     */
    public boolean showAnswers;

    /**
     * Read for its solution text and for whether several answers are allowed; it must be set
     * before any tap while showAnswers is false, because toggleSelection reads it without a null
     * check.
     */
    public SingleQuestion question;

    public QuestionOptionAdapter(Context context, ArrayList<QuestionOption> list) {
        options = list;
        LayoutInflater.from(context);
    }

    public void clear() {
        options.clear();
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the cell layout from xml when needed
        return new OptionViewHolder(ItemQuestionOptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // binds the data to the cell
        QuestionOption option = options.get(position);
        holder.binding.optionText.setText(option.getName());
        if (showAnswers) {
            // Correct options get a green marker and white text whether or not they were picked;
            // the solution row appears under every correct option once a question is set.
            if (option.getCorrect()) {
                holder.binding.optionMarker.setBackgroundResource(R.drawable.bg_round_filled_green);
                holder.binding.optionText.setText(option.getName(), "#ffffff");
                if (question != null) {
                    holder.binding.solutionContainer.setVisibility(View.VISIBLE);
                    holder.binding.solutionText.setText(question.getSolution(), "#ffffff");
                } else {
                    holder.binding.solutionContainer.setVisibility(View.GONE);
                }
            } else {
                // A wrong option the user picked turns red and an unpicked one stays gray; the
                // solution row is hidden again because a recycled holder may still show it.
                if (option.getSelected()) {
                    holder.binding.optionText.setText(option.getName(), "#c13434");
                    holder.binding.optionMarker.setBackgroundResource(R.drawable.bg_round_empty_red);
                } else {
                    holder.binding.optionMarker.setBackgroundResource(R.drawable.bg_round_empty_gray);
                    holder.binding.optionText.setText(option.getName(), "#333333");
                }
                holder.binding.solutionContainer.setVisibility(View.GONE);
            }
        } else {
            holder.binding.optionText.setText(option.getName(), "#333333");
            if (option.getSelected()) {
                holder.binding.optionMarker.setBackgroundResource(R.drawable.bg_round_filled_blue);
            } else {
                holder.binding.optionMarker.setBackgroundResource(R.drawable.bg_round_empty_gray);
            }
        }
    }

    public void setQuestion(SingleQuestion question){
        this.question = question;
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void addOptions(ArrayList<QuestionOption> options) {
        // The parameter shadows the field, so this.options is the adapter's list; every row is
        // rebound afterwards.
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public ItemQuestionOptionBinding binding;

        @SuppressLint("ClickableViewAccessibility")
        public OptionViewHolder(ItemQuestionOptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The touch listener returns true and toggles only when the touch is released, so one
            // tap toggles once.
            this.binding.optionText.setOnTouchListener((view, motionEvent) -> motionEvent.getActionMasked() != MotionEvent.ACTION_UP || onItemTouched());
            this.binding.optionMarker.setOnClickListener((v) -> toggleSelection());
        }

        public boolean onItemTouched() {
            toggleSelection();
            return true;
        }

        // Toggles the tapped option; single-answer questions deselect all other options.
        public final void toggleSelection() {
            // -1 is RecyclerView.NO_POSITION: the holder is not bound to an item, for example
            // while its row is being removed, so there is nothing to toggle.
            if (getAbsoluteAdapterPosition() == -1) {
                return;
            }
            if (!showAnswers) {
                QuestionOption option = options.get(getAdapterPosition());
                // Single-answer case, matched by _id: with A selected, tapping B clears A and
                // selects B; tapping B again clears it, leaving nothing selected.
                if (!question.isHasMultipleAnswer()) {
                    for (QuestionOption option1 : options) {
                        if (option1.get_id().equals(option.get_id())) {
                            option1.setSelected(!option1.getSelected());
                        } else {
                            option1.setSelected(false);
                        }
                    }
                } else {
                    option.setSelected(!option.getSelected());
                }
                // Every row is rebound because other options' markers may have changed too.
                notifyDataSetChanged();
            }
        }
    }
}
