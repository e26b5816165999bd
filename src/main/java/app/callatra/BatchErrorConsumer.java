/*
 * Adapts a failed purchase call to an RxJava error callback. The constructor captures a presenter
 * and nine request values. accept forwards those values, with the received error, to the static
 * CourseOverviewPresenter.handlePurchaseError.
 */
package app.callatra;

import io.reactivex.functions.Consumer;

public final class BatchErrorConsumer implements Consumer {
    public BatchErrorConsumer(CourseOverviewPresenter presenter, String text, String itemId, long number, boolean flag, String label, String detail, int count, String note, String extra) {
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

    public final CourseOverviewPresenter presenter;
    public final String text;
    public final String itemId;
    public final long number;
    public final boolean flag;
    public final String label;
    public final String detail;
    public final int count;
    public final String note;
    public final String extra;


    @Override
    public final void accept(Object error) {
        // The raw Consumer type passes the error as Object, so this cast throws ClassCastException
        // for anything that is not a Throwable. The captured values are passed in constructor
        // order.
        CourseOverviewPresenter.handlePurchaseError(presenter, text, itemId,
                number, flag, label, detail, count, note,
                extra, (java.lang.Throwable) error);
    }

}
