/*
 * Binds the close ImageView and the QR AppCompatImageView into CareerDayFullscreenQrCodeDialog,
 * and nulls both on unbind. The constructor must run after the view holding both ids is inflated,
 * since each lookup throws when its id is absent.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayFullscreenQrCodeDialog_ViewBinding implements Unbinder {
  private CareerDayFullscreenQrCodeDialog target;

  public CareerDayFullscreenQrCodeDialog_ViewBinding(CareerDayFullscreenQrCodeDialog target,
      View source) {
    this.target = target;

    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.qrcode_fullscreen_close, "field 'closeDialog'", ImageView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrcode_fullscreen_image, "field 'qrCode'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CareerDayFullscreenQrCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, init would fail on these fields, so the views must be bound again before any
    // further use.
    target.closeDialog = null;
    target.qrCode = null;
  }
}
