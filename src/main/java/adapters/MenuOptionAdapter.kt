/*
 * Lists the overflow menu options in the order given. Each row is a single TextView carrying the
 * option's title and its icon on the start side. A tap maps the option's type to one of four click
 * events and passes it to onOptionClicked.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.hms.LiveClassOptionsMenu
import chat.events.OptionClickEvent as DotsOptionClickEvents

/**
 * The live room's overflow menu rows: each option's icon and title; a tap hands back the option's
 * event by its type (1 help, 2 troubleshoot, 3 report, 4 stats for nerds).
 */
class MenuOptionAdapter(
    private val options: List<LiveClassOptionsMenu>,
    private val onOptionClicked: (DotsOptionClickEvents) -> Unit
) : RecyclerView.Adapter<MenuOptionAdapter.OptionHolder>() {

    /**
     * The holder's view is the inflated TextView itself, so the layout's root must be a TextView
     * for the cast above.
     */
    class OptionHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_menu_option, parent, false) as TextView)

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        holder.title.text = option.title
        // The icon is a drawable resource id. The zeros leave the top, end and bottom sides
        // without a drawable.
        holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(option.icon, 0, 0, 0)
        holder.title.setOnClickListener {
            // A type other than 1 to 4 makes the tap do nothing.
            when (option.type) {
                1 -> onOptionClicked(DotsOptionClickEvents.HelpDotsOptionClickEvent(option))
                2 -> onOptionClicked(DotsOptionClickEvents.TroubleshootOptionClickEvent(option))
                3 -> onOptionClicked(DotsOptionClickEvents.ReportOptionClickEvent(option))
                4 -> onOptionClicked(DotsOptionClickEvents.StatsOptionClickEvent(option))
            }
        }
    }
}
