/*
 * Carries a single QR code string mapped from the JSON qrCode field.
 */
package neat.home.assistant.share.data;

import com.google.gson.annotations.SerializedName;

public class ShareResponse {
  @SerializedName("qrCode")
  public String qrCode;
}
