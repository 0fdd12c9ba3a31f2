/* Part of the back-end replacement: the online check-in API. */
package backend;

class Checkin {

	/*
	 * Registers no call. The check-in screens (com.norsabex.umesdk) send every request through
	 * ConcreteNet, which first encrypts the body with the key DesUtilTool.getKey() yields. At run
	 * time that key comes out null, so the encryption throws and no request leaves the app: the
	 * screens show their failure (see the check-in tests). Were a request to go out, its body
	 * would be readable only with that hidden key, which no part of this replacement uses, so no
	 * answer could be computed from it; an unregistered call gets "no such call" (404), which
	 * the app shows as the same failure.
	 */
	static void register(Backend b) {
	}
}
