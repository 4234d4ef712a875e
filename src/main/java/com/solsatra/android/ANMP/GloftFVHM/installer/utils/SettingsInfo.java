/*
 * Holds a device list and a carrier list for settings; both stay null until their setters run.
 */
package com.solsatra.android.ANMP.GloftFVHM.installer.utils;

import java.util.ArrayList;

class SettingsInfo 
{

	private ArrayList<cDevice> mDeviceList = null;
	private ArrayList<cCarrier> mCarrierList = null;

	public ArrayList<cDevice> getDeviceList() {
		return mDeviceList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through the
	 * getter.
	 */
	public void setDeviceList(ArrayList<cDevice> mDeviceList) {
		this.mDeviceList = mDeviceList;
	}

	public ArrayList<cCarrier> getCarrierList() {
		return mCarrierList;
	}

	public void setCarrierList(ArrayList<cCarrier> mCarrierList) {
		this.mCarrierList = mCarrierList;
	}

}
