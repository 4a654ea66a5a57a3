/*
 * Java front end to the native library TbsVerTools. The static initializer loads the library and,
 * only if loading succeeds, asks it for a handle via _NewTbsVerInstance, stored in the static
 * pointer. Every public method passes that single shared handle, plus its own arguments, to the
 * matching native method and returns the result unchanged. Because the handle is static, all
 * TbsVer objects share one native instance.
 */
package com.quavero.ver;

public class TbsVer {
	/**
	 * Stays 0 when the library cannot be loaded, since no native instance is created then.
	 */
	static long pointer = 0L;

	private static Boolean loaded = null;

	static {
		try {
			// The JVM maps the name to the platform file, such as libTbsVerTools.so or
			// TbsVerTools.dll; catching UnsatisfiedLinkError lets the class still load without it,
			// though any later native call then throws.
			System.loadLibrary("TbsVerTools");
			loaded = Boolean.TRUE;
		} catch (java.lang.UnsatisfiedLinkError e) {
			loaded = Boolean.FALSE;
		}
		// Identity comparison works because only the Boolean.TRUE and Boolean.FALSE constants are
		// ever assigned.
		if (loaded == Boolean.TRUE) {
			pointer = _NewTbsVerInstance();
		}
	}

	/**
	 * Static, so it can be called without creating a TbsVer; it still uses the shared handle set
	 * up by the initializer.
	 */
	public static boolean LoadVersionFile(String verFile) {
		return _LoadVersionFile(pointer, verFile);
	}

	public boolean CheckExpire() {
		return _CheckExpire(pointer);
	}

	public long CheckSoftDog(int softFlag) {
		return _CheckSoftDog(pointer, softFlag);
	}

	public long GetSoftVerFlag() {
		return _GetSoftVerFlag(pointer);
	}

	public String GetSoftSerialNo() {
		return _GetSoftSerialNo(pointer);
	}

	public String GetMachineNo() {
		return _GetMachineNo(pointer);
	}

	public String GetRegUserName() {
		return _GetRegUserName(pointer);
	}

	public String GetRegUnitName() {
		return _GetRegUnitName(pointer);
	}

	public String GetSetupDate() {
		return _GetSetupDate(pointer);
	}

	public long GetLeftDays() {
		return _GetLeftDays(pointer);
	}

	public String GetSoftName() {
		return _GetSoftName(pointer);
	}

	public String GetSoftPublisher() {
		return _GetSoftPublisher(pointer);
	}

	public long GetMaxAccess() {
		return _GetMaxAccess(pointer);
	}

	/**
	 * The four registration strings go to the native side in this order, which must match
	 * _RegisterProduct's parameter order.
	 */
	public boolean RegisterProduct(String userName, String unitName,
			String softSerialNo, String regCode) {
		return _RegisterProduct(pointer, userName, unitName,
				softSerialNo, regCode);
	}

	public String GetLastError() {
		return _GetLastError(pointer);
	}

	public String GetAuthDescription() {
		return _GetAuthDescription(pointer);
	}

	public String GetBlackIpList() {
		return _GetBlackIpList(pointer);
	}

	public String GetWhiteIpList() {
		return _GetWhiteIpList(pointer);
	}

	public long GetTimeoutMinute() {
		return _GetTimeoutMinute(pointer);
	}

	public boolean EnterIpQueue(String remoteHostAddr) {
		return _EnterIpQueue(pointer, remoteHostAddr);
	}

	public long GetCurrentIpCount() {
		return _GetCurrentIpCount(pointer);
	}

	public boolean CheckRemoteIPAddr(String remoteHostAddr) {
		return _CheckRemoteIPAddr(pointer, remoteHostAddr);
	}

	/**
	 * The limits are passed as int, while the related getters return long.
	 */
	public boolean SetRestriction(String strBlack, String strWhite,
			int lMaxConnect, int lTimeout) {
		return _SetRestriction(pointer, strBlack, strWhite, lMaxConnect,
				lTimeout);
	}

	/**
	 * Each private native takes the shared handle as its first argument so the library knows which
	 * instance to act on.
	 */
	private native long _CheckSoftDog(long verPointer, int softFlag);

	private native long _GetSoftVerFlag(long verPointer);

	private native String _GetSoftSerialNo(long verPointer);

	private native String _GetMachineNo(long verPointer);

	private native String _GetRegUserName(long verPointer);

	private native String _GetRegUnitName(long verPointer);

	private native String _GetSetupDate(long verPointer);

	private native long _GetLeftDays(long verPointer);

	private native String _GetSoftName(long verPointer);

	private native String _GetSoftPublisher(long verPointer);

	private native String _GetAuthDescription(long verPointer);

	private native boolean _CheckExpire(long verPointer);

	private native long _GetMaxAccess(long verPointer);

	private native String _GetBlackIpList(long verPointer);

	private native String _GetWhiteIpList(long verPointer);

	private native long _GetTimeoutMinute(long verPointer);

	private native boolean _RegisterProduct(long verPointer,
			String regUserName, String regUnitName, String softSerialNo,
			String regCode1);

	private native String _GetLastError(long verPointer);

	/**
	 * Called once, from the static initializer, and only after the library has loaded.
	 */
	protected static native long _NewTbsVerInstance();

	private native boolean _EnterIpQueue(long verPointer, String remoteHostAddr);

	private native boolean _CheckRemoteIPAddr(long verPointer,
			String remoteHostAddr);

	private native long _GetCurrentIpCount(long verPointer);

	private native boolean _SetRestriction(long verPointer, String strBlack,
			String strWhite, int lMaxConnect, int lTimeout);

	/**
	 * Static, unlike the other handle-taking natives, to match the static LoadVersionFile wrapper.
	 */
	private static native boolean _LoadVersionFile(long verPointer,
			String verFile);
}
