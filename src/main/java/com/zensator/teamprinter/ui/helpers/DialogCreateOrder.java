/*
 * Click handlers for an order dialog. One opens an office's location in a map, one runs a confirm
 * callback, and one does nothing. Each listener reads public fields that must be assigned before
 * the click arrives.
 */
package com.zensator.teamprinter.ui.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zensator.teamprinter.data.models.Office;
import com.zensator.teamprinter.ui.utils.NaviUtils;

import kotlin.jvm.functions.Function0;

public final class DialogCreateOrder {
    public static final class Holder {
        public Context context;

        /**
         * Static accessor for the context; a null holder throws NullPointerException.
         */
        public static final Context getContext(Holder holder) {
            return holder.context;
        }
    }

    public static final class OpenMapClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Does nothing unless navigation is enabled. A null office is allowed: latitude,
            // longitude and address are then all passed to openMap as null. The holder, however,
            // must be set, because its context is read before the office is checked.
            if (this.canNavigate) {
                NaviUtils naviUtils = new NaviUtils(DialogCreateOrder.Holder.getContext(this.holder));
                Double latitude = this.office != null ? Double.valueOf(this.office.getLatitude()) : null;
                Double longitude = this.office != null ? Double.valueOf(this.office.getLongitude()) : null;
                String address = this.office != null ? this.office.getAddress() : null;

                naviUtils.openMap(latitude, longitude, address);
            }
        }

        public boolean canNavigate;
        public Office office;
        public DialogCreateOrder.Holder holder;
    }

    /**
     * Ignores which dialog and which button fired, and runs onConfirm on every click; onConfirm
     * must be assigned first.
     */
    public static final class ConfirmClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int n) {
            onConfirm.invoke();
        }

        public Function0 onConfirm;
    }

    /**
     * A single shared instance stands in wherever a dialog button should only dismiss the dialog
     * without side effects.
     */
    public static final class NoOpClickListener implements DialogInterface.OnClickListener {
        public static final NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(DialogInterface dialogInterface, int n) {
        }
    }
}
