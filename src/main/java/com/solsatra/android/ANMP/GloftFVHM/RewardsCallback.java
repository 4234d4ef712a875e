/*
 * Receives the outcome of a rewards fetch: one call per item, then either a message or a failure
 * with a status code.
 */
package com.solsatra.android.ANMP.GloftFVHM;

public abstract interface RewardsCallback
{
  public abstract void onRetrieveItemFailed(int status, String message);

  public abstract void onItemReceived(int id, String type, int amount, int isInstall, String destGameCode, String creation);

  public abstract void onMessageReceived(String title, String content);
}
