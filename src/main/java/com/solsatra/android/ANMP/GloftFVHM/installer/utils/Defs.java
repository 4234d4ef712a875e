package com.solsatra.android.ANMP.GloftFVHM.installer.utils;

public interface Defs {
	//128KB
	public static final int BUFFER_SIZE = 128*1024;

	//prefix of the section file names
	public static final String SECTION_FILE_NAME = "section.";
	//name of the (joined) file that needs to be installed
	public static final String JOINED_FILE_NAME = "joinedFile.zip";

	/**
	 * Written as 15*1000, giving 15000; the unit depends on the code that reads this value.
	 */
	public static final int SECTION_TIMEOUT = 15*1000;
	
	//maximum number of sections that a file can be split to
	public static final int MAX_SECTIONS = 8;

}
