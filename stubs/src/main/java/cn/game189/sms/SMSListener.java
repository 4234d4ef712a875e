package cn.game189.sms;

// SKELETON: compiles only; to be written for real.
public interface SMSListener {
    void smsOK(String feeName);
    void smsFail(String feeName, int errorCode);
    void smsCancel(String feeName, int errorCode);
}
