package co.valmera.app.ui.base;

/** An item of a selectable list: its id (as text) and the name shown for it. */
public interface Selectable {
    String getItemId();

    String getItemName();
}
