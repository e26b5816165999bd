/*
 * Stores a QuariVikView as the presenter of a QuariVikService through injectPresenter;
 * injectMembers cannot be used and throws UnsupportedOperationException.
 */
package app.quarivik;

import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikService;

import dagger.MembersInjector;

public final class QuariVikServiceInjector
    implements MembersInjector<QuariVikService> {
  @Override
  public void injectMembers(QuariVikService instance) {
    // Members are only set through the static injection method.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(
      QuariVikService instance, QuariVikView presenter) {
    instance.presenter = presenter;
  }
}
