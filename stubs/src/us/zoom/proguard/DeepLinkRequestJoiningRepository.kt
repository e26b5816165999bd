/*
 * Stand-in for the meeting host's join-request repository contract (renamed us.zoom.proguard.DeepLinkRequestJoiningRepository).
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos.GroupCallBackInfo
import tw.f_2

interface DeepLinkRequestJoiningRepository {
    fun init()
    fun release()
    fun getUpdatedRequestFlow(): f_2<GroupCallBackInfo>
    fun getResolvedRequestFlow(): f_2<GroupCallBackInfo>
    fun getNewRequestFlow(): f_2<GroupCallBackInfo>
    fun getRemovedRequestFlow(): f_2<GroupCallBackInfo>
}
