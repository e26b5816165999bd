/*
 * Lists marketing video templates by category through a VideoTemplatesViewModel scoped to the host
 * activity. The work is chained: fetchVideoFilters delivers categories, and showTags then selects
 * the first one and fetches its templates with clearing. Each template result either replaces or
 * extends the fragment's own templates list, which backs TemplatesAdapter. Scrolling to the end
 * fetches the next page of the selected tag, and pull-to-refresh fetches its first page again.
 * Errors keep rows that are already loaded unless the category list itself failed.
 */
package co.valmera.app.ui.tutor.grow.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.marketing.VideoTemplatesViewModel
import app.mvp.NetworkErrorWrapper
import app.ui.binding.FragmentPostersBinding
import co.valmera.app.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.grow.videos.TemplateFormActivity
import marketing.MarketingFilterTagAdapter

/**
 * The marketing video templates ([VideoTemplatesViewModel]): the template categories as tags, the
 * chosen category's templates 20 a page (more at the end of the list); a template opens its form
 * ([TemplateFormActivity]).
 */
class VideoTemplatesFragment : BaseFragment() {

    /**
     * This is inflated in onCreateView and used by setupViews, so setupViews must run after the
     * view exists.
     */
    private lateinit var binding: FragmentPostersBinding
    /**
     * This is shared with any other user of the same activity, because setupViews scopes it to
     * requireActivity().
     */
    private lateinit var viewModel: VideoTemplatesViewModel
    /**
     * This list backs the adapter; it is cleared only by a result marked toClear.
     */
    private val templates = ArrayList<VideoTemplate>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPostersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews(view: View) {
        activityComponent.injectVideoTemplatesFragment(this)
        // The activity scope keeps the selected tag and paging state across re-creations of this
        // fragment.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[VideoTemplatesViewModel::class.java]
        binding.rvPosters.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPosters.adapter = TemplatesAdapter()
        binding.rvPosters.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The position is turned into a count. With 20 templates loaded and index 19
                // visible, last is 20, which equals the size, so the next page is requested.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                // The loading check stops repeated scroll events from firing a second fetch while
                // one is in flight.
                if (last == templates.size && !viewModel.getLoading() && viewModel.getHasMore())
                    // Passing false makes the result append to the list as the next page.
                    viewModel.getSelectedTag()?.let { viewModel.fetchVideoTemplates(it.id.toString(), false) }
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener {
            // With no tag selected yet, which means the categories never loaded, refresh fetches
            // the categories again.
            viewModel.getSelectedTag()?.let { viewModel.fetchVideoTemplates(it.id.toString(), true) } ?: viewModel.fetchVideoFilters()
        }
        viewModel.getVideoFiltersResult().observe(viewLifecycleOwner) {
            // Both observers drive the same spinner, so whichever result emitted last decides
            // whether it shows.
            binding.swipeRefreshLayout.isRefreshing = it.status == ResourceStatus.LOADING
            when (it.status) {
                // Missing categories become an empty list, which showTags treats as nothing to
                // show.
                ResourceStatus.SUCCESS -> showTags(it.data?.videoFilters?.templateCategories.orEmpty())
                // A failure of the category list always replaces the list with the error layout.
                ResourceStatus.ERROR -> showError(it.error as? NetworkErrorWrapper, true)
                else -> {}
            }
        }
        viewModel.getVideoTemplatesResult().observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = it.status == ResourceStatus.LOADING
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // The first page replaces the list; a later page is appended to it.
                    if (it.data?.toClear == true) templates.clear()
                    templates.addAll(it.data?.videoTemplates.orEmpty())
                    // The whole list is rebound after every page.
                    binding.rvPosters.adapter?.notifyDataSetChanged()
                    binding.errorLayout.root.visibility = View.GONE
                    binding.rvPosters.visibility = View.VISIBLE
                }
                ResourceStatus.ERROR -> showError(it.error as? NetworkErrorWrapper, false)
                else -> {}
            }
        }
        // This starts the chain: categories first, then the first category's templates.
        viewModel.fetchVideoFilters()
    }

    private fun showTags(tags: List<MarketingFilterTag>) {
        // With no categories, no tag is selected and no templates are fetched.
        val first = tags.firstOrNull() ?: return
        first.isSelected = true
        viewModel.setSelectedTag(first)
        viewModel.fetchVideoTemplates(first.id.toString(), true)
        binding.rvFilterTags.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets a copy of the tag list, not the list from the result.
        binding.rvFilterTags.adapter = MarketingFilterTagAdapter(ArrayList(tags), resources.getColor(R.color.colorPrimary),
            object : MarketingFilterTagAdapter.OnTagClickListener {
                override fun onTagClick(tag: MarketingFilterTag, viewType: Int) {
                    // A tapped tag becomes the one that paging and refresh use.
                    viewModel.setSelectedTag(tag)
                    // Passing true replaces the current templates with the first page of this tag.
                    viewModel.fetchVideoTemplates(tag.id.toString(), true)
                }
            })
    }

    /**
     * The lists flag is true for a category failure. For a template failure the error layout shows
     * only when nothing is loaded, so a failed next page keeps the rows already on screen.
     */
    private fun showError(error: NetworkErrorWrapper?, lists: Boolean) {
        // A message is shown only when the error carries a server message; otherwise only the
        // layout changes.
        error?.retrofitException?.errorMessage?.let { showErrorMessage(it) }
        if (lists || templates.isEmpty()) {
            binding.errorLayout.root.visibility = View.VISIBLE
            binding.rvPosters.visibility = View.GONE
        }
    }

    private inner class TemplatesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The count follows the fragment's list, so notifyDataSetChanged must follow every change
         * to it.
         */
        override fun getItemCount() = templates.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_video_template, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val template = templates[position]
            (holder.itemView as TextView).text = template.templateName
            holder.itemView.setOnClickListener {
                // A template without an id does nothing when tapped.
                template.templateId?.let { id -> startActivity(TemplateFormActivity.newIntent(requireContext(), id)) }
            }
        }
    }
}
