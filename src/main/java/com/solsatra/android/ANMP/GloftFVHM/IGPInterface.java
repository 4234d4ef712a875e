package com.solsatra.android.ANMP.GloftFVHM;

// SKELETON: compiles only; to be written for real.
class IGPInterface {
}
