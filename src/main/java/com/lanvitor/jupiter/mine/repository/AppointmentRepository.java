/*
 * Fetches paged appointment lists. requestAppointments builds the raw stream from a request DTO
 * and a pnr string, and loadAppointments subscribes to it for a given page and hands the resulting
 * PageWrapper to a callback.
 */
package com.lanvitor.jupiter.mine.repository;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.AppointmentDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestAppointmentDTO;
import com.lanvitor.jupiter.mine.data.vo.AppointmentVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AppointmentRepository extends RxViewModel {

    public Observable<PageWrapper<AppointmentVO>> requestAppointments(RequestAppointmentDTO dto, String pnr) {
        // Returns an unsubscribed stream that runs the request on the io scheduler and maps
        // AppointmentDTO to a PageWrapper of AppointmentVO. It does not move results to the main
        // thread, so the caller chooses where to observe.
        return ApiManager.getInstance().getUserApi().findAppointment(dto, pnr)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<AppointmentDTO>unwrapResponse())
                .map(new Function<AppointmentDTO, PageWrapper<AppointmentVO>>() {
                    @Override
                    public PageWrapper<AppointmentVO> apply(@NonNull AppointmentDTO appointmentDTO) throws Exception {
                        return appointmentDTO.transform();
                    }
                });
    }

    public Disposable loadAppointments(int pageNumber, int pageSize, String pnr, ResultCallback<PageWrapper<AppointmentVO>> callback) {
        // pageNumber and pageSize go into a new RequestAppointmentDTO. pnr is passed through
        // unchanged, and results are observed on the main thread before reaching the callback.
        RequestAppointmentDTO dto = new RequestAppointmentDTO(pageNumber, pageSize);
        return rxAdd(requestAppointments(dto, pnr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

}
