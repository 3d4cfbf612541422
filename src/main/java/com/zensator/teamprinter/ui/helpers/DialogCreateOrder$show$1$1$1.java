package com.zensator.teamprinter.ui.helpers;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogCreateOrder$show$1$1$1 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // onConfirm must be assigned before the click arrives. The button index is ignored.
        onConfirm.invoke();
    }

    public Function0 onConfirm;
}
