/*
 * Contract for a backend that hands out new visitor tokens and saves visits and their extras,
 * reporting each save's outcome through a callback that receives the saved Visit or an error.
 */
package com.github.galvolia.ahoy.delegate;

import androidx.annotation.NonNull;

import com.github.galvolia.ahoy.Visit;

public interface AhoyDelegate {

    interface AhoyCallback {
        void onSuccess(@NonNull Visit visit);

        void onFailure(Throwable error);
    }

    /**
     * @return new visitorToken to use
     */
    String newVisitorToken();

    void saveVisit(VisitParams visitParams, AhoyCallback callback);

    void saveExtras(VisitParams visitParams, AhoyCallback callback);
}
