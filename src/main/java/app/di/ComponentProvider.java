package app.di;

import android.app.Application;

import data.DataManager;

/**
 * What the component takes from its parent (the application): the application itself and the
 * one data manager.
 */
public interface ComponentProvider {
    Application getApplication();

    DataManager getDataManager();
}
