/*
 * Presenter contract for a fee record's instalments over a view of type V. Some methods read the
 * record, its instalment list and money totals, while others push selection, positions, counts and
 * loading state toward the view.
 */
package app.playback;

import co.valmera.app.data.model.payments.feerecord.FeeRecord;
import co.valmera.app.data.model.payments.feerecord.FeeRecordInstalment;

import java.util.ArrayList;

import app.mvp.MvpPresenter;

public interface FeeRecordInstallmentsView<V extends ScenePlaybackView> extends MvpPresenter<V> {
    void setLoading(boolean loading);

    double getPaidAmount();

    void showPosition(int pos);

    double getDueAmount();

    void showSelectedInstallment(int pos);

    void showInstallmentCount(int count);

    boolean isPaymentEnabled();

    void showInstallments(ArrayList<FeeRecordInstalment> installments);

    FeeRecord getFeeRecord();

    ArrayList<FeeRecordInstalment> getInstallments();

    double getTotalAmount();

    void showFeeRecord(FeeRecord feeRecord);

    void showInstallmentIndex(int position);
}
