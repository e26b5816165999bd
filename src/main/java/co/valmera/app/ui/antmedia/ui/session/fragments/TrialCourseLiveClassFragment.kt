/*
 * Shows course details for a live session from the activity-scoped LiveSessionViewModel, and lets
 * the user close the panel or open more course details. onCreate fetches the shared view model,
 * onCreateView inflates the binding and wires the clicks, and onViewCreated starts observing
 * courseLive and visibilityLive with the view lifecycle owner, so updates stop when the view is
 * destroyed. Each courseLive emission is stored in the view model's courseDetails, which the arrow
 * click later posts to courseDetailsLive. Outside tutor sessions, visibilityLive switches between
 * a compact white card and a rounded card that shows the close and coupon views.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import com.bumptech.glide.Glide
import app.ui.binding.FragmentTrialCourseLiveClassBinding
import app.livesession.LiveSessionViewModel
import extensions.hide

class TrialCourseLiveClassFragment : Fragment() {


    /**
     * Backing field for the view binding; set in onCreateView and cleared in onDestroyView, so
     * binding is only usable while the view exists.
     */
    private var _binding: FragmentTrialCourseLiveClassBinding?=null

    private val binding get() = _binding!!

    /**
     * Obtained through requireActivity() in onCreate, so every fragment of the same activity
     * shares this instance; it is lateinit and must not be read before onCreate.
     */
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    companion object{

        fun newInstance() =TrialCourseLiveClassFragment()
    }

    private fun observeCourseDetails(){
        // Each emission overwrites courseDetails on the shared view model, and every view below
        // reads back from that stored value, so the arrow click forwards whatever course was last
        // stored there.
        mLiveSessionViewModel.courseLive.observe(viewLifecycleOwner){
            mLiveSessionViewModel.courseDetails = it.data.course
            binding.apply {
                tvTitle.text = mLiveSessionViewModel.courseDetails?.details?.name
                tvDescription.text = mLiveSessionViewModel.courseDetails?.details?.description
                // Glide.with(this fragment) ties each image request to this fragment's lifecycle;
                // where a placeholder is given, it shows while the image loads.
                Glide.with(this@TrialCourseLiveClassFragment)
                    .load(mLiveSessionViewModel.courseDetails?.details?.imageUrl)
                    .placeholder(R.drawable.ic_default_placeholder_course)
                    .into(ivLiveIcon)

                Glide.with(this@TrialCourseLiveClassFragment)
                    .load(mLiveSessionViewModel.courseDetails?.durationText?.iconUrl)
                    .into(ivTimer)

                tvTimerHeading.text = mLiveSessionViewModel.courseDetails?.durationText?.heading
                tvTimerSubHeading.text = mLiveSessionViewModel.courseDetails?.durationText?.subHeading

                Glide.with(this@TrialCourseLiveClassFragment)
                    .load(mLiveSessionViewModel.courseDetails?.resourseDataText?.iconUrl)
                    .placeholder(R.drawable.ic_default_placeholder_course)
                    .into(ivMaterial)

                tvRDHeading.text = mLiveSessionViewModel.courseDetails?.resourseDataText?.heading
                tvRDSubHeading.text = mLiveSessionViewModel.courseDetails?.resourseDataText?.subHeading

                // The coupon icon and text are filled only when couponEmblem is non-null,
                // otherwise offerGroup is hidden; nothing here shows offerGroup again for this
                // view.
                mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem?.let {

                    Glide.with(this@TrialCourseLiveClassFragment)
                        .load(it.iconUrl)
                        .into(ivCoupon)

                    tvCoupon.text = it.text
                }?: kotlin.run {
                    offerGroup.hide()
                }
            }
        }
    }


    private fun setClickListeners(){

        // Close first sets the chat tag and then clears showTrialCourse, and the flag changes only
        // while the fragment is still attached.
        binding.tvClose.setOnClickListener {

            mLiveSessionViewModel.setChatTag("@@TrialCourseLiveClass")

            if(isAdded){
                mLiveSessionViewModel.showTrialCourse = false
            }
        }


        binding.ivArrow.setOnClickListener {
            // postValue delivers asynchronously on the main thread; courseDetails is still null if
            // courseLive has not emitted yet.
            mLiveSessionViewModel.courseDetailsLive.postValue(mLiveSessionViewModel.courseDetails)
        }
    }

    private fun observeVisibility(){

        // Tutor sessions ignore visibilityLive entirely. If it is true, the close and coupon views
        // are removed and the card becomes plain white, with setBackgroundResource(0) dropping the
        // rounded drawable first. If it is false, those views and the rounded drawable come back.
        mLiveSessionViewModel.visibilityLive.observe(viewLifecycleOwner){
            if(isAdded){
                if(!mLiveSessionViewModel.isTutorSession){
                    if(it){
                        binding.apply {
                            tvClose.visibility = View.GONE
                            clCoupon.visibility = View.GONE
                            tvCouponInfo.visibility = View.GONE
                            llCourseDetails.setBackgroundResource(0)
                            llCourseDetails.setBackgroundColor(resources.getColor(R.color.white))
                        }
                    }else{
                        binding.apply {
                            tvClose.visibility = View.VISIBLE
                            clCoupon.visibility = View.VISIBLE
                            tvCouponInfo.visibility = View.VISIBLE
                            llCourseDetails.setBackgroundResource(R.drawable.less_rounded_corners)
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentTrialCourseLiveClassBinding.inflate(inflater,container,false)
        // Listeners only need the binding, which has just been set, so they are attached before
        // the view is returned.
        setClickListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they must be registered after the view exists;
        // a recreated view registers fresh ones.
        observeCourseDetails()
        observeVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so the binding is
        // dropped here to release the old views.
        _binding = null
    }




}
