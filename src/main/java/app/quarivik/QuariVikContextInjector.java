/*
 * Sets the context field on a QuariVikPresenter. QuariVikPresenterFactory calls injectContext
 * right after it constructs the presenter, while injectMembers only throws.
 */
package app.quarivik;

import android.content.Context;

import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikPresenter;

import dagger.MembersInjector;

public final class QuariVikContextInjector
    implements MembersInjector<QuariVikPresenter> {
  @Override
  public void injectMembers(QuariVikPresenter instance) {
    // Members are only set through the static injection method.
    throw new UnsupportedOperationException();
  }

  public static void injectContext(QuariVikPresenter instance, Context context) {
    instance.context = context;
  }
}
