/*
 * Stand-in for the meeting host's join-request repository contract (renamed us.zoom.proguard.DeepLinkRequestJoiningRepository).
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos.GroupCallBackInfo
import kotlinx.coroutines.flow.Flow

interface DeepLinkRequestJoiningRepository {
    fun init()
    fun release()
    fun getUpdatedRequestFlow(): Flow<GroupCallBackInfo>
    fun getResolvedRequestFlow(): Flow<GroupCallBackInfo>
    fun getNewRequestFlow(): Flow<GroupCallBackInfo>
    fun getRemovedRequestFlow(): Flow<GroupCallBackInfo>
}
