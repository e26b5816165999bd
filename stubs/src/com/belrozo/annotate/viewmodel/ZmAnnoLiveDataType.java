/*
 * Stand-in for the meeting host's annotation event kinds (com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType):
 * each kind is one live value of ZmAnnoViewModel that the native annotation core sets.
 */
package com.belrozo.annotate.viewmodel;

public enum ZmAnnoLiveDataType {
    AnnoNewShowWnd, AnnoNewHideWnd, AnnoNewUpdateScaleFactor, AnnoNewUpdateCurrentPage, AnnoNewUpdatePageList,
    AnnoNewRefreshPageInfo, AnnoNewUpdateCurrentTool, AnnoNewUpdatePenWidth, AnnoNewUpdateCurrentToolWidth,
    AnnoNewUpdateColor, AnnoNewUpdateUndoRedoStatus, AnnoNewHideContextMenu, AnnoNewOnCurrentUserUpdate,
    AnnoNewFinishTextNoteEdit,
    // Follow list, board title
    AnnoNewDCSUserDataListChanged, AnnoNewDoLoading, AnnoNewDcsAvatarChanged, AnnoNewSetProfileAvatarVisible,
    AnnoNewOnDocTitleUpdated,
    // Follow invitations (the users who ask the current user to follow them), the board's menus closed
    AnnoNewOnUserSummoned, AnnoNewEndWBMenu,
    // The core's answers to a collaborator's removal (its error) and role change (error, users)
    AnnoNewOnAsyncResponseUserRemove, AnnoNewOnAsyncResponseChangeDASUserRole,
    // The core's answers to the collaborator list, the share link and a sharing with contacts
    AnnoNewOnAsyncResponseDASUserList, AnnoNewOnAsyncResponseSharingLink, AnnoNewOnAsyncResponseSharing
}
