package cn.game189.sms;

/** Part of the billing stand-in for the China Telecom SMS billing SDK (see SMS): its result callback. */
public interface SMSListener {
	void smsOK(String feeName);
	void smsFail(String feeName, int errorCode);
	void smsCancel(String feeName, int errorCode);
}
