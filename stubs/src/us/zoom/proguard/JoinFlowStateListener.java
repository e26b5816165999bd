/*
 * Stand-in for the meeting host's join-flow listener (renamed us.zoom.proguard.JoinFlowStateListener): told when
 * the join flow's privacy state changes.
 */
package us.zoom.proguard;

public interface JoinFlowStateListener {
    void onStateChanged(boolean isPrivate);
}
