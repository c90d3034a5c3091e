// A small stand-in for the OtpView library (in.aabhasjindal.otptextview), which no registry here
// serves: the listener an OtpTextView tells about input.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
