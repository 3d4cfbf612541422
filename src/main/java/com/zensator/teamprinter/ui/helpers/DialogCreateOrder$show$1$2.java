package com.zensator.teamprinter.ui.helpers;

import android.content.DialogInterface;

public final class DialogCreateOrder$show$1$2 implements DialogInterface.OnClickListener {
    /**
     * This listener holds no state, so one shared instance serves every dialog and the click does
     * nothing.
     */
    public static final DialogCreateOrder$show$1$2 INSTANCE = new DialogCreateOrder$show$1$2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
