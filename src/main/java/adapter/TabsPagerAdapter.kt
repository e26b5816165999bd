package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of a tab strip: fragments added with their titles. A page's id comes from its title
 * ([makeTag]), so a fragment the fragment manager restored is found again by [findFragment].
 */
class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String?>()

    fun addFragment(fragment: Fragment, title: String?) {
        fragments.add(fragment)
        titles.add(title)
    }

    /** The id part of the tag the pager gives the page titled [title]. */
    fun makeTag(title: String?): String = (title ?: "").hashCode().toLong().toString()

    fun getFragmentKey(title: String?): String = makeTag(title)

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = makeTag(titles[position]).toLong()

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    companion object {
        /** The fragment the pager of view [layoutId] placed under [tag] ([makeTag]), if the manager holds it. */
        fun findFragment(manager: FragmentManager, layoutId: Int, tag: String): Fragment? =
            manager.findFragmentByTag("android:switcher:$layoutId:$tag")
    }
}
