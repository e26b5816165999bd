/*
 * Writes a supplied GroupInfoPresenter into a CreateGroupActivity; only the static injectPresenter
 * assigns it, injectMembers changes nothing.
 */
package app.chat.group;

import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity;

import dagger.MembersInjector;

public final class CreateGroupMembersInjector implements MembersInjector<CreateGroupActivity> {
  @Override
  public void injectMembers(CreateGroupActivity instance) {
    // The presenter is assigned through injectPresenter.
  }

  public static void injectPresenter(CreateGroupActivity instance,
      GroupInfoPresenter<GroupInfoView> presenter) {
    // Any earlier presenter on the activity is replaced.
    instance.presenter = presenter;
  }
}
