/*
 * Shows one row per student's test marks in a RecyclerView, either as an input row for entering
 * marks and presence or as a read-only result row with marks, rank, duration and grade. The row
 * kind comes from showLeaderboard alone, so all rows in one list share one layout. Input rows
 * write straight back into the StudentMarks objects of marksList, which the owner reads back
 * through getMarksList, getSelectedPositions and getCheckedCount. The editable flag switches input
 * rows between typing a total and summing per-section marks from a nested SectionAdapter, and it
 * also changes what a result row's action opens.
 */
package app.testperformance;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.PermissionViewHolder;
import app.util.ResourceUtils;

import co.valmera.app.data.model.tests.TestSections;
import co.valmera.app.data.model.tests.stats.StudentMarks;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.AppUtils;
import co.valmera.app.utils.ImageUtils;
import co.nick.ttqov.R;

import app.ui.binding.ItemEditMarksBinding;
import app.ui.binding.ItemResultBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class StudentMarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions whose marks were set to a positive number by typing, or whose presence box
     * was clicked either way; this adapter only adds to the set and never removes from it.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    private boolean showDuration;

    public interface MarksClickListener {
        void onMarksClicked(StudentMarks studentMarks, boolean editable);
    }

    private Context context;
    private ArrayList<StudentMarks> marksList;
    private double totalMarks;
    private boolean showLeaderboard;
    private Boolean editable;
    private MarksClickListener listener;
    /**
     * Net count of presence-box clicks: +1 each time a box is checked and -1 each time it is
     * cleared, starting at 0, so rows already present when bound are not counted.
     */
    private int checkedCount = 0;

    public int getCheckedCount() {
        return checkedCount;
    }

    /**
     * Returns the live set itself, so later edits in the rows show in what the caller holds.
     */
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public ArrayList<StudentMarks> getMarksList() {
        return marksList;
    }

    /**
     * showDuration starts true and the other arguments are stored as given; no setter changes
     * showLeaderboard, so the row kind stays fixed for the adapter's life.
     */
    public StudentMarksAdapter(Context context, ArrayList<StudentMarks> marksList, double totalMarks, MarksClickListener listener, boolean showLeaderboard, Boolean editable) {
        this.showDuration = true;
        this.context = context;
        this.marksList = marksList;
        this.totalMarks = totalMarks;
        this.showLeaderboard = showLeaderboard;
        this.editable = editable;
        this.listener = listener;
    }


    /**
     * Each of these setters rebinds every current row so the new flag or limit takes effect on
     * rows already on screen; totalMarks is the upper bound afterTextChanged checks typed marks
     * against.
     */
    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
        notifyItemRangeChanged(0, marksList.size());
    }

    public void setTotalMarks(double totalMarks) {
        this.totalMarks = totalMarks;
        notifyItemRangeChanged(0, marksList.size());
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
        notifyItemRangeChanged(0, marksList.size());
    }

    /**
     * When clearList is true the list is cleared before the null check, so a null list with
     * clearList true throws. The whole list is redrawn, so added and removed rows show.
     */
    public void appendMarks(ArrayList<StudentMarks> studentMarksArrayList, boolean clearList) {
        if (clearList) {
            marksList.clear();
        } else if (marksList == null) {
            marksList = new ArrayList<>();
        }
        marksList.addAll(studentMarksArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return marksList.size();
    }

    // 33: editable marks row, 35: result row
    @Override
    public int getItemViewType(int position) {
        if (showLeaderboard)
            return 33;
        else
            return 35;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type picks the binder, and the cast inside each binder relies on
        // onCreateViewHolder pairing 33 with EditMarksViewHolder and any other type with
        // ResultViewHolder.
        StudentMarks studentMarks = marksList.get(position);
        if (viewHolder.getItemViewType() == 33)
            bindEditableMarks(studentMarks, viewHolder, position);
        else
            bindMarks(studentMarks, viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (type == 33) {
            ItemEditMarksBinding binding = ItemEditMarksBinding.inflate(inflater, parent, false);
            return new EditMarksViewHolder(binding);
        } else {
            ItemResultBinding binding = ItemResultBinding.inflate(inflater, parent, false);
            return new ResultViewHolder(binding);
        }
    }

    /**
     * Holds one input row and is also its own text watcher and the listener the nested
     * SectionAdapter calls when a section mark changes; each callback looks up its StudentMarks by
     * the current adapter position rather than keeping a reference.
     */
    public class EditMarksViewHolder extends PermissionViewHolder implements TextWatcher, SectionAdapter.SectionListener {

        private ItemEditMarksBinding binding;
        private SectionAdapter sectionAdapter;

        public EditMarksViewHolder(@NonNull ItemEditMarksBinding itemView) {
            super(context, itemView.getRoot());
            this.binding = itemView;
            // The watcher is attached once per holder; binding takes it off while it sets the text.
            if (showLeaderboard)
                binding.etMarks.addTextChangedListener(this);
            // The section adapter is made here when editable is true at creation time, else when an
            // editable row is first bound.
            if (editable) {
                sectionAdapter = new SectionAdapter(context, new ArrayList<>(), this);
                binding.rvSections.setAdapter(sectionAdapter);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A row that is being removed or is not yet laid out has no position, so its edits are
            // dropped instead of indexing marksList with -1.
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Empty text counts as 0 marks, while a lone "-" is the absent placeholder written by
            // the binder and leaves the stored marks untouched.
            if (TextUtils.isEmpty(s))
                marksList.get(getAbsoluteAdapterPosition()).setMarks(0f);
            //marks should be -1 in case of text "." is passed
            else if (s.toString().equals(".")) {
                // Clearing the text runs this watcher again with empty text, which sets 0; the -1
                // on the next line then overwrites it, so the final mark is -1.
                binding.etMarks.setText("");
                marksList.get(getAbsoluteAdapterPosition()).setMarks(-1f);
            } else if (s.toString().equals("-"))
                return;
            else {
                String newMarks = String.valueOf(s);
                // Accepts a decimal comma, so "12,5" parses as 12.5; this also lets the watcher
                // read back locale-formatted text such as "0,00" written when the presence box is
                // checked.
                newMarks = newMarks.replace(",", ".");
                float newScore;
                try {
                    newScore = Float.parseFloat(newMarks);
                } catch (NumberFormatException e) {
                    // Text that is no number, such as "1.2.3", is a refused mark (-1), as a lone "." is.
                    marksList.get(getAbsoluteAdapterPosition()).setMarks(-1f);
                    return;
                }
                // Example with totalMarks 50: "55" shows the snackbar, clears the field (the
                // nested call sets 0) and ends with -1; "0" or "0.0" store 0; "40" stores 40 and
                // records the position.
                if (newScore > totalMarks) {
                    showSnackbar(context.getString(R.string.marks_cannot_be_greater_than_total_marks_exclamation));
                    hideLoading();
                    binding.etMarks.setText("");
                    marksList.get(getAbsoluteAdapterPosition()).setMarks(-1f);
                } else if (newScore == 0)
                    marksList.get(getAbsoluteAdapterPosition()).setMarks(0f);
                else {
                    // Only a positive, in-range mark adds the position to selectedPositions; a
                    // typed zero does not.
                    marksList.get(getAbsoluteAdapterPosition()).setMarks(newScore);
                    selectedPositions.add(getAbsoluteAdapterPosition());
                }
            }
        }

        @Override
        public void onSectionMarksChanged() {
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Sums the scored marks of this student's sections, skipping sections with none; for
            // sections scored 4.5, unscored and 3 the total is 7.5.
            double totalMarks = 0;
            for (TestSections sectionDomains : marksList.get(getAbsoluteAdapterPosition()).getSectionsList())
                if (sectionDomains.getScoredMarks() != null)
                    totalMarks += sectionDomains.getScoredMarks();
            marksList.get(getAbsoluteAdapterPosition()).setMarks((float) totalMarks);
            // The watcher is attached at this point, so writing "7.5" runs afterTextChanged, which
            // parses it again and applies the same total-marks check and selection rule.
            binding.etMarks.setText(String.valueOf(marksList.get(getAbsoluteAdapterPosition()).getMarks()));
        }
    }

    /**
     * Fills an input row from the model and also writes presence back into the model: null marks
     * means absent, any other value present. The watcher is detached while the text is set, so
     * showing stored marks neither re-parses them nor records the row as selected.
     */
    private void bindEditableMarks(StudentMarks studentMarks, RecyclerView.ViewHolder viewHolder, int position) {
        EditMarksViewHolder holder = (EditMarksViewHolder) viewHolder;

        holder.binding.tvName.setText(studentMarks.getName());
        holder.binding.etMarks.removeTextChangedListener(holder);

        ImageUtils.loadProfileImage(holder.binding.ivStudent,
                studentMarks.getImageUrl(),
                studentMarks.getName());

        // In editable mode the marks field is always disabled because the total comes from the
        // section list, which is refilled for this student on each bind since holders are reused.
        if (editable) {
            if (holder.sectionAdapter == null) {
                holder.sectionAdapter = new SectionAdapter(context, new ArrayList<>(), holder);
                holder.binding.rvSections.setAdapter(holder.sectionAdapter);
            }
            holder.sectionAdapter.clearSections();
            holder.sectionAdapter.addSections(studentMarks.getSectionsList());
            holder.sectionAdapter.setStudentId(studentMarks.getStudentId());
            holder.binding.etMarks.setEnabled(false);
            if (studentMarks.getMarks() == null) {
                holder.binding.etMarks.setText("-");
                holder.binding.cbPresent.setChecked(false);
                studentMarks.setIsPresent(AppConstants.ApiValue.NO.getValue());
            } else {
                holder.binding.cbPresent.setChecked(true);
                studentMarks.setIsPresent(AppConstants.ApiValue.YES.getValue());
                // A negative mark, the -1 left by refused input, shows as an empty field;
                // otherwise the mark shows with two decimals in the device locale, e.g. 12.5 as
                // "12.50" or "12,50".
                if (studentMarks.getMarks() < 0)
                    holder.binding.etMarks.setText("");
                else
                    holder.binding.etMarks.setText(String.format(Locale.getDefault(), "%.2f", studentMarks.getMarks()));
            }
        } else {
            // Without sections the field accepts typing only when the student is present.
            if (studentMarks.getMarks() == null) {
                studentMarks.setIsPresent(AppConstants.ApiValue.NO.getValue());
                holder.binding.etMarks.setText("-");
                holder.binding.etMarks.setEnabled(false);
                holder.binding.cbPresent.setChecked(false);
            } else {
                holder.binding.cbPresent.setChecked(true);
                studentMarks.setIsPresent(AppConstants.ApiValue.YES.getValue());
                holder.binding.etMarks.setEnabled(true);
                if (studentMarks.getMarks() < 0)
                    holder.binding.etMarks.setText("");
                else
                    holder.binding.etMarks.setText(String.format(Locale.getDefault(), "%.2f", studentMarks.getMarks()));
            }
        }
        // Re-attached after all text is set, so only the user's edits and the click handler below
        // reach afterTextChanged.
        holder.binding.etMarks.addTextChangedListener(holder);

        // The handler captures this bind's position and model; the position is added to
        // selectedPositions on both check and uncheck.
        holder.binding.cbPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isChecked = ((CheckBox) view).isChecked();

                if (isChecked) {
                    studentMarks.setMarks(0f);
                    studentMarks.setIsPresent(AppConstants.ApiValue.YES.getValue());
                    selectedPositions.add(position);
                    checkedCount++;
                    if (editable) {
                        holder.sectionAdapter.setSectionsEnabled(true);

                        holder.binding.etMarks.setEnabled(false);
                    } else {
                        holder.binding.etMarks.setEnabled(true);
                    }
                    // Marks were just set to 0, so this always writes 0 with two decimals; with
                    // the watcher attached, that text is parsed back and stores 0 again.
                    if (studentMarks.getMarks() < 0)
                        holder.binding.etMarks.setText("");
                    else
                        holder.binding.etMarks.setText(String.format(Locale.getDefault(), "%.2f", studentMarks.getMarks()));
                } else {
                    if (editable)
                        holder.sectionAdapter.setSectionsEnabled(false);
                    // Null marks is the absent state, shown by the "-" placeholder that
                    // afterTextChanged ignores.
                    studentMarks.setMarks(null);
                    studentMarks.setIsPresent(AppConstants.ApiValue.NO.getValue());
                    selectedPositions.add(position);
                    checkedCount--;
                    holder.binding.etMarks.setEnabled(false);
                    holder.binding.etMarks.setText("-");
                }
            }
        });


        // The keyboard offers Done on the last row and Next on every other row.
        if (marksList.size() - 1 == position) {
            holder.binding.etMarks.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            holder.binding.etMarks.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * Fills a result row: null marks shows the absent state with N/A values; otherwise it shows
     * the marks, rank, duration, grade and an action label.
     */
    private void bindMarks(StudentMarks studentMarks, RecyclerView.ViewHolder viewHolder, int position) {
        ResultViewHolder holder = (ResultViewHolder) viewHolder;
        holder.binding.tvName.setText(studentMarks.getName());

        ImageUtils.loadProfileImage(holder.binding.ivStudent,
                studentMarks.getImageUrl(),
                studentMarks.getName());

        if (studentMarks.getMarks() == null) {
            holder.binding.tvAbsent.setVisibility(View.VISIBLE);
            // For absent students the duration block is hidden only when showDuration is false.
            if (!showDuration)
                holder.binding.llDuration.setVisibility(View.GONE);
            holder.binding.llRank.setVisibility(View.GONE);
            holder.binding.tvAction.setVisibility(View.GONE);
            holder.binding.tvDuration.setText(R.string.n_a);
            holder.binding.tvMarks.setText(R.string.n_a);
            holder.binding.tvGrade.setText(R.string.n_a);
        } else {
            holder.binding.llMarks.setVisibility(View.VISIBLE);
            // The action label follows the same four cases the click handlers use: no solution
            // link and not editable hides it; no link and editable shows section details; with a
            // link it shows view report when not editable and view details when editable.
            if (TextUtils.isEmpty(studentMarks.getSolutionUrl())) {
                if (!editable)
                    holder.binding.tvAction.setVisibility(View.GONE);
                else {
                    holder.binding.tvAction.setVisibility(View.VISIBLE);
                    holder.binding.tvAction.setText(R.string.section_details);
                }
            } else {
                if (!editable) {
                    holder.binding.tvAction.setVisibility(View.VISIBLE);
                    holder.binding.tvAction.setText(R.string.view_report);
                } else {
                    holder.binding.tvAction.setVisibility(View.VISIBLE);
                    holder.binding.tvAction.setText(R.string.view_details);
                }
            }
            holder.binding.llRank.setVisibility(View.GONE);
            // Rank 0 means unranked and hides the block; ranks 1 to 3 show a medal image, and any
            // other rank shows text such as "#7".
            if (studentMarks.getRank() != 0) {
                holder.binding.llRank.setVisibility(View.VISIBLE);
                switch (studentMarks.getRank()) {
                    case 1:
                        holder.binding.ivRank.setVisibility(View.VISIBLE);
                        holder.binding.tvRank.setVisibility(View.GONE);
                        holder.binding.ivRank.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_leaderboard_first, context));
                        break;
                    case 2:
                        holder.binding.ivRank.setVisibility(View.VISIBLE);
                        holder.binding.tvRank.setVisibility(View.GONE);
                        holder.binding.ivRank.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_leaderboard_second, context));
                        break;
                    case 3:
                        holder.binding.ivRank.setVisibility(View.VISIBLE);
                        holder.binding.tvRank.setVisibility(View.GONE);
                        holder.binding.ivRank.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_leaderboard_third, context));
                        break;
                    default:
                        holder.binding.ivRank.setVisibility(View.GONE);
                        holder.binding.tvRank.setVisibility(View.VISIBLE);
                        holder.binding.tvRank.setText(String.format("#%d", studentMarks.getRank()));
                        break;
                }
            } else holder.binding.llRank.setVisibility(View.GONE);
            holder.binding.tvAbsent.setVisibility(View.GONE);
            // A duration that is empty or exactly "00:00:00" counts as not recorded and hides the
            // duration block.
            if (AppUtils.isNotEmpty(studentMarks.getDuration()) && !studentMarks.getDuration().equals("00:00:00")) {
                holder.binding.llDuration.setVisibility(View.VISIBLE);
                holder.binding.tvDuration.setText(AppUtils.formatDuration(studentMarks.getDuration()));
            } else {
                holder.binding.tvDuration.setText(R.string.n_a);
                holder.binding.llDuration.setVisibility(View.GONE);
            }
            // Marks show with two decimals in the device locale, e.g. 37.5 as "37.50".
            holder.binding.tvMarks.setText(String.format(Locale.getDefault(), "%.2f", studentMarks.getMarks()));
            if (AppUtils.isNotEmpty(studentMarks.getGrade())) {
                holder.binding.llGrade.setVisibility(View.VISIBLE);
                holder.binding.tvGrade.setText(studentMarks.getGrade());
            } else {
                holder.binding.llGrade.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read-only row whose action label and whole row both route clicks through the same rules.
     */
    private class ResultViewHolder extends PermissionViewHolder {

        private ItemResultBinding binding;

        ResultViewHolder(ItemResultBinding itemView) {
            super(context, itemView.getRoot());
            this.binding = itemView;
            binding.tvAction.setOnClickListener(v -> onActionClick(v));
            itemView.getRoot().setOnClickListener(v -> onItemClick(v));
        }

        /**
         * With no solution link, only an editable list reports the click, passing false. With a
         * link, a non-editable list opens it in CMSWebviewActivity, and an editable list reports
         * the click, passing true. No link in a non-editable list does nothing, which matches the
         * hidden action label.
         */
        private void onActionClick(View view) {
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;

            StudentMarks examResultItem = marksList.get(getAbsoluteAdapterPosition());
            if (TextUtils.isEmpty(examResultItem.getSolutionUrl())) {
                if (editable)
                    listener.onMarksClicked(examResultItem, false);
            } else {
                if (!editable)
                    context.startActivity(new Intent(context, CMSWebviewActivity.class).putExtra("PARAM_CMS_URL", examResultItem.getSolutionUrl()));
                else
                    listener.onMarksClicked(examResultItem, true);
            }
        }

        /**
         * Uses the same routing as onActionClick, so tapping anywhere on the row acts like the
         * action label.
         */
        private void onItemClick(View view) {
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            StudentMarks examResultItem = marksList.get(getAbsoluteAdapterPosition());
            if (TextUtils.isEmpty(examResultItem.getSolutionUrl())) {
                if (editable)
                    listener.onMarksClicked(examResultItem, false);
            } else {
                if (!editable)
                    context.startActivity(new Intent(context, CMSWebviewActivity.class).putExtra("PARAM_CMS_URL", examResultItem.getSolutionUrl()));
                else
                    listener.onMarksClicked(examResultItem, true);
            }
        }
    }
}
