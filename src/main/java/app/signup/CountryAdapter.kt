/*
 * Shows a scrollable country picker that mixes header rows and selectable country rows, and
 * narrows it with a text filter. The row list drives everything: getItemViewType reads isHeader,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back to
 * that class to fill it. Filtering scans countryListSearch and swaps the result into countryList,
 * which every position lookup reads, and resetFilter points countryList back at the full list. A
 * tap on a country row is passed to the OnCountryClickListener with the entry at the tapped
 * position.
 */
package app.signup

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.utils.containsIgnoreCase
import co.nick.ttqov.R
import extensions.isNumeric

/**
 * countryList is the list shown and indexed by position; countryListSearch is the source each
 * filter pass scans, so filter results never narrow it.
 */
class CountryAdapter( context: Context,
                      private var countryList: ArrayList<CountryResponse>,
                      private var countryListSearch: ArrayList<CountryResponse>,
                      countryListListner: OnCountryClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),Filterable {

    private var context: Context = context
    private var countryListListener: OnCountryClickListener = countryListListner

    init {
        LayoutInflater.from(context)
    }

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_DEFAULT = 2
    }

    /**
     * Header rows only show text and get no click listener, so a header can never be passed to
     * onCountryClicked.
     */
    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countryInitial: TextView = itemView.requireViewById(R.id.tv_countryInitial)
    }

    inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val countryName: TextView = itemView.requireViewById(R.id.tv_country_name)

        /**
         * The listener is attached once, when the holder is created; the row is looked up when the
         * tap happens, so a recycled holder reports the row it shows now.
         */
        init {
            itemView.setOnClickListener { view ->
                onItemClick(this@NormalViewHolder, this@CountryAdapter, view)
            }
        }
    }

    /**
     * A header row maps to TYPE_DEFAULT and the header layout, and every other row maps to
     * TYPE_NORMAL and the country layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (countryList[position].isHeader) {
            TYPE_DEFAULT
        } else TYPE_NORMAL
    }

    /**
     * The casts in bindHeader and bindCountry hold only because onCreateViewHolder builds
     * DefaultViewHolder for TYPE_DEFAULT and NormalViewHolder for TYPE_NORMAL.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_DEFAULT -> bindHeader(holder, position)
            TYPE_NORMAL -> bindCountry(holder, position)
            else -> throw IllegalArgumentException()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindCountry(holder: RecyclerView.ViewHolder, position: Int) {
        val mViewHolder = holder as NormalViewHolder
        val countryResponse = countryList[position]
        // Rows lacking a name or ISO are hidden. Because holders are reused, the complete-entry
        // branch restores visibility so a previously hidden view shows again when rebound.
        if (!TextUtils.isEmpty(countryResponse.countryname) && !TextUtils.isEmpty(countryResponse.countryISO)) {
            // For a row named "Chile" with ISO "CL", the text is the flag, three spaces, then
            // "Chile (CL)".
            mViewHolder.countryName.text = countryResponse.countryFlag + "   " + countryResponse.countryname + " (" + countryResponse.countryISO + ")"
            mViewHolder.countryName.visibility = View.VISIBLE
        } else {
            mViewHolder.countryName.visibility = View.GONE
        }
    }

    private fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
        val mViewHolder = holder as DefaultViewHolder
        val countryResponse = countryList[position]
        mViewHolder.countryInitial.text = countryResponse.countryname

    }

    override fun getItemCount(): Int {
        return countryList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DEFAULT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country_header, parent, false)
                DefaultViewHolder(view)
            }
            TYPE_NORMAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
                NormalViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }

    private fun onItemClick(holder: NormalViewHolder, adapter: CountryAdapter, view: View?) {
        // The position is NO_POSITION while the row is being removed or the data is changing, and
        // indexing countryList with it would throw.
        if(holder.adapterPosition ==RecyclerView.NO_POSITION) return
        adapter.countryListListener.onCountryClicked(adapter.countryList[holder.adapterPosition])
    }

    /**
     * Assigns the full list back by reference and redraws every row, undoing any filter.
     */
    public fun resetFilter() {
        countryList = countryListSearch
        notifyDataSetChanged()
    }


    override fun getFilter(): Filter {
        return object : Filter(){
            /**
             * The framework runs this off the main thread. A null constraint leaves values null,
             * so publishResults keeps the current list; any other constraint yields a new list,
             * which may be empty.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val tempList = ArrayList<CountryResponse>()

                if(constraint!=null){
                    if(countryListSearch.size>0){
                        // Header rows go through the same test, so one stays only when its own
                        // fields match the input.
                        for(filterResponse in countryListSearch){
                            // numeric input is matched against the ISO code, anything else against the name
                            if(if(constraint.isNumeric()) {
                                    filterResponse.countryISO.containsIgnoreCase(("$constraint"))
                                } else {
                                    filterResponse.countryname.containsIgnoreCase(("$constraint"))
                                }){
                                tempList.add(filterResponse)
                            }
                        }
                    }
                    filterResults.values = tempList
                }


                return filterResults
            }

            /**
             * Runs on the main thread, replaces the shown list with the matches and redraws all
             * rows, since positions no longer line up with the old list.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                if(results.values!=null){
                    countryList = results.values as ArrayList<CountryResponse>
                    notifyDataSetChanged()
                }
            }

        }
    }

    interface OnCountryClickListener {
        fun onCountryClicked(countryResponse: CountryResponse)
    }
}
