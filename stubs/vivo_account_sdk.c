/*
 * Stand-in for the vivo account SDK's native library (libvivo_account_sdk.so): the real library
 * cannot be had here. It only has to exist so that System.loadLibrary("vivo_account_sdk")
 * succeeds; it defines nothing.
 */
typedef int vivo_account_sdk_stand_in;
