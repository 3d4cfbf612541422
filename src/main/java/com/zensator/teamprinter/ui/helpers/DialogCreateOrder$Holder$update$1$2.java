package com.zensator.teamprinter.ui.helpers;

import android.view.View;

import com.zensator.teamprinter.data.models.Office;
import com.zensator.teamprinter.ui.utils.NaviUtils;

public final class DialogCreateOrder$Holder$update$1$2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Nothing happens unless canNavigate was set true. Then holder must be non-null, because
        // getContext dereferences it.
        if (this.canNavigate) {
            NaviUtils naviUtils = new NaviUtils(DialogCreateOrder.Holder.getContext(this.holder));
            // With no office, openMap receives null for latitude, longitude and address alike.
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
