package com.belvotix.madcarwash.Interface;

/**
 * Callback for an OTP read from an incoming SMS, or for the wait running out.
 */
public interface OtpReceivedInterface {
    //method for getting the value of otp from sms we fetch
    void onOtpReceived(String otp);
    //if otp time has been reached and we dont recieve the otp
    void onOtpTimeout();

}
