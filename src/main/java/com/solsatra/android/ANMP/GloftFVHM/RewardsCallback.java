package com.solsatra.android.ANMP.GloftFVHM;

public abstract interface RewardsCallback
{
  public abstract void onRetrieveItemFailed(int paramInt, String paramString);

  public abstract void onItemReceived(int paramInt1, String paramString1, int paramInt2, int paramInt3, String paramString2, String paramString3);

  public abstract void onMessageReceived(String paramString1, String paramString2);
}
