package com.zensator.teamprinter.ui.helpers;

import android.content.Context;

public final class DialogCreateOrder {
    public static final class Holder {
        public Context context;

        /**
         * holder must not be null. The returned context is null if it was never assigned.
         */
        public static final Context getContext(Holder holder) {
            return holder.context;
        }
    }
}
