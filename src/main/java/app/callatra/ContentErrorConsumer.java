/*
 * Holds a CallaTraPresenter and nine purchase values captured at construction. When an RxJava
 * stream reports an error, it passes them unchanged, together with that error, to the static
 * CallaTraPresenter.reportPurchaseError.
 */
package app.callatra;

import io.reactivex.functions.Consumer;

/**
 * Same pattern as BatchErrorConsumer, but it routes errors to CallaTraPresenter.
 */
public final class ContentErrorConsumer implements Consumer {

    public final CallaTraPresenter presenter;
    public final String text;
    public final String itemId;
    public final long number;
    public final boolean flag;
    public final String label;
    public final String detail;
    public final int count;
    public final String note;
    public final String extra;

    public ContentErrorConsumer(CallaTraPresenter presenter, String text, String itemId, long number, boolean flag, String label, String detail, int count, String note, String extra) {
        this.presenter = presenter;
        this.text = text;
        this.itemId = itemId;
        this.number = number;
        this.flag = flag;
        this.label = label;
        this.detail = detail;
        this.count = count;
        this.note = note;
        this.extra = extra;
    }


    @Override
    public final void accept(Object obj) {
        // The raw Consumer hands over Object, so the cast to Throwable fails with
        // ClassCastException for any other type. The captured fields keep the constructor's
        // parameter order.
        CallaTraPresenter.reportPurchaseError(presenter, text, itemId, number, flag, label, detail, count, note, extra,
                (java.lang.Throwable) obj);
    }
}
