/*
 * Turns the callback-based AhoyDelegate operations into RxJava 1 Observables: one saves extras and
 * one saves a new visit. The delegate is only called when a subscriber subscribes, and each
 * subscription makes its own call. On success the stream emits the Visit and then completes. On
 * failure it emits the Throwable as an error.
 */
package com.github.galvolia.ahoy;

import androidx.annotation.NonNull;

import com.github.galvolia.ahoy.delegate.AhoyDelegate;
import com.github.galvolia.ahoy.delegate.VisitParams;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

class RxAhoyDelegate {
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * factories.
     */
    private RxAhoyDelegate() {
    }

    public static Observable<Visit> createSaveExtrasStream(
            final AhoyDelegate ahoyDelegate,
            final VisitParams visitParams) {
        // The create action runs once per subscription. With LATEST backpressure, if downstream
        // has not requested an item yet, only the newest Visit is held for it.
        return Observable.create(new Action1<Emitter<Visit>>() {
                    @Override
                    public void call(final Emitter<Visit> emitter) {
                        ahoyDelegate.saveExtras(visitParams, new AhoyDelegate.AhoyCallback() {
                            @Override
                            public void onSuccess(@NonNull Visit visit) {
                                emitter.onNext(visit);
                                // Completing right after the single item makes this a one-shot
                                // stream, so operators that wait for completion can finish.
                                emitter.onCompleted();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.LATEST
        );
    }

    public static Observable<Visit> createNewVisitStream(
            final AhoyDelegate ahoyDelegate,
            final VisitParams visitParams) {

        return Observable.create(new Action1<Emitter<Visit>>() {
                    @Override
                    public void call(final Emitter<Visit> emitter) {
                        // Same wiring as the extras stream, but this one calls saveVisit instead
                        // of saveExtras.
                        ahoyDelegate.saveVisit(visitParams, new AhoyDelegate.AhoyCallback() {
                            @Override
                            public void onSuccess(@NonNull Visit visit) {
                                emitter.onNext(visit);
                                emitter.onCompleted();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // The delegate's Throwable is passed on unchanged as the stream's
                                // terminal error.
                                emitter.onError(throwable);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.LATEST
        );
    }

}
