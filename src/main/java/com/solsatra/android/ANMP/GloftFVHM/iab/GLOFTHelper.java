package com.solsatra.android.ANMP.GloftFVHM.iab;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AServerInfo;

// SKELETON: compiles only; to be written for real.
public class GLOFTHelper {
    private static GLOFTHelper instance;
    private static AServerInfo serverInfo;

    public GLOFTHelper(AServerInfo info) {
        serverInfo = info;
        instance = this;
    }

    public static GLOFTHelper GetInstance() {
        return instance;
    }

    public static AServerInfo getServerInfo() {
        return serverInfo;
    }

    public static Device GetDevice() {
        return new Device();
    }

    public static String GetItemId() {
        return InAppBilling.mItemID;
    }

    public static void saveSuccess() {
    }

    public static void saveFail() {
    }

    public static void saveCancel() {
    }

    public void ProcessTransactionCMCC() {
    }

    public void ProcessTransactionCMCCFULL() {
    }

    public void ProcessTransactionALIPAY(String type) {
    }
}
