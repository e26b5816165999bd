package posters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PosterItemBinding
import co.valmera.app.data.model.grow.posters.PosterItemModel
import co.valmera.app.ui.tutor.grow.posters.EditPosterActivity

/**
 * The posters grid of PostersFragment: each poster's picture and heading; a tap opens the poster in
 * [EditPosterActivity] (edit its texts, download, share). A first page replaces the rows, a later one
 * is appended.
 */
class PostersAdapter : RecyclerView.Adapter<PostersAdapter.PosterViewHolder>() {

    private val posters = ArrayList<PosterItemModel>()

    fun updateData(data: List<PosterItemModel>?, toClear: Boolean) {
        if (toClear) posters.clear()
        data?.let { posters.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = posters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder =
        PosterViewHolder(PosterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val poster = posters[position]
        holder.binding.tvPosterHeading.text = poster.heading
        holder.binding.root.setOnClickListener {
            it.context.startActivity(EditPosterActivity.newIntent(it.context, poster))
        }
    }

    class PosterViewHolder(val binding: PosterItemBinding) : RecyclerView.ViewHolder(binding.root)
}
